/*
 * Stand-in (stubs/) for the backend's AED and training-centre endpoints, part of BackendServer:
 * AEDs added (multipart, with pictures) and suggested edits merged, details by id, those around a
 * position sorted by distance, reports, confirmations, counts and statistics from what is stored,
 * pictures served back.
 */
package org.aedmap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AedRoutes {

    /** Most AEDs one aroundMe answer lists (the app sends no radius). */
    static final int AROUND_ME_LIMIT = 100;

    private final BackendServer server;
    /** AED id → the AED as the app describes it (AedDetails' JSON), plus its media. */
    final Map<Long, JsonObject> aeds = new LinkedHashMap<>();
    final Map<Long, Long> createdAt = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** Training centres; the app has no call that adds one, so the list stays empty. */
    final List<JsonObject> trainingCenters = new ArrayList<>();
    private long nextAedId = 1;
    private long nextMediaId = 1;

    AedRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "app/core/aed/report", true, this::report);
        server.route("POST", "app/core/aed", true, call -> add(call, false));
        server.route("POST", "app/core/aed/suggest", true, call -> add(call, true));
        server.route("GET", "app/core/aed/aroundMe", true, this::aroundMe);
        server.route("GET", "app/core/aed/count", true, call -> count());
        server.route("POST", "app/core/aed/validate", true, this::validate);
        server.route("GET", "app/core/aed/(\\d+)", true, call -> find(Long.parseLong(call.match.group(1))));
        server.route("GET", "services/aed/countStatistics", true, call -> statistics());
        server.route("GET", "app/core/aed/(?:file|filePartner)/([^/]+)", false, call -> server.file(call.match.group(1)));
        server.route("GET", "app/core/trainingCenter/aroundMe", true, this::trainingAroundMe);
    }

    JsonObject find(long id) {
        JsonObject aed = aeds.get(id);
        if (aed == null) throw new BackendServer.Failure(404, "No AED " + id);
        return aed;
    }

    /**
     * add: a new AED from the "values" part. suggest: "values" with status UPD and the id of a
     * stored AED is merged into it; otherwise (ADD) it is a new AED. Pictures become its media.
     */
    private Object add(BackendServer.Call call, boolean suggest) {
        String values = call.required("values");
        JsonObject sent = BackendServer.GSON.fromJson(values, JsonObject.class);
        JsonObject aed;
        boolean update = suggest && "UPD".equals(text(sent, "status")) && sent.has("id") && !sent.get("id").isJsonNull();
        if (update) {
            aed = find(sent.get("id").getAsLong());
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (e.getKey().equals("id")) continue;
                JsonElement old = aed.get(e.getKey());
                if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet()) {
                        old.getAsJsonObject().add(inner.getKey(), inner.getValue());
                    }
                } else {
                    aed.add(e.getKey(), e.getValue());
                }
            }
        } else {
            if (!sent.has("lat") || !sent.has("lon") || sent.get("lat").isJsonNull() || sent.get("lon").isJsonNull()) {
                throw new BackendServer.Failure(400, "An AED needs lat and lon");
            }
            aed = sent;
            long id = nextAedId++;
            aed.addProperty("id", id);
            if (!aed.has("validate") || aed.get("validate").isJsonNull()) aed.addProperty("validate", 0);
            aed.add("media", new JsonArray());
            aeds.put(id, aed);
            createdAt.put(id, System.currentTimeMillis());
        }
        // The add form sends alwaysOpened as true/false; the app reads it back as an Integer (Aed).
        JsonElement alwaysOpened = aed.get("alwaysOpened");
        if (alwaysOpened != null && alwaysOpened.isJsonPrimitive() && alwaysOpened.getAsJsonPrimitive().isBoolean()) {
            aed.addProperty("alwaysOpened", alwaysOpened.getAsBoolean() ? 1 : 0);
        }
        String source = call.param("source");
        if (source != null) aed.addProperty("source", source);
        JsonArray media = aed.has("media") && aed.get("media").isJsonArray() ? aed.getAsJsonArray("media") : new JsonArray();
        aed.add("media", media);
        for (BackendServer.Part picture : call.fileParts) {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextMediaId++);
            m.addProperty("type", "image");
            m.addProperty("fileName", server.storeFile("aed" + aed.get("id").getAsLong(), picture.fileName, picture.contentType, picture.content));
            media.add(m);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", aed.get("id").getAsLong());
        return answer;
    }

    private Object aroundMe(BackendServer.Call call) {
        double lat = call.number("lat");
        double lon = call.number("lon");
        List<JsonObject> sorted = new ArrayList<>(aeds.values());
        sorted.sort(Comparator.comparingDouble(a -> Geo.metres(lat, lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble())));
        JsonArray list = new JsonArray();
        for (JsonObject aed : sorted.subList(0, Math.min(AROUND_ME_LIMIT, sorted.size()))) list.add(aed);
        JsonObject answer = new JsonObject();
        answer.add("aeds", list);
        return answer;
    }

    private Object count() {
        JsonObject answer = new JsonObject();
        answer.addProperty("count", aeds.size());
        return answer;
    }

    private Object report(BackendServer.Call call) {
        long aedId = call.integer("idAed");
        find(aedId);
        JsonObject report = new JsonObject();
        report.addProperty("id", reports.size() + 1);
        report.addProperty("idAed", aedId);
        for (String key : new String[]{"problem", "description", "email", "udid"}) report.addProperty(key, call.param(key));
        reports.add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", report.get("id").getAsLong());
        return answer;
    }

    /** A confirmation that the AED is there: its validate flag becomes 1. */
    private Object validate(BackendServer.Call call) {
        JsonObject aed = find(call.integer("id"));
        aed.addProperty("validate", 1);
        aed.addProperty("validationSource", call.param("source"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", aed.get("id").getAsLong());
        answer.addProperty("validate", 1);
        return answer;
    }

    /** Global: all AEDs; Month and Today: added this month / today; CountryCount: countries with an AED. */
    private Object statistics() {
        LocalDate today = LocalDate.now();
        long todayCount = 0;
        long monthCount = 0;
        for (long created : createdAt.values()) {
            LocalDate day = Instant.ofEpochMilli(created).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(today)) todayCount++;
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) monthCount++;
        }
        Set<String> countries = new HashSet<>();
        for (JsonObject aed : aeds.values()) {
            String country = text(aed, "country");
            if (country != null && !country.isEmpty()) countries.add(country.toLowerCase());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Global", aeds.size());
        answer.addProperty("Month", monthCount);
        answer.addProperty("Today", todayCount);
        answer.addProperty("CountryCount", countries.size());
        return answer;
    }

    private Object trainingAroundMe(BackendServer.Call call) {
        double lat = call.number("lat");
        double lon = call.number("lon");
        List<JsonObject> sorted = new ArrayList<>(trainingCenters);
        sorted.sort(Comparator.comparingDouble(c -> Geo.metres(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble())));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("trainingCenters", list);
        return answer;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
