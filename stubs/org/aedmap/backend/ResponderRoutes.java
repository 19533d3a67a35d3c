/*
 * Stand-in (stubs/) for the backend's first-responder and intervention endpoints, part of
 * BackendServer: account init with an SMS code (the code is printed and kept, standing in for the
 * SMS gateway), code validation (with the terms page it serves), profile update with a document,
 * status, get, delete, Firebase token, location, is-alive, do-not-disturb, equipment, device test
 * start/end, alert simulation, and an alert's log, engagement, call request and status. Push messages it would send through
 * Firebase are kept in an outbox (sentPushes), since no push service runs here.
 */
package org.aedmap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps all first-responder state in in-memory maps that the handlers share, so it lasts only as
 * long as this instance: pending sign-ups under the token that init issues, responders under their
 * udid, and alerts and device tests under ids counted up from 1. register binds each path to its
 * handler on the server. The calls must come in order: validation needs the token and code from an
 * earlier init, and then reuses the responder found by udid or else by phone, moving it under the
 * new udid, or creates one. Most account calls then look the responder up by udid and fail with
 * 404 when it is unknown; alert calls need an id from alertSimulation, and testEnd needs one from
 * testStart, whose end time its first call fixes. The account reply is built from the SKILLS table
 * and the responder's equipment, and every push is added to the outbox.
 */
final class ResponderRoutes {

    static final String FR = "app/core/firstResponder/";

    /**
     * Skills of the sign-up form this backend hands out with an account (Config): id, name,
     * expiration (1: the app asks for the skill's expiry date, 0: it does not), then the
     * specialities as id, name, expiration triples.
     */
    static final String[][] SKILLS = {
            {"1", "First aid course", "1"},
            {"2", "Health professional", "0", "21", "Doctor", "0", "22", "Nurse", "0", "23", "Paramedic", "1"}};

    /** The terms page this backend serves; its URL goes to the app as config.cgu. */
    static final String TERMS_PATH = FR + "cgu";

    /** A sign-up started by init and waiting for its SMS code. */
    static final class Pending {
        String phone, callingCode, country, language, firebaseToken, code;
    }

    /** A validated first responder. */
    static final class Responder {
        String udid, phone, country, firebaseToken, registrationToken;
        long validatedAt, dndUntil, aliveAt, locatedAt;
        final JsonObject account = new JsonObject();
        final Map<String, Integer> equipment = new LinkedHashMap<>();
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Pending> pending = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, Responder> responders = new LinkedHashMap<>();
    final Map<Long, JsonObject> alerts = new LinkedHashMap<>();
    final Map<Long, long[]> tests = new LinkedHashMap<>();
    final List<Map<String, String>> outbox = new ArrayList<>();
    private long nextAccountId = 1;
    private long nextAlertId = 1;
    private long nextTestId = 1;

    ResponderRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", FR + "account/init", true, this::init);
        server.route("POST", FR + "account/validation", true, this::validation);
        server.route("POST", FR + "account/update", true, this::update);
        server.route("GET", FR + "account/status", true, this::status);
        server.route("POST", FR + "account/get", true, call -> data(find(call), "OK"));
        server.route("POST", FR + "account/delete", true, this::delete);
        server.route("POST", FR + "account/refreshFirebaseToken", true, this::refreshFirebaseToken);
        server.route("POST", FR + "account/locationUpdate", true, this::locationUpdate);
        server.route("POST", FR + "account/isAlive", true, this::isAlive);
        server.route("POST", FR + "account/doNotDisturb", true, this::doNotDisturb);
        server.route("POST", FR + "account/equipmentStatus", true, this::equipmentStatus);
        server.route("POST", FR + "account/updateAndroidVersion", true, this::updateAndroidVersion);
        server.route("GET", TERMS_PATH, false, call -> terms());
        server.route("GET", FR + "account/file/([^/]+)", true, call -> server.file(call.match.group(1)));
        server.route("POST", FR + "testConnection/start", true, this::testStart);
        server.route("POST", FR + "testConnection/end", true, this::testEnd);
        server.route("POST", FR + "alertSimulation", true, this::alertSimulation);
        server.route("POST", FR + "alert/log", true, this::alertLog);
        server.route("POST", FR + "alert/callRequest", true, this::callRequest);
        server.route("POST", FR + "alert/status", true, this::alertStatus);
        server.route("POST", FR + "alert/engagement", true, this::engagement);
        server.route("GET", "services/firstResponder/countStatistics", true, call -> statistics());
    }

    private Responder find(BackendServer.Call call) {
        return find(call.required("udid"));
    }

