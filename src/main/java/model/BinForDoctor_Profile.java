/*
 * Holds the doctor profile answer. The same DoctorProfile class also parses the home doctor
 * profile, so a field added here appears in both. Gson fills fields by key and leaves absent ones
 * null. Every value except the two lists is a string, and those URL lists may be null rather than
 * empty.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getDoctor_Profile.
public class BinForDoctor_Profile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * null when the answer lacks the doctor_profile key.
     */
    @SerializedName("doctor_profile")
    @Expose
    private DoctorProfile doctorProfile;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DoctorProfile getDoctorProfile() {
        return doctorProfile;
    }

    // The doctor's profile; is_favorite is "True"/"False".
    public static class DoctorProfile {

        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("available_appointment")
        @Expose
        private String availableAppointment;
        @SerializedName("cellphone")
        @Expose
        private String cellphone;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * Kept as the server's text, with no number or currency parsing.
         */
        @SerializedName("consulting_fees")
        @Expose
        private String consultingFees;
        @SerializedName("location_name")
        @Expose
        private String locationName;
        /**
         * Coordinates arrive as text; parse them before use, and expect null or an empty string.
         */
        @SerializedName("location_lat")
        @Expose
        private String locationLat;
        @SerializedName("location_long")
        @Expose
        private String locationLong;
        /**
         * A string, not a boolean, so the test compares text: "True".equals(getIsFavorite()),
         * which also gives false when the value is null.
         */
        @SerializedName("is_favorite")
        @Expose
        private String isFavorite;
        @SerializedName("web_url")
        @Expose
        private String webUrl;
        @SerializedName("facebook_url")
        @Expose
        private String facebookUrl;
        @SerializedName("twitter_url")
        @Expose
        private String twitterUrl;
        @SerializedName("instagram_url")
        @Expose
        private String instagramUrl;
        /**
         * Lists of URL strings: null when the key is missing, empty when the server sends [].
         */
        @SerializedName("profile_urls")
        @Expose
        private List<String> profileUrls;
        @SerializedName("partner_urls")
        @Expose
        private List<String> partnerUrls;

        public String getFullname() {
            return fullname;
        }

        public String getDescription() {
            return description;
        }

        public String getDistance() {
            return distance;
        }

        public String getAvailableAppointment() {
            return availableAppointment;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returns consultingFees; only this getter's name has an underscore.
         */
        public String getConsulting_fees() {
            return consultingFees;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getLocationLat() {
            return locationLat;
        }

        public String getLocationLong() {
            return locationLong;
        }

        public String getIsFavorite() {
            return isFavorite;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getFacebookUrl() {
            return facebookUrl;
        }

        public String getTwitterUrl() {
            return twitterUrl;
        }

        public String getInstagramUrl() {
            return instagramUrl;
        }

        public List<String> getProfileUrls() {
            return profileUrls;
        }

        public List<String> getPartnerUrls() {
            return partnerUrls;
        }
    }
}
