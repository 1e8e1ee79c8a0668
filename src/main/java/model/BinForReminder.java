/*
 * Gson fills this read-only holder from the reminders reply, turning each element of the reminders
 * array into a Reminder whose values all arrive as strings, including pill counts and hours.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.Get_Reminder.
public class BinForReminder {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("reminders")
    @Expose
    private List<Reminder> reminders;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    // One reminder; remaning is the text shown under its name.
    public static class Reminder {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("dose")
        @Expose
        private String dose;
        @SerializedName("frequency")
        @Expose
        private String frequency;
        /**
         * Values that look numeric, such as the pill total, are not parsed here; any arithmetic
         * must convert them first.
         */
        @SerializedName("totalpills")
        @Expose
        private String totalpills;
        /**
         * Left as the server's text; no time parsing happens here.
         */
        @SerializedName("hours")
        @Expose
        private String hours;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("remaning")
        @Expose
        private String remaning;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDose() {
            return dose;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getTotalpills() {
            return totalpills;
        }

        public String getHours() {
            return hours;
        }

        public String getNotes() {
            return notes;
        }

        public String getRemaning() {
            return remaning;
        }
    }
}
