package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getDoctorAppointmentDates: one flag a day of the month, true = no free slot.
public class BinForDoctorAppointment {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("available_dates")
    @Expose
    private List<Boolean> availableDates;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Boolean> getAvailableDates() {
        return availableDates;
    }
}