    private Responder find(String udid) {
        Responder r = responders.get(udid);
        if (r == null) throw new BackendServer.Failure(404, "Unknown udid " + udid);
        return r;
    }

    private JsonObject alert(long id) {
        JsonObject alert = alerts.get(id);
        if (alert == null) throw new BackendServer.Failure(404, "No alert " + id);
        return alert;
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    /** Starts a sign-up: a new SMS code for the phone, and the token its validation must send. */
    private Object init(BackendServer.Call call) {
        Pending p = new Pending();
        p.phone = call.required("phoneNumber");
        p.callingCode = call.param("callingCode");
        p.country = call.param("country");
        p.language = call.param("lang");
        p.firebaseToken = call.param("firebaseToken");
        p.code = String.format("%04d", random.nextInt(10_000)); // the app's code input takes 4 digits
        String token = server.issueToken();
        pending.put(token, p);
        smsCodes.put(p.phone, p.code);
        System.out.println("[backend stand-in] SMS to " + p.callingCode + " " + p.phone + ": code " + p.code);
        JsonObject answer = msg("OK");
        answer.addProperty("token", token);
        return answer;
    }

    /** The code of the SMS: right, the device's udid gets the account; wrong, only a message. */
    private Object validation(BackendServer.Call call) {
        Pending p = pending.get(call.required("token"));
        if (p == null || !p.code.equals(call.required("code"))) return msg("Wrong code");
        String udid = call.required("udid");
        pending.remove(call.param("token"));
        Responder r = responders.get(udid);
        if (r == null) r = byPhone(p.phone);
        // status > 0: an account with a profile already stands for this number (the app offers
        // to recover it); 0: a new account.
        int status = r != null && r.account.has("lastUpdate") ? 1 : 0;
        if (r != null && !r.udid.equals(udid)) {
            responders.remove(r.udid);
            r.udid = udid;
            responders.put(udid, r);
        }
        if (r == null) {
            r = new Responder();
            r.udid = udid;
            r.account.addProperty("id", nextAccountId++);
            r.account.addProperty("created", Instant.now().toString());
            r.account.addProperty("gender", 0); // not given yet
            responders.put(udid, r);
        }
        r.phone = p.phone;
        r.country = p.country;
        r.firebaseToken = p.firebaseToken;
        r.registrationToken = server.issueToken();
        r.validatedAt = System.currentTimeMillis();
        r.account.addProperty("udid", udid);
        r.account.addProperty("mobile", p.phone);
        r.account.addProperty("ind", p.callingCode);
        r.account.addProperty("language", p.language);
        r.account.addProperty("registrationToken", r.registrationToken);
        r.account.addProperty("credentialsToken", r.registrationToken);
        r.account.addProperty("status", status);
        r.account.addProperty("activated", 1);
        return data(r, "OK");
    }

    private Responder byPhone(String phone) {
        for (Responder each : responders.values()) {
            if (phone.equals(each.phone)) return each;
        }
        return null;
    }

    private static JsonObject skill(String[] s, int from) {
        JsonObject skill = new JsonObject();
        skill.addProperty("id", Integer.parseInt(s[from]));
        skill.addProperty("name", s[from + 1]);
        skill.addProperty("expiration", Integer.parseInt(s[from + 2]));
        return skill;
    }

    /** The terms of use page (HTML) that the Cgu screen shows. */
    private Object terms() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms of use</title></head><body>"
                + "<h1>Terms of use for first responders</h1>"
                + "<p>You volunteer to receive alerts when a cardiac arrest happens near you. Accepting an alert is your choice.</p>"
                + "<p>Your phone number, profile and, while you are available, your position are kept to send you alerts. "
                + "You can pause alerts or delete your account from your profile at any time.</p>"
                + "</body></html>";
        return new BackendServer.StoredFile("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Account reply (code.Data): the sign-up form's settings and the stored account. */
    private Object data(Responder r, String text) {
        JsonObject config = new JsonObject();
        config.addProperty("cgu", server.url() + TERMS_PATH);
        config.addProperty("displayGender", true);
        config.addProperty("displayZipCode", true);
        config.addProperty("displayAED", true);
        config.addProperty("displayNALOXONE", true);
        config.addProperty("zipCodeNumeric", true);
        JsonArray skills = new JsonArray();
        for (String[] s : SKILLS) {
            JsonObject skill = skill(s, 0);
            JsonArray specialities = new JsonArray();
            for (int i = 3; i < s.length; i += 3) specialities.add(skill(s, i));
            skill.add("speciality", specialities);
            skills.add(skill);
        }
        config.add("skill", skills);
        JsonArray equipment = new JsonArray();
        r.equipment.forEach((tag, state) -> {
            JsonObject e = new JsonObject();
            e.addProperty("tag", tag);
            e.addProperty("status", state);
            equipment.add(e);
        });
        r.account.add("medicalEquipment", equipment);
        JsonObject answer = msg(text);
        answer.add("config", config);
        answer.add("account", r.account);
        return answer;
    }

    /** Profile fields (form or multipart) go into the account; a "document" part is stored. */
    private Object update(BackendServer.Call call) {
        Responder r = find(call);
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            String key = e.getKey();
            if (key.equals("udid") || key.equals("token")) continue;
            r.account.addProperty(key.equals("zipCode") ? "zipcode" : key, e.getValue());
        }
        BackendServer.Part document = call.parts.get("document");
        if (document != null && document.fileName != null) {
            r.account.addProperty("document", server.storeFile("doc", document.fileName, document.contentType, document.content));
        }
        r.account.addProperty("lastUpdate", Instant.now().toString());
        return msg("Account updated");
    }

    private Object status(BackendServer.Call call) {
        Responder r = responders.get(call.required("udid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("validated", r != null);
        JsonElement trained = r == null ? null : r.account.get("trained");
        answer.add("trained", trained);
        return answer;
    }

    private Object delete(BackendServer.Call call) {
        responders.remove(find(call).udid);
        return msg("Account deleted");
    }

    private Object refreshFirebaseToken(BackendServer.Call call) {
        Responder r = find(call);
        r.firebaseToken = call.required("firebaseToken");
        JsonObject samaritain = new JsonObject();
        samaritain.addProperty("credentialsToken", r.registrationToken);
        JsonObject answer = msg("OK");
        answer.add("samaritain", samaritain);
        return answer;
    }

    private Object locationUpdate(BackendServer.Call call) {
        Responder r = find(call);
        r.account.addProperty("lat", call.number("lat"));
        r.account.addProperty("lon", call.number("lon"));
        r.locatedAt = System.currentTimeMillis();
        return msg("OK");
    }

    private Object isAlive(BackendServer.Call call) {
        Responder r = find(call);
        r.aliveAt = System.currentTimeMillis();
        JsonObject answer = new JsonObject();
        answer.addProperty("udid", r.udid);
        answer.addProperty("idCall", call.integer("idCall"));
        answer.addProperty("data", call.param("data"));
        answer.addProperty("mobile", call.param("mobile"));
        return answer;
    }

    /** duration in seconds, as the app sends it; 0 ends the do-not-disturb time. */
    private Object doNotDisturb(BackendServer.Call call) {
        Responder r = find(call);
        long seconds = call.integer("duration");
        r.dndUntil = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        JsonObject answer = msg(seconds > 0 ? "Do not disturb for " + seconds / 60 + " min" : "Do not disturb off");
        answer.addProperty("enabled", seconds > 0 ? 1 : 0);
        return answer;
    }

    private Object equipmentStatus(BackendServer.Call call) {
        Responder r = find(call);
        int state = (int) call.integer("state");
        r.equipment.put(call.required("type"), state);
        JsonObject answer = msg("OK");
        answer.addProperty("enabled", state);
        return answer;
    }

    /** An account known by its old udid or its phone moves to a new "BS-" udid. */
    private Object updateAndroidVersion(BackendServer.Call call) {
        Responder r = responders.get(call.param("udid"));
        String phone = call.param("phoneNumber");
        if (r == null && phone != null) {
            for (Responder each : responders.values()) {
                if (phone.equals(each.phone)) r = each;
            }
        }
        JsonObject answer = new JsonObject();
        if (r == null) {
            answer.addProperty("status", "NOK");
            return answer;
        }
        responders.remove(r.udid);
        r.udid = "BS-" + UUID.randomUUID();
        r.account.addProperty("udid", r.udid);
        if (call.param("pushToken") != null) r.firebaseToken = call.param("pushToken");
        responders.put(r.udid, r);
        answer.addProperty("status", "OK");
        answer.addProperty("udid", r.udid);
        return answer;
    }

    /** A device test: a TEST push to the device; its end measures the round trip. */
    private Object testStart(BackendServer.Call call) {
        long id = nextTestId++;
        tests.put(id, new long[]{System.currentTimeMillis(), 0});
        String firebaseToken = call.param("firebaseToken");
        Map<String, String> push = new LinkedHashMap<>();
        push.put("to", firebaseToken);
        push.put("localisation", "4");
        push.put("alertId", String.valueOf(id));
        outbox.add(push);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("message_id", "test-" + id);
        return answer;
    }

    private Object testEnd(BackendServer.Call call) {
        long id = call.integer("idTestConnection");
        long[] times = tests.get(id);
        if (times == null) throw new BackendServer.Failure(404, "No test " + id);
        if (times[1] == 0) times[1] = System.currentTimeMillis();
        JsonObject rtt = new JsonObject();
        rtt.addProperty("milliseconds", times[1] - times[0]);
        JsonObject answer = new JsonObject();
        answer.addProperty("startTime", Instant.ofEpochMilli(times[0]).toString());
        answer.addProperty("endTime", Instant.ofEpochMilli(times[1]).toString());
        answer.add("RTT", rtt);
        return answer;
    }

    /** An alert at the given position, pushed to the responder who asked for it. */
    private Object alertSimulation(BackendServer.Call call) {
        Responder r = find(call);
        long id = nextAlertId++;
        JsonObject alert = new JsonObject();
        alert.addProperty("id", id);
        alert.addProperty("lat", call.number("lat"));
        alert.addProperty("lon", call.number("lon"));
        alert.addProperty("simulation", true);
        alert.addProperty("udid", r.udid);
        alert.addProperty("created", System.currentTimeMillis());
        for (String list : new String[]{"logs", "engagements", "statuses", "callRequests"}) alert.add(list, new JsonArray());
        alerts.put(id, alert);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("to", r.firebaseToken);
        push.put("localisation", "9");
        push.put("alertId", String.valueOf(id));
        push.put("lat", alert.get("lat").getAsString());
        push.put("lon", alert.get("lon").getAsString());
        push.put("radius", "1");
        push.put("testMode", "1");
        // The victim's address as the alert gives it (here its coordinates); "" = the position is exact.
        push.put("address", alert.get("lat").getAsString() + ", " + alert.get("lon").getAsString());
        push.put("accuracy", "");
        outbox.add(push);
        JsonObject answer = msg("Alert simulated");
        answer.addProperty("alertId", id);
        return answer;
    }

    private Object alertLog(BackendServer.Call call) {
        JsonObject alert = alert(call.integer("alertId"));
        JsonObject log = new JsonObject();
        for (String key : new String[]{"udid", "lat", "lon", "trained"}) log.addProperty(key, call.param(key));
        alert.getAsJsonArray("logs").add(log);
        return new JsonObject();
    }

    private Object callRequest(BackendServer.Call call) {
        JsonObject body = call.json();
        alert(body.get("alertId").getAsLong()).getAsJsonArray("callRequests").add(body);
        return true;
    }

    private Object alertStatus(BackendServer.Call call) {
        JsonObject body = call.json();
        alert(body.get("alertId").getAsLong()).getAsJsonArray("statuses").add(body);
        return new JsonObject();
    }

    /** An accepted engagement gets the alert's video session and a token of its own. */
    private Object engagement(BackendServer.Call call) {
        JsonObject body = call.json();
        long alertId = body.get("alertId").getAsLong();
        JsonObject alert = alert(alertId);
        alert.getAsJsonArray("engagements").add(body);
        JsonObject answer = new JsonObject();
        boolean accept = body.has("accept") && body.get("accept").getAsBoolean();
        answer.addProperty("videoSessionId", accept ? "session-" + alertId : null);
        answer.addProperty("videoToken", accept ? server.issueToken() : null);
        return answer;
    }

    /**
     * Today / Month: responders validated today / this month; Trigger: alerts; FranceDepartments:
     * French departments (first two digits of the zip code) with a responder; Country: countries
     * with a responder.
     */
    private Object statistics() {
        LocalDate today = LocalDate.now();
        long todayCount = 0;
        long monthCount = 0;
        Set<String> departments = new HashSet<>();
        Set<String> countries = new HashSet<>();
        for (Responder r : responders.values()) {
            LocalDate day = Instant.ofEpochMilli(r.validatedAt).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(today)) todayCount++;
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) monthCount++;
            if (r.country != null) countries.add(r.country.toUpperCase());
            String zip = AedRoutes.text(r.account, "zipcode");
            if ("FR".equalsIgnoreCase(r.country) && zip != null && zip.length() >= 2) departments.add(zip.substring(0, 2));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Today", todayCount);
        answer.addProperty("Month", monthCount);
        answer.addProperty("Trigger", alerts.size());
        answer.addProperty("FranceDepartments", departments.size());
        answer.addProperty("Country", countries.size());
        return answer;
    }
}
