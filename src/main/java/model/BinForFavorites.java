/*
 * Holds the favourites answer as Gson reads it. Each Favorite keeps its id and its numeric type
 * code as strings, so the code is compared as text such as "3", not as an int.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getFavorite_List.
public class BinForFavorites {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * null when the key is missing, so callers check before iterating.
     */
    @SerializedName("favorites")
    @Expose
    private List<Favorite> favorites;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }

    // One favourite; type_id 1 doctor, 2 home doctor, 3 hospital, 4 pharmacy, 5 laboratory.
    public static class Favorite {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("type_id")
        @Expose
        private String typeId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("distance")
        @Expose
        private String distance;

        public String getId() {
            return id;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }
    }
}
