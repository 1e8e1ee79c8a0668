/*
 * Gson fills this read-only holder from the laboratories reply, matching each field by its
 * @SerializedName key and turning each element of the laboratories array into a Laboratory row of
 * id, name and distance.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getLaboratory_List.
public class BinForLaboratory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no laboratories key, because Gson leaves unmatched fields at
     * their default.
     */
    @SerializedName("laboratories")
    @Expose
    private List<Laboratory> laboratories;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Laboratory> getLaboratories() {
        return laboratories;
    }

    // One row of the laboratories list.
    public static class Laboratory {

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
