/*
 * Gson fills this read-only holder from the pharmacies reply, matching each field by its
 * @SerializedName key and turning each element of the pharmacies array into a Pharmacy row of id,
 * name and distance.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getPharmacy_List.
public class BinForPharmacy {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no pharmacies key, because Gson leaves unmatched fields at
     * their default.
     */
    @SerializedName("pharmacies")
    @Expose
    private List<Pharmacy> pharmacies;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }

    // One row of the pharmacies list.
    public static class Pharmacy {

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
