/*
 * Holds the contact answer that Gson builds for getContactUs: one Contact object under the contact
 * key. Every value in it is a string, coordinates included. Missing keys leave null, so a screen
 * that shows a link or a map point checks each value first.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Answer of Adapter.getContactUs; lv, s, df are the opening hours.
public class BinForContact {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * null when the answer carries no contact object.
     */
    @SerializedName("contact")
    @Expose
    private Contact contact;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Contact getContact() {
        return contact;
    }

    // The contact details.
    public static class Contact {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("cellphone")
        @Expose
        private String cellphone;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("lv")
        @Expose
        private String lv;
        @SerializedName("s")
        @Expose
        private String s;
        @SerializedName("df")
        @Expose
        private String df;
        /**
         * Each URL is kept exactly as sent, unchecked, and is null when absent.
         */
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
         * Coordinates stay as text, so a caller needing numbers parses them, as
         * Double.parseDouble("-0.18") does. An empty value throws NumberFormatException there, and
         * null throws NullPointerException.
         */
        @SerializedName("location_lat")
        @Expose
        private String locationLat;
        @SerializedName("location_long")
        @Expose
        private String locationLong;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        /**
         * The getter names differ in case from the fields but return the same values.
         */
        public String getLV() {
            return lv;
        }

        public String getS() {
            return s;
        }

        public String getDF() {
            return df;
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

        public String getLocationLat() {
            return locationLat;
        }

        public String getLocationLong() {
            return locationLong;
        }
    }
}
