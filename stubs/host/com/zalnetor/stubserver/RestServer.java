// Stand-in for the app's REST server (which can't be had here): the endpoints of
// com.pelraro.retrofit.WebApi that the app calls, answered from its own data file
// (server-data.json) and kept in memory, on the JDK's HttpServer at 127.0.0.1.
package com.zalnetor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RestServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA_FILE = "stubs/host/server-data.json";

    private static final String DELIVER_SUCCESS = "Success. Flag is delivered.";
    private static final String PICKUP_SUCCESS = "Success. Flag is picked-up.";

    private final int requestedPort;
    private final JsonArray drivers;
    private final JsonArray events;
    // job_id -> the job as the app gets it; job_id -> its event; job_id -> true for deliveries
    private final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<String, JsonObject> jobEvent = new HashMap<>();
    private final Map<String, Boolean> jobIsDelivery = new HashMap<>();
    // auth_token -> user_id
    private final Map<String, String> tokens = new HashMap<>();
    // "/DeliveryImages/<file>" or "/PickupImages/<file>" -> bytes
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;
    private int imageCount;

    public RestServer(int port, File dataFile) throws IOException {
        requestedPort = port;
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        drivers = data.getAsJsonArray("drivers");
        events = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            addJobs(event, event.getAsJsonArray("deliveries"), true);
            addJobs(event, event.getAsJsonArray("pickups"), false);
            events.add(event);
        }
    }

    private void addJobs(JsonObject event, JsonArray list, boolean delivery) {
        for (JsonElement j : list) {
            JsonObject job = j.getAsJsonObject();
            String id = job.get("job_id").getAsString();
            jobs.put(id, job);
            jobEvent.put(id, event);
            jobIsDelivery.put(id, delivery);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/DeliveryImages/", this::handleImage);
        server.createContext("/PickupImages/", this::handleImage);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's Retrofit client uses. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    /** A copy of the stored delivery or pickup, or null for an unknown job. */
    public synchronized JsonObject job(String jobId) {
        JsonObject job = jobs.get(jobId);
        return job == null ? null : job.deepCopy();
    }

    /** The stored bytes of a photo, by its image_url (or its path), or null. */
    public synchronized byte[] image(String imageUrl) {
        int at = imageUrl.indexOf("/DeliveryImages/");
        if (at < 0) at = imageUrl.indexOf("/PickupImages/");
        return at < 0 ? null : images.get(imageUrl.substring(at));
    }

    // ---- /api/ ----

    private synchronized void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        String call = ex.getRequestMethod() + " " + name;
        if (call.equals("POST DriverLogin")) {
            login(ex);
            return;
        }
        if (!call.equals("GET GetAllEvents") && !call.equals("GET DeliveryList") && !call.equals("GET PickupList")
                && !call.equals("POST FlagDelivery") && !call.equals("POST FlagPickup")
                && !call.equals("POST UpdateGeocode")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("auth_token");
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            sendJson(ex, 401, result(false, "Unauthorized"));
            return;
        }
        switch (name) {
            case "GetAllEvents": allEvents(ex, userId); break;
            case "DeliveryList": jobList(ex, userId, true); break;
            case "PickupList": jobList(ex, userId, false); break;
            case "FlagDelivery": flag(ex, userId, true); break;
            case "FlagPickup": flag(ex, userId, false); break;
            default: updateGeocode(ex, userId); break;
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(readBody(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        String username = body.has("username") ? body.get("username").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (JsonElement d : drivers) {
            JsonObject driver = d.getAsJsonObject();
            if (driver.get("username").getAsString().equals(username)
                    && driver.get("password").getAsString().equals(password)) {
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) token.append(String.format("%02x", b));
                tokens.put(token.toString(), driver.get("user_id").getAsString());
                JsonObject answer = result(true, "Login successful.");
                answer.addProperty("auth_token", token.toString());
                for (String key : new String[]{"user_id", "name", "email", "profile_pic_url", "time_Interval"}) {
                    answer.add(key, driver.get(key));
                }
                sendJson(ex, 200, answer);
                return;
            }
        }
        sendJson(ex, 200, result(false, "Invalid username or password."));
    }

    private void allEvents(HttpExchange ex, String userId) throws IOException {
        if (!userId.equals(query(ex).get("user_id"))) {
            sendJson(ex, 200, result(false, "Invalid user."));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("user_id").getAsString().equals(userId)) {
                JsonObject item = new JsonObject();
                item.add("event_Id", event.get("event_Id"));
                item.add("event_name", event.get("event_name"));
                list.add(item);
            }
        }
        JsonObject answer = result(true, "Success.");
        answer.add("allEvents", list);
        sendJson(ex, 200, answer);
    }

    private void jobList(HttpExchange ex, String userId, boolean deliveries) throws IOException {
        Map<String, String> query = query(ex);
        JsonObject event = null;
        for (JsonElement e : events) {
            if (e.getAsJsonObject().get("event_Id").getAsString().equals(query.get("event_id"))) {
                event = e.getAsJsonObject();
            }
        }
        if (!userId.equals(query.get("user_id")) || event == null
                || !event.get("user_id").getAsString().equals(userId)) {
            sendJson(ex, 200, result(false, "Event not found."));
            return;
        }
        JsonObject answer = result(true, "Success.");
        answer.add(deliveries ? "allDeliveries" : "allPickups",
                event.getAsJsonArray(deliveries ? "deliveries" : "pickups"));
        sendJson(ex, 200, answer);
    }

    private void flag(HttpExchange ex, String userId, boolean delivery) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        List<Part> parts = Part.parse(readBody(ex), contentType);
        Map<String, String> fields = new HashMap<>();
        for (Part part : parts) {
            if (part.filename == null) fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
        }
        String jobId = fields.get("job_id");
        JsonObject job = jobId == null ? null : jobs.get(jobId);
        if (job == null || jobIsDelivery.get(jobId) != delivery || !userId.equals(fields.get("user_id"))
                || !jobEvent.get(jobId).get("user_id").getAsString().equals(userId)) {
            sendJson(ex, 200, result(false, "Job not found."));
            return;
        }
        job.addProperty("flag_status", fields.get("flag_status"));
        job.addProperty("completed_flags", Integer.parseInt(fields.get("completed_flags").trim()));
        job.addProperty("notes", fields.get("notes"));
        job.addProperty("latitude", Double.parseDouble(fields.get("latitude").trim()));
        job.addProperty("longitude", Double.parseDouble(fields.get("longitude").trim()));
        job.addProperty("date", fields.get(delivery ? "delivery_date" : "pickup_date"));
        for (Part part : parts) {
            if (part.name.equals("Images") && part.filename != null && !part.filename.isEmpty()) {
                imageCount++;
                String file = jobId + "_" + imageCount + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = (delivery ? "/DeliveryImages/" : "/PickupImages/") + file;
                images.put(path, part.data);
                JsonObject image = new JsonObject();
                image.addProperty("image_url", "http://127.0.0.1:" + getPort() + path);
                image.addProperty("job_id", Integer.parseInt(jobId));
                job.getAsJsonArray("job_images").add(image);
            }
        }
        sendJson(ex, 200, result(true, delivery ? DELIVER_SUCCESS : PICKUP_SUCCESS));
    }

    private void updateGeocode(HttpExchange ex, String userId) throws IOException {
        JsonObject body = JsonParser.parseString(new String(readBody(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        String jobId = body.has("job_id") && !body.get("job_id").isJsonNull() ? body.get("job_id").getAsString() : null;
        JsonObject job = jobId == null ? null : jobs.get(jobId);
        String bodyUser = body.has("user_id") && !body.get("user_id").isJsonNull() ? body.get("user_id").getAsString() : null;
        if (job == null || !userId.equals(bodyUser)
                || !jobEvent.get(jobId).get("user_id").getAsString().equals(userId)) {
            sendJson(ex, 200, result(false, "Job not found."));
            return;
        }
        job.addProperty("latitude", body.get("latitude").getAsDouble());
        job.addProperty("longitude", body.get("longitude").getAsDouble());
        sendJson(ex, 200, result(true, "Geocode updated successfully."));
    }

    // ---- images ----

    private synchronized void handleImage(HttpExchange ex) throws IOException {
        byte[] bytes = images.get(ex.getRequestURI().getPath());
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ex.getRequestURI().getPath().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, bytes);
    }

    // ---- helpers ----

    private static JsonObject result(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Runs the server alone: [port] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        RestServer server = new RestServer(port, data);
        server.start();
        System.out.println("REST server stand-in at " + server.getBaseUrl() + " (data " + data + ")");
    }
}
