/*
 * Gson fills this read-only holder from a hospital-profile reply and parses the hospital_profile
 * object into the shared PlaceProfile type, which Hospital_Profile reads only after status equals
 * "success", ignoring case.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.getHospital_Profile.
public class BinForHospital_Profile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hospital_profile")
    @Expose
    private PlaceProfile hospitalProfile;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PlaceProfile getHospitalProfile() {
        return hospitalProfile;
    }
}
