/*
 * Parses the home doctor answer under the homedoctor_profile key into the doctor profile class, so
 * both profiles are read with the same getters. A missing key leaves it null.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.getHomeDoctor_Profile: a doctor's profile, as getDoctor_Profile gives it.
public class BinForHomeDoctor_Profile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("homedoctor_profile")
    @Expose
    private BinForDoctor_Profile.DoctorProfile homedoctorProfile;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BinForDoctor_Profile.DoctorProfile getHomedoctorProfile() {
        return homedoctorProfile;
    }
}
