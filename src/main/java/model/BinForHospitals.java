/*
 * Gson fills this read-only holder from the hospitals reply, mapping fields by their
 * @SerializedName keys and each element of the hospitals array to a Hospital. Hospital_List reads
 * the list only when status equals "success", ignoring case, and builds its adapter only when the
 * list has entries.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getHospital_List.
public class BinForHospitals {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Hospital_List keeps this same list object as its adapter's data.
     */
    @SerializedName("hospitals")
    @Expose
    private List<Hospital> hospitals;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }

    // One row of the hospitals list.
    public static class Hospital {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("distance")
        @Expose
        private String distance;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }
    }
}
