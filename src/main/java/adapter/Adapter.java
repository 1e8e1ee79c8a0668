/*
 * Wraps every server call in this app as a form-encoded POST with a typed callback. Each public
 * method builds an ordered name/value map through form, located or profile. Those helpers read the
 * user id and saved location from Utils when the method is called, not when the request is sent.
 * post then sends the map on its own thread, parses a 200 answer with Gson into the given class
 * and hands the result back on the main looper. Requests run independently of each other, so two
 * started together may answer in either order.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabera.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import model.BinForAppointments;
import model.BinForAvailableTime;
import model.BinForContact;
import model.BinForDoctorAppointment;
import model.BinForDoctor_List;
import model.BinForDoctor_Profile;
import model.BinForEmergency;
import model.BinForFavorites;
import model.BinForHomeDoctor_Profile;
import model.BinForHomeDoctors;
import model.BinForHospital_Profile;
import model.BinForHospitals;
import model.BinForLaboratory;
import model.BinForLaboratory_Profile;
import model.BinForLogin;
import model.BinForPharmacy;
import model.BinForPharmacy_Profile;
import model.BinForRegister;
import model.BinForReminder;
import model.BinForSpecialization;
import model.BinForSuccess;

/**
 * Network client: each method POSTs its form to server_url + its own name on a background thread
 * and hands the parsed answer (null on any failure) to the listener on the main thread.
 */
public class Adapter {

    /**
     * Called once per request on the main thread. bin is null when the request threw, the status
     * was not 200 or the body parsed to nothing, so each implementation checks for null before
     * reading it.
     */
    public interface SynceDataListener<T> {
        void onSynced(T bin);
    }

    /**
     * Used for the server_url string resource and for the preferences Utils reads, including while
     * requests are still running.
     */
    private Context context;

    public Adapter(Context context) {
        this.context = context;
    }

    // Also sends the stored device token, so the server can tie it to the user.
    public void Login(String email, String password, SynceDataListener<BinForLogin> listener) {
        // A token that was never stored goes as an empty device_token, since form turns null into
        // "".
        post("Login", form("email", email, "password", password, "device_token", Utils.getRegistrationId(context)), BinForLogin.class, listener);
    }

    public void Register(String name, String email, String password, String phone, SynceDataListener<BinForRegister> listener) {
        post("Register", form("name", name, "email", email, "password", password, "phone", phone), BinForRegister.class, listener);
    }

    public void Resend_Verification(String email, SynceDataListener<BinForRegister> listener) {
        post("Resend_Verification", form("email", email), BinForRegister.class, listener);
    }

    public void Password_Recovery(String email, SynceDataListener<BinForSuccess> listener) {
        post("Password_Recovery", form("email", email), BinForSuccess.class, listener);
    }

    // Sends the location saved by Utils.save_LocationDetails.
    public void Update_Location(SynceDataListener<BinForLogin> listener) {
        // For a guest with nothing kept, the User is empty, so lat, long and location_name are all
        // sent as empty strings.
        BinForLogin.User user = Utils.getUserDetails(context).getUser();
        post("Update_Location", form("user_id", userId(), "lat", user.getLocationLat(), "long", user.getLocationLong(),
                "location_name", user.getLocationName()), BinForLogin.class, listener);
    }

    public void Update_Token(String token, SynceDataListener<BinForSuccess> listener) {
        post("Update_Token", form("user_id", userId(), "device_token", token), BinForSuccess.class, listener);
    }

    public void getSpecialization_List(SynceDataListener<BinForSpecialization> listener) {
        post("getSpecialization_List", form(), BinForSpecialization.class, listener);
    }

    public void getDoctor_List(String specialization_id, SynceDataListener<BinForDoctor_List> listener) {
        // The body lists specialization_id first, then user_id, lat and long as located appends
        // them.
        post("getDoctor_List", located("specialization_id", specialization_id), BinForDoctor_List.class, listener);
    }

    public void getDoctor_Profile(String doctor_id, SynceDataListener<BinForDoctor_Profile> listener) {
        post("getDoctor_Profile", located("doctor_id", doctor_id), BinForDoctor_Profile.class, listener);
    }

    public void getHomeDoctor_List(SynceDataListener<BinForHomeDoctors> listener) {
        post("getHomeDoctor_List", located(), BinForHomeDoctors.class, listener);
    }

