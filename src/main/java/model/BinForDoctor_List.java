/*
 * Holds one specialization's doctors as Gson reads them, with a null list when the key is missing.
 * Each row carries only an id, the kind getDoctor_Profile takes, and two strings for display.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getDoctor_List: the doctors of one specialization.
public class BinForDoctor_List {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("doctors")
    @Expose
    private List<Doctor> doctors;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }

    // One row of the doctors list.
    public static class Doctor {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        /**
         * Arrives as text already formatted by the server, and is not a number here.
         */
        @SerializedName("distance")
        @Expose
        private String distance;

        public String getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getDistance() {
            return distance;
        }
    }
}
