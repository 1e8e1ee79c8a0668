/*
 * Gson fills this read-only holder from the profile object of a hospital, laboratory or pharmacy
 * reply, so one screen can show any of the three. Hospital_Profile copies the text fields into
 * views and sets the favorite icon from is_favorite. It joins lv, s and df into three lines, keeps
 * the coordinates for directions and shows one image page per entry of profileUrls.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Profile of a pharmacy, laboratory or hospital; is_favorite is "True"/"False"; lv, s, df are the
// opening hours.
public class PlaceProfile {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("cellphone")
    @Expose
    private String cellphone;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("department")
    @Expose
    private String department;
    /**
     * The coordinates stay strings; Hospital_Profile parses them with Float.parseFloat only when
     * the map button is tapped.
     */
    @SerializedName("location_lat")
    @Expose
    private String locationLat;
    @SerializedName("location_long")
    @Expose
    private String locationLong;
    /**
     * Stays a string; no boolean parsing happens here.
     */
    @SerializedName("is_favorite")
    @Expose
    private String isFavorite;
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
     * Each url becomes one image page, and the page indicator's count is this list's size.
     */
    @SerializedName("profile_urls")
    @Expose
    private List<String> profileUrls;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDepartment() {
        return department;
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

    public String getLv() {
        return lv;
    }

    public String getS() {
        return s;
    }

    public String getDf() {
        return df;
    }

    public List<String> getProfileUrls() {
        return profileUrls;
    }
}
