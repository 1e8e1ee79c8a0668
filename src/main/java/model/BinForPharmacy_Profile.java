/*
 * Gson fills this read-only holder from a pharmacy-profile reply and parses the pharmacy_profile
 * object into the same PlaceProfile type used for hospitals and laboratories.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.getPharmacy_Profile.
public class BinForPharmacy_Profile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("pharmacy_profile")
    @Expose
    private PlaceProfile pharmacyProfile;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PlaceProfile getPharmacyProfile() {
        return pharmacyProfile;
    }
}
