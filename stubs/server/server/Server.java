// Stand-in for the app's server: answers every request of adapter.Adapter (POST, form-encoded UTF-8,
// JSON with status/message) on localhost, with in-memory state loaded from stubs/server-seed.json
// (system property drabera.seed). Mails are not sent: each one is a line in MAIL and "[mail] ..." on stdout.
// The seed's picture paths answer with a placeholder PNG from stubs/img (profile.png, partner.png).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's form-encoded API from in-memory state. start loads the seed file once (time
 * slots, closed weekdays, slot length, users, and picture paths mapped to the two placeholder
 * PNGs) before binding the port, so the seed and its img folder must exist. handle merges query
 * and body parameters into a Form and answers picture paths at once. All other requests run under
 * the class lock, so the shared maps and the seq counter change one request at a time;
 * appointments and reminders draw ids from seq, starting at 101. Bad numbers or dates give an
 * error answer, other runtime exceptions a 500, unknown paths a 404.
 */
public class Server {

    /** Every mail the server "sent", one line each: "to=ADDRESS | SUBJECT | TEXT". */
    public static final List<String> MAIL = new CopyOnWriteArrayList<>();
    /** Device tokens by user id ("" for a device without a signed-in user). */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    // favourite type id -> seed list; 1 doctor, 2 home doctor, 3 hospital, 4 pharmacy, 5 laboratory
    private static final String[] KINDS = {null, "doctors", "doctors", "hospitals", "pharmacies", "laboratories"};

    private static HttpServer http;
    private static int port;
    private static JsonObject seed;
    private static final List<LocalTime> slots = new ArrayList<>();
    private static final Set<Integer> closedDays = new HashSet<>();
    private static int slotMinutes;
    private static int seq = 100;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Appointment> appointments = new LinkedHashMap<>();
    private static final Map<String, Reminder> reminders = new LinkedHashMap<>();
    private static final Map<String, Set<String>> favorites = new HashMap<>(); // user id -> "type:id"
    private static final Map<String, byte[]> pictures = new HashMap<>(); // seed picture path -> placeholder PNG

    static class User {
        String id, name, email, phone, picture_url = "", location_lat = "", location_long = "", location_name = "";
        transient String password, code;
        transient boolean verified;
    }

    static class Appointment {
        String id, doctor_id, doctor_name, appointment_on, from_time, to_time, ishome;
        transient String user;
        transient LocalDateTime at;
    }

    static class Reminder {
        String id, name, dose, frequency, totalpills, hours, notes, remaning;
        transient String user;
        transient LocalDateTime since;
    }

