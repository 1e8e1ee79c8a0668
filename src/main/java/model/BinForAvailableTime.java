/*
 * Holds one day's free slots as Gson reads them from the answer, and a missing available_times key
 * leaves the list null. Each slot keeps its label and its two bounds as separate strings.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getDoctorAppointmentTime: the free slots of one day.
public class BinForAvailableTime {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("available_times")
    @Expose
    private List<AvailableTime> availableTimes;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AvailableTime> getAvailableTimes() {
        return availableTimes;
    }

    // One free slot.
    public static class AvailableTime {

        /**
         * display_time is kept apart from from_time and to_time, whose names match the from_time
         * and to_time fields that Adapter.Book_Appointment sends.
         */
        @SerializedName("display_time")
        @Expose
        private String displayTime;
        @SerializedName("from_time")
        @Expose
        private String fromTime;
        @SerializedName("to_time")
        @Expose
        private String toTime;

        public String getDisplayTime() {
            return displayTime;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }
    }
}
