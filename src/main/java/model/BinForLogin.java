/*
 * Gson fills this holder from the sign-in reply. Unlike the other reply holders it has setters, so
 * the user and its location can be changed after parsing. View_Profile reads it through
 * Utils.getUserDetails to show the name, e-mail, phone, picture and location name.
 * Hospital_Profile uses the saved latitude and longitude as the start point of its directions.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.Login and Update_Location; kept as JSON by Utils for the signed-in user.
public class BinForLogin {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the raw string from the server; nothing here turns it into a boolean.
     */
    @SerializedName("is_not_verified")
    @Expose
    private String isNotVerified;
    @SerializedName("user")
    @Expose
    private User user;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_not_verified() {
        return isNotVerified;
    }

    public User getUser() {
        return user;
    }

    /**
     * Replaces the whole nested user object; only this instance changes.
     */
    public void setUser(User user) {
        this.user = user;
    }

    // The signed-in user; a guest gets an empty one.
    public static class User {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("picture_url")
        @Expose
        private String pictureUrl;
        /**
         * Latitude and longitude stay strings, and Hospital_Profile pastes them unparsed into the
         * saddr part of its directions URL.
         */
        @SerializedName("location_lat")
        @Expose
        private String locationLat;
        @SerializedName("location_long")
        @Expose
        private String locationLong;
        @SerializedName("location_name")
        @Expose
        private String locationName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getLocationLat() {
            return locationLat;
        }

        public String getLocationLong() {
            return locationLong;
        }

        public String getLocationName() {
            return locationName;
        }

        /**
         * The three location setters are independent, so updating one leaves the other two as they
         * were; a caller moving the saved place sets all three.
         */
        public void setLocationLat(String locationLat) {
            this.locationLat = locationLat;
        }

        public void setLocationLong(String locationLong) {
            this.locationLong = locationLong;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }
    }
}