    /**
     * Unlike the list calls, the position comes from the caller. String.valueOf(double) writes
     * -0.18 as "-0.18", but a value below 0.001, such as 0.0001, as "1.0E-4".
     */
    public void getHomeDoctor_Profile(String doctor_id, double lat, double lng, SynceDataListener<BinForHomeDoctor_Profile> listener) {
        post("getHomeDoctor_Profile", form("doctor_id", doctor_id, "user_id", userId(), "lat", String.valueOf(lat), "long", String.valueOf(lng)),
                BinForHomeDoctor_Profile.class, listener);
    }

    /**
     * month and year go as plain decimal text, with no range check here.
     */
    public void getDoctorAppointmentDates(String doctor_id, int month, int year, String is_home, SynceDataListener<BinForDoctorAppointment> listener) {
        post("getDoctorAppointmentDates", form("doctor_id", doctor_id, "month", String.valueOf(month), "year", String.valueOf(year), "is_home", is_home),
                BinForDoctorAppointment.class, listener);
    }

    public void getDoctorAppointmentTime(String doctor_id, int day, int month, int year, String is_home, SynceDataListener<BinForAvailableTime> listener) {
        post("getDoctorAppointmentTime", form("doctor_id", doctor_id, "day", String.valueOf(day), "month", String.valueOf(month),
                "year", String.valueOf(year), "is_home", is_home), BinForAvailableTime.class, listener);
    }

    /**
     * For a guest, user_id goes empty, so the request names no user.
     */
    public void Book_Appointment(String doctor_id, int day, int month, int year, String from_time, String to_time, String is_home,
                                 SynceDataListener<BinForSuccess> listener) {
        post("Book_Appointment", form("user_id", userId(), "doctor_id", doctor_id, "day", String.valueOf(day), "month", String.valueOf(month),
                "year", String.valueOf(year), "from_time", from_time, "to_time", to_time, "is_home", is_home), BinForSuccess.class, listener);
    }

    public void delete_Appointment(String appointment_id, SynceDataListener<BinForSuccess> listener) {
        post("delete_Appointment", form("user_id", userId(), "appointment_id", appointment_id), BinForSuccess.class, listener);
    }

    public void get_AppointmentList(SynceDataListener<BinForAppointments> listener) {
        post("get_AppointmentList", form("user_id", userId()), BinForAppointments.class, listener);
    }

    // status is "True" to add, "False" to remove.
    public void setFavorite(String id, String type_id, String status, SynceDataListener<BinForSuccess> listener) {
        post("setFavorite", form("user_id", userId(), "id", id, "type_id", type_id, "status", status), BinForSuccess.class, listener);
    }

    public void getFavorite_List(double lat, double lng, SynceDataListener<BinForFavorites> listener) {
        post("getFavorite_List", form("user_id", userId(), "lat", String.valueOf(lat), "long", String.valueOf(lng)), BinForFavorites.class, listener);
    }

    public void getPharmacy_List(SynceDataListener<BinForPharmacy> listener) {
        post("getPharmacy_List", located(), BinForPharmacy.class, listener);
    }

    public void getPharmacy_Profile(String id, double lat, double lng, SynceDataListener<BinForPharmacy_Profile> listener) {
        post("getPharmacy_Profile", profile(id, lat, lng), BinForPharmacy_Profile.class, listener);
    }

    public void getLaboratory_List(SynceDataListener<BinForLaboratory> listener) {
        post("getLaboratory_List", located(), BinForLaboratory.class, listener);
    }

    public void getLaboratory_Profile(String id, double lat, double lng, SynceDataListener<BinForLaboratory_Profile> listener) {
        post("getLaboratory_Profile", profile(id, lat, lng), BinForLaboratory_Profile.class, listener);
    }

    public void getHospital_List(SynceDataListener<BinForHospitals> listener) {
        post("getHospital_List", located(), BinForHospitals.class, listener);
    }

    public void getHospital_Profile(String id, double lat, double lng, SynceDataListener<BinForHospital_Profile> listener) {
        post("getHospital_Profile", profile(id, lat, lng), BinForHospital_Profile.class, listener);
    }

    public void getEmergency(SynceDataListener<BinForEmergency> listener) {
        post("getEmergency", form("user_id", userId()), BinForEmergency.class, listener);
    }

    public void send_EmergencyMail(SynceDataListener<BinForSuccess> listener) {
        post("send_EmergencyMail", located(), BinForSuccess.class, listener);
    }

