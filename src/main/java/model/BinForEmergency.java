/*
 * Holds one server reply about an emergency contact, mapped from JSON by Gson. Each field's
 * @SerializedName gives the JSON key it is read from and written to, and @Expose marks it for a
 * Gson instance that handles only exposed fields. The reply carries a status text, a free message
 * and a nested Emergency object with an id, a contact number and a country, all kept as strings.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinForEmergency {

    /**
     * Status text exactly as received; nothing in this class checks or normalizes it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("emergency")
    @Expose
    private Emergency emergency;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * @return The emergency
     */
    public Emergency getEmergency() {
        return emergency;
    }

    /**
     * @param emergency The emergency
     */
    public void setEmergency(Emergency emergency) {
        this.emergency = emergency;
    }
    /**
     * Non-static inner class, so each Emergency instance belongs to an enclosing BinForEmergency;
     * its JSON keys are snake_case, such as "emergency_contactno", while the Java fields use camel
     * case.
     */
    public class Emergency {

        @SerializedName("emergency_id")
        @Expose
        private String emergencyId;
        /**
         * The contact number stays a String, so leading zeros, plus signs or spaces in the JSON
         * survive unchanged.
         */
        @SerializedName("emergency_contactno")
        @Expose
        private String emergencyContactno;
        @SerializedName("emergency_country")
        @Expose
        private String emergencyCountry;

        /**
         * @return The emergencyId
         */
        public String getEmergencyId() {
            return emergencyId;
        }

        /**
         * @param emergencyId The emergency_id
         */
        public void setEmergencyId(String emergencyId) {
            this.emergencyId = emergencyId;
        }

        /**
         * @return The emergencyContactno
         */
        public String getEmergencyContactno() {
            return emergencyContactno;
        }

        /**
         * @param emergencyContactno The emergency_contactno
         */
        public void setEmergencyContactno(String emergencyContactno) {
            this.emergencyContactno = emergencyContactno;
        }

        /**
         * @return The emergencyCountry
         */
        public String getEmergencyCountry() {
            return emergencyCountry;
        }

        /**
         * @param emergencyCountry The emergency_country
         */
        public void setEmergencyCountry(String emergencyCountry) {
            this.emergencyCountry = emergencyCountry;
        }
    }
}
