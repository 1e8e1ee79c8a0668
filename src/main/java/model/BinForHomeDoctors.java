/*
 * Gson fills this read-only holder from the home-doctors reply, matching each field to the JSON
 * key in its @SerializedName and turning each element of the homedoctors array into a Homedoctor;
 * there are getters but no setters.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getHomeDoctor_List.
public class BinForHomeDoctors {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no homedoctors key, because Gson leaves unmatched fields at
     * their default.
     */
    @SerializedName("homedoctors")
    @Expose
    private List<Homedoctor> homedoctors;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Homedoctor> getHomedoctors() {
        return homedoctors;
    }

    // One row of the home doctors list.
    public static class Homedoctor {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        /**
         * Kept as the server's text; nothing here parses it as a number.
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
