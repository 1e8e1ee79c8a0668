/*
 * Gson fills this read-only holder from a laboratory-profile reply and parses the
 * laboratory_profile object into the same PlaceProfile type used for hospitals and pharmacies, so
 * one profile layout can show any of them.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.getLaboratory_Profile.
public class BinForLaboratory_Profile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("laboratory_profile")
    @Expose
    private PlaceProfile laboratoryProfile;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PlaceProfile getLaboratoryProfile() {
        return laboratoryProfile;
    }
}
