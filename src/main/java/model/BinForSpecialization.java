/*
 * Gson fills this read-only holder from the specializations reply, turning each element of the
 * specializations array into a Specialization pair of id and display name.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Answer of Adapter.getSpecialization_List.
public class BinForSpecialization {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the key is absent, because Gson leaves unmatched fields at their default.
     */
    @SerializedName("specializations")
    @Expose
    private List<Specialization> specializations;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Specialization> getSpecializations() {
        return specializations;
    }

    // One row of the specializations list.
    public static class Specialization {

        /**
         * These JSON keys carry a specialization_ prefix, unlike the plain id and name keys of the
         * other list rows.
         */
        @SerializedName("specialization_id")
        @Expose
        private String specializationId;
        @SerializedName("specialization_name")
        @Expose
        private String specializationName;

        public String getSpecializationId() {
            return specializationId;
        }

        public String getSpecializationName() {
            return specializationName;
        }
    }
}