    public void getContactUs(SynceDataListener<BinForContact> listener) {
        post("getContactUs", form(), BinForContact.class, listener);
    }

    public void Create_Reminder(String name, String dose, String frequency, String totalpills, String hours, String notes,
                                SynceDataListener<BinForSuccess> listener) {
        post("Create_Reminder", form("user_id", userId(), "name", name, "dose", dose, "frequency", frequency, "totalpills", totalpills,
                "hours", hours, "notes", notes), BinForSuccess.class, listener);
    }

    public void Update_Reminder(String reminder_id, String name, String dose, String frequency, String totalpills, String hours, String notes,
                                SynceDataListener<BinForSuccess> listener) {
        post("Update_Reminder", form("user_id", userId(), "reminder_id", reminder_id, "name", name, "dose", dose, "frequency", frequency,
                "totalpills", totalpills, "hours", hours, "notes", notes), BinForSuccess.class, listener);
    }

    public void Get_Reminder(SynceDataListener<BinForReminder> listener) {
        post("Get_Reminder", form("user_id", userId()), BinForReminder.class, listener);
    }

    public void Delete_Reminder(String reminder_id, SynceDataListener<BinForSuccess> listener) {
        post("Delete_Reminder", form("user_id", userId(), "reminder_id", reminder_id), BinForSuccess.class, listener);
    }

    // The signed-in user's id, "" for a guest.
    private String userId() {
        // Read from preferences on every call, so a sign-in or sign-out applies to the next
        // request built.
        String id = Utils.getUserID(context);
        return id == null ? "" : id;
    }

    // The given pairs, then user_id and the saved location.
    private Map<String, String> located(String... pairs) {
        // For a guest with nothing kept, getUserDetails supplies an empty User, so lat and long
        // are sent empty.
        BinForLogin.User user = Utils.getUserDetails(context).getUser();
        Map<String, String> params = form(pairs);
        // putAll appends after the caller's pairs. If a pair already named user_id, lat or long,
        // LinkedHashMap replaces its value but keeps its first position.
        params.putAll(form("user_id", userId(), "lat", user.getLocationLat(), "long", user.getLocationLong()));
        return params;
    }

    private Map<String, String> profile(String id, double lat, double lng) {
        // Used by the pharmacy, laboratory and hospital profile calls. It sends the caller's
        // position rather than the saved one.
        return form("id", id, "user_id", userId(), "lat", String.valueOf(lat), "long", String.valueOf(lng));
    }

    // Name/value pairs in order; a null value is sent empty.
    private static Map<String, String> form(String... pairs) {
        // LinkedHashMap keeps insertion order, so the body lists fields in the order each method
        // names them.
        Map<String, String> params = new LinkedHashMap<>();
        // Names and values must come in twos, because an odd count makes pairs[i + 1] run past the
        // end and throw. A repeated name keeps only its last value.
        for (int i = 0; i < pairs.length; i += 2)
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        return params;
    }

    private <T> void post(final String method, final Map<String, String> params, final Class<T> type, final SynceDataListener<T> listener) {
        // Built on the calling thread before the worker starts. The method name is appended as it
        // stands, so server_url has to end with whatever separator the server's paths need.
        final String url = context.getString(R.string.server_url) + method;
        // Starts a fresh thread for each request, with no queue or limit. Nothing stops it when
        // the calling screen goes away, and the listener still runs when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless a 200 answer is parsed, which is how every failure reaches the
                // listener.
                T bin = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    // setDoOutput(true) lets getOutputStream send a request body, and asking for
                    // that stream is what opens the connection.
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = con.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Any other status, including other 2xx codes, leaves bin null, and the
                    // response body is not read.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Reader in = new InputStreamReader(con.getInputStream(), "UTF-8");
                        // Gson fills fields by each class's @SerializedName keys. Keys the class
                        // lacks are ignored and absent ones stay null. JSON that does not fit the
                        // class throws into the catch below.
                        bin = new Gson().fromJson(in, type);
                        in.close();
                    }
                    con.disconnect();
                } catch (Exception e) {
                    // The error is only logged, and the listener still receives null below.
                    Utils.LogE(method + " failed: " + e);
                }
                // Copied into a final local so the inner Runnable can capture it.
                final T result = bin;
                // Delivers on the main looper so the listener can update views, whether the
                // request succeeded or not.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSynced(result);
                    }
                });
            }
        }).start();
    }
}