    /** Form parameters; a missing one reads as "". */
    static class Form extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String s = super.get(key);
            return s == null ? "" : s.trim();
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    /** Starts the server once; returns quietly when it already runs or the port is taken. */
    public static synchronized void start(int p) {
        if (http != null) return;
        try {
            if (seed == null) load();
            http = HttpServer.create(new InetSocketAddress(p), 0);
        } catch (BindException e) {
            System.out.println("[server] port " + p + " already in use");
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = p;
        http.createContext("/", Server::handle);
        http.start();
        System.out.println("[server] listening on http://localhost:" + p + "/");
    }

    private static void load() throws IOException {
        String path = System.getProperty("drabera.seed", "stubs/server-seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("slots")) slots.add(LocalTime.parse(e.getAsString()));
        for (JsonElement e : seed.getAsJsonArray("closed_weekdays")) closedDays.add(e.getAsInt());
        slotMinutes = seed.get("slot_minutes").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "name"), s(o, "email"), s(o, "password"), s(o, "phone"));
            u.verified = o.get("verified").getAsBoolean();
        }
        byte[] profile = Files.readAllBytes(Paths.get(path).resolveSibling("img/profile.png"));
        byte[] partner = Files.readAllBytes(Paths.get(path).resolveSibling("img/partner.png"));
        for (int type = 1; type < KINDS.length; type++) {
            for (JsonElement e : seed.getAsJsonArray(KINDS[type])) {
                JsonObject o = e.getAsJsonObject();
                for (String key : new String[]{"profile_urls", "partner_urls"}) {
                    if (!o.has(key)) continue;
                    for (JsonElement u : o.getAsJsonArray(key)) pictures.put(u.getAsString(), key.equals("profile_urls") ? profile : partner);
                }
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Form p = new Form();
        form(p, ex.getRequestURI().getRawQuery());
        form(p, new String(ex.getRequestBody().readAllBytes(), UTF_8));
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8", body;
        int code = 200;
        if (pictures.containsKey(path)) {
            send(ex, 200, "image/png", pictures.get(path));
            return;
        }
        synchronized (Server.class) {
            if (path.equals("verify")) {
                type = "text/html; charset=utf-8";
                body = verify(p.get("code"));
                if (body == null) {
                    code = 404;
                    body = page("Enlace no válido", "El enlace de verificación no es válido o ya fue usado.");
                }
            } else {
                JsonObject o;
                try {
                    o = api(path, p);
                } catch (NumberFormatException | DateTimeException e) {
                    o = err("Los datos enviados no son válidos");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    o = err("Error del servidor");
                }
                if (o == null) {
                    code = 404;
                    o = err("Servicio no encontrado");
                }
                body = GSON.toJson(o);
            }
        }
        send(ex, code, type, body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void form(Form p, String s) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static JsonObject api(String path, Form p) {
        switch (path) {
            case "Login": return login(p);
            case "Register": return register(p);
            case "Resend_Verification": return resend(p);
            case "Password_Recovery": return recover(p);
            case "Update_Location": return updateLocation(p);
            case "Update_Token":
                TOKENS.put(users.containsKey(p.get("user_id")) ? p.get("user_id") : "", p.get("device_token"));
                return ok("Token actualizado");
            case "getSpecialization_List": return with(ok("Especialidades"), "specializations", seed.get("specializations"));
            case "getDoctor_List":
                return list("doctors", "doctors", 1, p, d -> s(d, "specialization_id").equals(p.get("specialization_id")));
            case "getHomeDoctor_List": return list("homedoctors", "doctors", 2, p, Server::home);
            case "getPharmacy_List": return list("pharmacies", "pharmacies", 4, p, x -> true);
            case "getLaboratory_List": return list("laboratories", "laboratories", 5, p, x -> true);
            case "getHospital_List": return list("hospitals", "hospitals", 3, p, x -> true);
            case "getDoctor_Profile": return profile("doctor_profile", 1, p.get("doctor_id"), p);
            case "getHomeDoctor_Profile": return profile("homedoctor_profile", 2, p.get("doctor_id"), p);
            case "getHospital_Profile": return profile("hospital_profile", 3, p.get("id"), p);
            case "getPharmacy_Profile": return profile("pharmacy_profile", 4, p.get("id"), p);
            case "getLaboratory_Profile": return profile("laboratory_profile", 5, p.get("id"), p);
            case "setFavorite": return setFavorite(p);
            case "getFavorite_List": return favoriteList(p);
            case "getDoctorAppointmentDates": return appointmentDates(p);
            case "getDoctorAppointmentTime": return appointmentTimes(p);
            case "Book_Appointment": return book(p);
            case "delete_Appointment": return deleteAppointment(p);
            case "get_AppointmentList": return appointmentList(p);
            case "Create_Reminder":
            case "Update_Reminder": return saveReminder(p, path.startsWith("Create"));
            case "Get_Reminder": return reminderList(p);
            case "Delete_Reminder": return deleteReminder(p);
            case "getEmergency": return with(ok("Número de emergencia"), "emergency", seed.get("emergency"));
            case "send_EmergencyMail": return emergencyMail(p);
            case "getContactUs": return with(ok("Datos de contacto"), "contact", seed.get("contact"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private static User newUser(String name, String email, String password, String phone) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = name;
        u.email = email;
        u.password = password;
        u.phone = phone;
        u.code = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        return u;
    }

    private static User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private static JsonObject login(Form p) {
        User u = byEmail(p.get("email"));
        JsonObject o;
        if (u == null) o = err("El correo electrónico no está registrado");
        else if (!u.password.equals(p.get("password"))) o = err("La contraseña es incorrecta");
        else if (!u.verified) {
            o = err("Su cuenta aún no ha sido verificada. Abra el enlace que le enviamos por correo o solicite uno nuevo.");
            o.addProperty("is_not_verified", "true");
            return o;
        } else {
            if (!p.get("device_token").isEmpty()) TOKENS.put(u.id, p.get("device_token"));
            return userAnswer(u, "Bienvenido(a), " + u.name);
        }
        o.addProperty("is_not_verified", "false");
        return o;
    }

    private static JsonObject userAnswer(User u, String message) {
        JsonObject o = with(ok(message), "user", GSON.toJsonTree(u));
        o.addProperty("is_not_verified", "false");
        return o;
    }

    private static JsonObject register(Form p) {
        if (p.get("name").isEmpty() || p.get("email").isEmpty() || p.get("password").isEmpty())
            return err("Por favor complete todos los campos");
        if (byEmail(p.get("email")) != null) return err("El correo electrónico ya está registrado");
        User u = newUser(p.get("name"), p.get("email"), p.get("password"), p.get("phone"));
        mailVerification(u);
        return ok("Registro exitoso. Le enviamos un correo para verificar su cuenta.");
    }

    private static void mailVerification(User u) {
        mail(u.email, "Verifique su cuenta", "Abra este enlace para activar su cuenta: http://localhost:" + port + "/verify?code=" + u.code);
    }

    private static String verify(String code) {
        for (User u : users.values()) {
            if (!u.verified && u.code.equals(code)) {
                u.verified = true;
                return page("Cuenta verificada", "Su cuenta " + u.email + " ha sido verificada. Ya puede iniciar sesión.");
            }
        }
        return null;
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static JsonObject resend(Form p) {
        User u = byEmail(p.get("email"));
        if (u == null) return err("El correo electrónico no está registrado");
        if (u.verified) return err("Su cuenta ya está verificada");
        mailVerification(u);
        return ok("Le enviamos de nuevo el correo de verificación");
    }

    private static JsonObject recover(Form p) {
        User u = byEmail(p.get("email"));
        if (u == null) return err("El correo electrónico no está registrado");
        u.password = UUID.randomUUID().toString().substring(0, 8);
        mail(u.email, "Recuperación de contraseña", "Su nueva contraseña es: " + u.password);
        return ok("Le enviamos una nueva contraseña a su correo electrónico");
    }

    private static JsonObject updateLocation(Form p) {
        User u = users.get(p.get("user_id"));
        if (u == null) {
            JsonObject o = err("Usuario no encontrado");
            o.addProperty("is_not_verified", "false");
            return o;
        }
        u.location_lat = p.get("lat");
        u.location_long = p.get("long");
        u.location_name = p.get("location_name");
        return userAnswer(u, "Ubicación actualizada");
    }

    private static void mail(String to, String subject, String text) {
        String line = "to=" + to + " | " + subject + " | " + text;
        MAIL.add(line);
        System.out.println("[mail] " + line);
    }

    // ---------------------------------------------------------------- places and doctors

    private static boolean home(JsonObject doctor) {
        return doctor.get("home").getAsBoolean();
    }

    private static JsonObject find(int type, String id) {
        for (JsonElement e : seed.getAsJsonArray(KINDS[type])) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "id").equals(id)) return type == 2 && !home(o) ? null : o;
        }
        return null;
    }

    /** A seed entry as the app sees it: distance, is_favorite, full picture URLs, next free slot. */
    private static JsonObject view(JsonObject src, int type, Form p) {
        JsonObject o = src.deepCopy();
        double km = km(p, src);
        o.addProperty("distance", Double.isNaN(km) ? "" : String.format(Locale.US, "%.1f km", km));
        o.addProperty("is_favorite", favorites.getOrDefault(p.get("user_id"), Collections.emptySet())
                .contains(type + ":" + s(src, "id")) ? "True" : "False");
        for (String key : new String[]{"profile_urls", "partner_urls"}) {
            if (!o.has(key)) continue;
            JsonArray urls = new JsonArray();
            for (JsonElement e : o.getAsJsonArray(key)) urls.add("http://localhost:" + port + "/" + e.getAsString());
            o.add(key, urls);
        }
        if (type <= 2) {
            o.addProperty("name", s(src, "fullname"));
            o.addProperty("available_appointment", nextFree(s(src, "id")));
        }
        return o;
    }

    /**
     * Haversine distance in km from the lat/long sent; when none (empty or 0,0) was sent, from the location that
     * the user sent with Update_Location; NaN when neither is known.
     */
    private static double km(Form p, JsonObject o) {
        double la1 = num(p.get("lat")), lo1 = num(p.get("long")), la2 = num(s(o, "location_lat")), lo2 = num(s(o, "location_long"));
        User u = users.get(p.get("user_id"));
        if ((la1 == 0 && lo1 == 0 || Double.isNaN(la1 + lo1)) && u != null) {
            la1 = num(u.location_lat);
            lo1 = num(u.location_long);
        }
        if (la1 == 0 && lo1 == 0) return Double.NaN;
        double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2))
                * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Nearest first when a location was sent, seed order otherwise. */
    private static JsonObject list(String key, String kind, int type, Form p, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(kind)) if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        found.sort(Comparator.comparingDouble(o -> Double.isNaN(km(p, o)) ? 0 : km(p, o)));
        JsonArray a = new JsonArray();
        for (JsonObject o : found) a.add(view(o, type, p));
        return with(ok(found.isEmpty() ? "No se encontraron resultados" : "Resultados encontrados"), key, a);
    }

    private static JsonObject profile(String key, int type, String id, Form p) {
        JsonObject src = find(type, id);
        if (src == null) return err("No se encontró el registro solicitado");
        return with(ok("Perfil encontrado"), key, view(src, type, p));
    }

    // ---------------------------------------------------------------- favourites

    private static JsonObject setFavorite(Form p) {
        if (!users.containsKey(p.get("user_id"))) return err("Inicie sesión para guardar favoritos");
        int type = Integer.parseInt(p.get("type_id"));
        if (type < 1 || type > 5 || find(type, p.get("id")) == null) return err("No se encontró el registro solicitado");
        Set<String> set = favorites.computeIfAbsent(p.get("user_id"), k -> new LinkedHashSet<>());
        if (p.get("status").equalsIgnoreCase("False")) {
            set.remove(type + ":" + p.get("id"));
            return ok("Eliminado de favoritos");
        }
        set.add(type + ":" + p.get("id"));
        return ok("Agregado a favoritos");
    }

    private static JsonObject favoriteList(Form p) {
        if (!users.containsKey(p.get("user_id"))) return err("Inicie sesión para ver sus favoritos");
        JsonArray a = new JsonArray();
        for (String f : favorites.getOrDefault(p.get("user_id"), Collections.emptySet())) {
            int type = Integer.parseInt(f.substring(0, 1));
            JsonObject o = view(find(type, f.substring(2)), type, p);
            o.addProperty("type_id", String.valueOf(type));
            a.add(o);
        }
        return with(ok("Favoritos"), "favorites", a);
    }

    // ---------------------------------------------------------------- appointments

    /** The doctor of doctor_id; with is_home "true" only a home doctor. */
    private static JsonObject doctor(Form p) {
        return find(p.get("is_home").equalsIgnoreCase("true") ? 2 : 1, p.get("doctor_id"));
    }

    /** A slot is free on an open weekday, in the future, when nobody booked it. */
    private static boolean free(String doctorId, LocalDateTime at) {
        if (closedDays.contains(at.getDayOfWeek().getValue()) || !at.isAfter(LocalDateTime.now())) return false;
        for (Appointment a : appointments.values()) if (a.doctor_id.equals(doctorId) && a.at.equals(at)) return false;
        return true;
    }

    private static List<LocalTime> freeSlots(String doctorId, LocalDate day) {
        List<LocalTime> l = new ArrayList<>();
        for (LocalTime t : slots) if (free(doctorId, day.atTime(t))) l.add(t);
        return l;
    }

    private static String nextFree(String doctorId) {
        LocalDate d = LocalDate.now();
        for (int i = 0; i < 60; i++, d = d.plusDays(1)) {
            List<LocalTime> l = freeSlots(doctorId, d);
            if (!l.isEmpty()) return "Próxima cita: " + d.format(DAY) + " " + l.get(0);
        }
        return "Sin citas disponibles";
    }

    private static LocalDate date(Form p) {
        return LocalDate.of(Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")), Integer.parseInt(p.get("day")));
    }

    private static JsonObject appointmentDates(Form p) {
        JsonObject doc = doctor(p);
        if (doc == null) return err("No se encontró el médico");
        YearMonth ym = YearMonth.of(Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")));
        JsonArray a = new JsonArray();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) a.add(freeSlots(s(doc, "id"), ym.atDay(d)).isEmpty());
        return with(ok("Fechas disponibles"), "available_dates", a);
    }

    private static JsonObject appointmentTimes(Form p) {
        JsonObject doc = doctor(p);
        if (doc == null) return err("No se encontró el médico");
        JsonArray a = new JsonArray();
        for (LocalTime t : freeSlots(s(doc, "id"), date(p))) {
            JsonObject o = new JsonObject();
            o.addProperty("display_time", t + " - " + t.plusMinutes(slotMinutes));
            o.addProperty("from_time", t.toString());
            o.addProperty("to_time", t.plusMinutes(slotMinutes).toString());
            a.add(o);
        }
        return with(ok(a.size() == 0 ? "No hay horarios disponibles para este día" : "Horarios disponibles"), "available_times", a);
    }

    private static JsonObject book(Form p) {
        User u = users.get(p.get("user_id"));
        if (u == null) return err("Inicie sesión para reservar una cita");
        JsonObject doc = doctor(p);
        if (doc == null) return err("No se encontró el médico");
        LocalTime t = null;
        for (LocalTime s : slots) if (s.toString().equals(p.get("from_time"))) t = s;
        if (t == null) return err("Seleccione un horario disponible");
        LocalDateTime at = date(p).atTime(t);
        if (!free(s(doc, "id"), at)) return err("Ese horario ya no está disponible, por favor elija otro");
        Appointment a = new Appointment();
        a.id = String.valueOf(++seq);
        a.user = u.id;
        a.at = at;
        a.doctor_id = s(doc, "id");
        a.doctor_name = s(doc, "fullname");
        a.appointment_on = at.format(DAY);
        a.from_time = t.toString();
        a.to_time = t.plusMinutes(slotMinutes).toString();
        a.ishome = p.get("is_home").equalsIgnoreCase("true") ? "true" : "false";
        appointments.put(a.id, a);
        return ok("Su cita fue reservada para el " + a.appointment_on + " a las " + a.from_time);
    }

    private static JsonObject deleteAppointment(Form p) {
        Appointment a = appointments.get(p.get("appointment_id"));
        if (a == null || !a.user.equals(p.get("user_id"))) return err("No se encontró la cita");
        appointments.remove(a.id);
        return ok("Su cita fue cancelada");
    }

    private static JsonObject appointmentList(Form p) {
        if (!users.containsKey(p.get("user_id"))) return err("Inicie sesión para ver sus citas");
        List<Appointment> l = new ArrayList<>();
        for (Appointment a : appointments.values()) if (a.user.equals(p.get("user_id"))) l.add(a);
        l.sort(Comparator.comparing(a -> a.at));
        return with(ok("Mis citas"), "appointments", GSON.toJsonTree(l));
    }

    // ---------------------------------------------------------------- reminders

    private static JsonObject saveReminder(Form p, boolean create) {
        if (!users.containsKey(p.get("user_id"))) return err("Inicie sesión para usar los recordatorios");
        Reminder r = create ? new Reminder() : reminders.get(p.get("reminder_id"));
        if (r == null || (!create && !r.user.equals(p.get("user_id")))) return err("No se encontró el recordatorio");
        if (p.get("name").isEmpty() || Integer.parseInt(p.get("dose")) < 1 || Integer.parseInt(p.get("frequency")) < 1
                || Integer.parseInt(p.get("totalpills")) < 1) return err("Los datos enviados no son válidos");
        if (create) {
            r.id = String.valueOf(++seq);
            r.user = p.get("user_id");
            reminders.put(r.id, r);
        }
        r.name = p.get("name");
        r.dose = p.get("dose");
        r.frequency = p.get("frequency");
        r.totalpills = p.get("totalpills");
        r.hours = p.get("hours");
        r.notes = p.get("notes");
        r.since = LocalDateTime.now(); // the treatment (re)starts now
        return ok(create ? "Recordatorio creado" : "Recordatorio actualizado");
    }

    /** Pills left after the doses due since the reminder was saved (first dose at "hours", then every "frequency" hours). */
    private static String remaining(Reminder r) {
        int dose = Integer.parseInt(r.dose), every = Integer.parseInt(r.frequency), left = Integer.parseInt(r.totalpills);
        LocalTime first;
        try {
            first = LocalTime.parse(r.hours.toUpperCase(Locale.US), HOURS);
        } catch (DateTimeException e) {
            first = r.since.toLocalTime();
        }
        LocalDateTime now = LocalDateTime.now(), next = r.since.toLocalDate().atTime(first);
        if (next.isBefore(r.since)) next = next.plusDays(1);
        for (; left > 0 && !next.isAfter(now); next = next.plusHours(every)) left -= Math.min(dose, left);
        if (left == 0) return "Tratamiento terminado";
        return "Quedan " + left + " píldoras, próxima toma " + (next.toLocalDate().equals(now.toLocalDate()) ? "" : next.format(DAY) + " ")
                + next.format(HOURS);
    }

    private static JsonObject reminderList(Form p) {
        if (!users.containsKey(p.get("user_id"))) return err("Inicie sesión para usar los recordatorios");
        List<Reminder> l = new ArrayList<>();
        for (Reminder r : reminders.values()) {
            if (!r.user.equals(p.get("user_id"))) continue;
            r.remaning = remaining(r);
            l.add(r);
        }
        return with(ok("Mis recordatorios"), "reminders", GSON.toJsonTree(l));
    }

    private static JsonObject deleteReminder(Form p) {
        Reminder r = reminders.get(p.get("reminder_id"));
        if (r == null || !r.user.equals(p.get("user_id"))) return err("No se encontró el recordatorio");
        reminders.remove(r.id);
        return ok("Recordatorio eliminado");
    }

    // ---------------------------------------------------------------- emergency

    private static JsonObject emergencyMail(Form p) {
        User u = users.get(p.get("user_id"));
        String who = u == null ? "Un usuario invitado" : u.name + " (" + u.email + ", tel. " + u.phone + ")";
        String where = num(p.get("lat")) == 0 && num(p.get("long")) == 0 || p.get("lat").isEmpty() ? "ubicación desconocida"
                : p.get("lat") + "," + p.get("long") + " https://maps.google.com/?q=" + p.get("lat") + "," + p.get("long");
        mail(s(seed, "alert_mail"), "Emergencia", who + " pidió ayuda de emergencia desde " + where);
        return ok("Se envió el aviso de emergencia");
    }

    // ---------------------------------------------------------------- JSON helpers

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok(String message) {
        return answer("success", message);
    }

    private static JsonObject err(String message) {
        return answer("error", message);
    }

    private static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }
}
