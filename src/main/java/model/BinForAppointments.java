/*
 * Holds the appointment list answer as Gson builds it from the response JSON, matching each field
 * by its @SerializedName key. Any key the answer omits stays null, including the appointments
 * list, so callers check for null before iterating. status and message are plain strings that
 * nothing here interprets.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.get_AppointmentList.
public class BinForAppointments {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * null, not empty, when the key is missing from the answer.
     */
    @SerializedName("appointments")
    @Expose
    private List<Appointment> appointments;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    // One booked appointment; ishome is "true"/"false".
    public static class Appointment {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("doctor_id")
        @Expose
        private String doctorId;
        @SerializedName("doctor_name")
        @Expose
        private String doctorName;
        /**
         * appointment_on and from_time are kept as the server's text, with no date or time parsing
         * here.
         */
        @SerializedName("appointment_on")
        @Expose
        private String appointmentOn;
        @SerializedName("from_time")
        @Expose
        private String fromTime;
        @SerializedName("ishome")
        @Expose
        private String ishome;

        public String getId() {
            return id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getAppointmentOn() {
            return appointmentOn;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getIshome() {
            return ishome;
        }
    }
}
