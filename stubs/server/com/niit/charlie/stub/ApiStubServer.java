package com.niit.charlie.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's API server, for tests and manual runs. It answers the form-encoded POSTs
 * of APIService, whose query parameter {@code _r} names the route, with the JSON envelopes the
 * response models read: {"status","message","entity"} or, for list routes, {"status","message",
 * "result"}. Status 1 is success, 0 a service error with a message, 2 a team already renamed, and 4
 * a token and user_id that match no live login.
 * <p>
 * All data comes from seed.json (a class-path resource, else stubs/server/seed.json); logins,
 * push ids, completed tasks, team renames and read notifications live in memory until stop.
 */
public final class ApiStubServer {

    /** Points one score criterion can earn; a task's total score is this times its criteria. */
    private static final int CRITERION_MAX = 500;
    private static final String NO_TEAM = "You are not associated with any team";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route's reply to the form fields; user is the logged-in user, or null on open routes. */
    private interface Route {
        JsonObject reply(Map<String, String> form, JsonObject user);
    }

    private final HttpServer http;
    private final JsonObject app;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    private final Map<String, JsonObject> batches = new LinkedHashMap<>();
    /** Every task by id, each given its "batch" id and its day's "date" at load. */
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final List<JsonObject> scores;
    private final List<JsonObject> notifications;
    private final JsonObject documents;
    private final DateTimeFormatter dayFormat;
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> userRoutes = new HashMap<>();

    private final Map<String, String> liveTokens = new HashMap<>();      // user id -> token
    private final Map<String, String> pushIds = new HashMap<>();         // device id -> push id
    private final Set<String> completedTasks = new HashSet<>();          // "teamId/taskId"
    private final Map<String, String> teamRenames = new HashMap<>();     // team id -> new name
    private final Set<Integer> readNotifications = new HashSet<>();
    private final List<String> calls = new ArrayList<>();                // routes called, in order
    private final SecureRandom random = new SecureRandom();

    private ApiStubServer(int port) throws IOException {
        JsonObject seed = loadSeed();
        app = seed.getAsJsonObject("app");
        dayFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).withZone(ZoneId.of(str(app, "time_zone")));
        for (JsonObject u : list(seed.get("users"))) users.put(id(u), u);
        for (JsonObject t : list(seed.get("teams"))) teams.put(id(t), t);
        for (JsonObject b : list(seed.get("batches"))) {
            batches.put(id(b), b);
            for (JsonObject t : list(b.get("tasks"))) {
                t.addProperty("batch", id(b));
                t.add("date", b.getAsJsonArray("days").get(t.get("day").getAsInt() - 1));
                tasks.put(id(t), t);
            }
        }
        scores = list(seed.get("scores"));
        notifications = list(seed.get("notifications"));
        documents = seed.getAsJsonObject("documents");

        openRoutes.put("login", (f, u) -> login(f));
        openRoutes.put("save_notification_id", (f, u) -> saveNotificationId(f));
        openRoutes.put("webtoken", (f, u) -> ok(obj("web_token", newToken())));
        openRoutes.put("get/document", (f, u) -> document(f));
        openRoutes.put("get/latest_version", (f, u) -> ok(app.get("latest_version")));
        userRoutes.put("logout", (f, u) -> logout(u));
        userRoutes.put("user", (f, u) -> userDetails(u));
        userRoutes.put("homepage", (f, u) -> homePage(u));
        userRoutes.put("batchdays", (f, u) -> batchDays(u));
        userRoutes.put("activity/details", this::activityDetails);
        userRoutes.put("activity/detailsbytask", this::taskDetails);
        userRoutes.put("activity/submission", this::submission);
        userRoutes.put("teamwisescore", (f, u) -> teamWiseScore(u));
        userRoutes.put("teamactivityscore", this::teamActivityScore);
        userRoutes.put("participant", (f, u) -> participants(u));
        userRoutes.put("schedule", (f, u) -> schedule(f));
        userRoutes.put("locationmap", (f, u) -> ok(obj("location_map", str(app, "location_map"))));
        userRoutes.put("notification_count", (f, u) -> ok(obj("UnreadCount", unreadCount(u))));
        userRoutes.put("notifications", (f, u) -> notificationList(u));
        userRoutes.put("update_unread_notification", this::markRead);
        userRoutes.put("teamname/update", this::renameTeam);
        userRoutes.put("feedback", this::feedback);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ApiStubServer start(int port) throws IOException {
        return new ApiStubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The push id that a device last saved, or null: what the app has sent. */
    public synchronized String pushIdOf(String deviceId) {
        return pushIds.get(deviceId);
    }

    public void stop() {
        http.stop(0);
    }

    /** The routes called so far, in order, so that a test can see what the app sent. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Sets the latest Android version that get/latest_version answers. */
    public synchronized void setLatestVersion(String version) {
        app.getAsJsonObject("latest_version").getAsJsonObject("android").addProperty("version", version);
    }

    /** Runs the stub on the port given as the first argument (8080 by default). */
    public static void main(String[] args) throws IOException {
        ApiStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getBaseUrl());
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs/server/seed.json"));
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    /** Takes an event off its batch's schedule, as the organisers would cancel it. */
    public synchronized void cancelEvent(String eventId) {
        for (JsonObject batch : batches.values()) {
            JsonArray events = batch.getAsJsonArray("events");
            for (int i = events.size() - 1; i >= 0; i--) {
                if (id(events.get(i).getAsJsonObject()).equals(eventId)) events.remove(i);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String route = parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("_r", "");
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            JsonObject reply;
            int code = 200;
            try {
                synchronized (this) {
                    calls.add(route);
                    reply = dispatch(route, form);
                }
                if (reply == null) {
                    code = 404;
                    reply = fail(0, "Unknown route: " + route);
                }
            } catch (RuntimeException e) {
                code = 500;
                reply = fail(0, "Server error: " + e);
            }
            byte[] body = GSON.toJson(reply).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    /** The reply of the route, null for an unknown one; user routes need a live token first. */
    private JsonObject dispatch(String route, Map<String, String> form) {
        Route open = openRoutes.get(route);
        if (open != null) return open.reply(form, null);
        Route secured = userRoutes.get(route);
        if (secured == null) return null;
        JsonObject user = users.get(form.get("user_id"));
        String token = form.get("token");
        if (user == null || token == null || !token.equals(liveTokens.get(id(user))))
            return fail(4, "Your session has expired, please log in again");
        return secured.reply(form, user);
    }

    // ---- open routes ----

    private JsonObject login(Map<String, String> form) {
        for (JsonObject user : users.values()) {
            if (str(user, "user_name").equalsIgnoreCase(form.getOrDefault("user_name", ""))
                    && str(user, "password").equals(form.get("password"))) {
                String token = newToken();
                liveTokens.put(id(user), token);
                return ok(obj("token", token, "user_name", str(user, "user_name"),
                        "email_id", str(user, "email"), "user_id", id(user)));
            }
        }
        return fail(0, "Invalid username or password");
    }

    private JsonObject saveNotificationId(Map<String, String> form) {
        String pushId = form.getOrDefault("notification_id", "").trim();
        if (pushId.isEmpty()) return fail(0, "notification_id is required");
        pushIds.put(form.getOrDefault("device_id", ""), pushId);
        return ok(new JsonObject());
    }

    private JsonObject document(Map<String, String> form) {
        String name = form.getOrDefault("file_name", "").replace(".pdf", "").trim();
        if (!users.containsKey(form.get("user_id")) || !documents.has(name)) return fail(0, "File not found");
        return ok(obj("file_content", str(documents, name)));
    }

    // ---- user routes ----

    private JsonObject logout(JsonObject user) {
        liveTokens.remove(id(user));
        return ok(new JsonObject());
    }

    private JsonObject userDetails(JsonObject user) {
        JsonObject team = teamOf(user);
        return ok(obj("name", str(user, "name"), "email_id", str(user, "email"), "division", str(user, "division"),
                "team", team == null ? "" : teamName(team), "initial_name", str(user, "initials")));
    }

    /** A user without a team gets an empty no_of_days, which the app answers with a logout. */
    private JsonObject homePage(JsonObject user) {
        JsonObject batch = batchOf(user);
        return ok(obj("no_of_days", batch == null ? new JsonArray() : batch.get("days"),
                "current_date", Instant.now().getEpochSecond(), "batch_id", batch == null ? "" : id(batch),
                "initial_name", str(user, "initials"), "profile_name", str(user, "name"),
                "location", str(app, "location"), "notification_count", unreadCount(user)));
    }

    private JsonObject batchDays(JsonObject user) {
        JsonObject batch = batchOf(user);
        if (batch == null) return fail(0, NO_TEAM);
        JsonArray days = new JsonArray();
        JsonArray dates = batch.getAsJsonArray("days");
        for (int i = 0; i < dates.size(); i++) days.add(obj("batch_id", id(batch), "day", i + 1, "date", dates.get(i)));
        return okList(days);
    }

    /** The tasks of batch_id whose day is date: the epoch seconds of a no_of_days entry, as text. */
    private JsonObject activityDetails(Map<String, String> form, JsonObject user) {
        JsonObject team = teamOf(user);
        if (team == null) return fail(0, NO_TEAM);
        JsonArray result = new JsonArray();
        for (JsonObject task : tasks.values()) {
            if (str(task, "batch").equals(str(team, "batch")) && str(task, "batch").equals(form.get("batch_id"))
                    && str(task, "date").equals(form.get("date")))
                result.add(taskJson(task, id(team)));
        }
        return result.size() == 0 ? fail(0, "No activity found") : okList(result);
    }

    private JsonObject taskDetails(Map<String, String> form, JsonObject user) {
        JsonObject team = teamOf(user);
        if (team == null) return fail(0, NO_TEAM);
        JsonObject task = tasks.get(form.get("task_id"));
        if (task == null || !str(task, "batch").equals(str(team, "batch"))) return fail(0, "Task not found");
        return ok(taskJson(task, id(team)));
    }

    /** Only a Released task can be submitted; it becomes Completed for the user's whole team. */
    private JsonObject submission(Map<String, String> form, JsonObject user) {
        JsonObject team = teamOf(user);
        if (team == null) return fail(0, NO_TEAM);
        JsonObject task = tasks.get(form.get("task_id"));
        if (task == null || !str(task, "batch").equals(str(team, "batch"))) return fail(0, "Task not found");
        String status = status(task, id(team));
        if (!status.equals("Released")) return fail(0, "This task is " + status + " and cannot be submitted");
        completedTasks.add(id(team) + "/" + id(task));
        return ok(new JsonObject());
    }

    /** Every team of the user's batch with its summed task scores and their maximum. */
    private JsonObject teamWiseScore(JsonObject user) {
        JsonObject own = teamOf(user);
        if (own == null) return fail(0, NO_TEAM);
        JsonArray result = new JsonArray();
        for (JsonObject team : teams.values()) {
            if (!str(team, "batch").equals(str(own, "batch"))) continue;
            int score = 0, total = 0;
            for (JsonObject s : scoresOf(id(team))) {
                score += points(s)[0];
                total += points(s)[1];
            }
            result.add(obj("team_id", id(team), "team_name", teamName(team), "team_score", String.valueOf(score),
                    "total_score", String.valueOf(total), "batch_id", str(team, "batch"), "color_code", str(team, "color")));
        }
        return okList(result);
    }

    /** The scored tasks of team_id, or of the user's own team when none is given. */
    private JsonObject teamActivityScore(Map<String, String> form, JsonObject user) {
        String teamId = form.getOrDefault("team_id", "");
        JsonObject team = teamId.isEmpty() ? teamOf(user) : teams.get(teamId);
        if (team == null) return fail(0, teamId.isEmpty() ? NO_TEAM : "Team not found");
        JsonArray result = new JsonArray();
        for (JsonObject s : scoresOf(id(team))) {
            JsonObject task = tasks.get(str(s, "task"));
            int[] points = points(s);
            result.add(obj("task_id", id(task), "team_id", id(team), "team_name", teamName(team),
                    "task_name", str(task, "title"), "task_date", dayFormat.format(Instant.ofEpochSecond(task.get("date").getAsLong())),
                    "task_score", String.valueOf(points[0]), "total_score", String.valueOf(points[1]),
                    "task_description_url", taskUrl(id(task), "overview")));
        }
        return result.size() == 0 ? fail(0, "No score available yet") : okList(result);
    }

    private JsonObject participants(JsonObject user) {
        JsonObject team = teamOf(user);
        if (team == null) return fail(0, NO_TEAM);
        JsonArray result = new JsonArray();
        for (JsonObject member : users.values()) {
            if (id(team).equals(str(member, "team")))
                result.add(obj("participant_name", str(member, "name"), "user_id", id(member), "intial", str(member, "initials")));
        }
        return okList(result);
    }

    private JsonObject schedule(Map<String, String> form) {
        JsonObject batch = batches.get(form.get("batch_id"));
        if (batch == null || batch.getAsJsonArray("events").size() == 0) return fail(0, "No events found");
        JsonArray result = new JsonArray();
        for (JsonObject event : list(batch.get("events"))) {
            result.add(obj("start_time", event.get("start"), "end_time", event.get("end"), "task_name", str(event, "name"),
                    "color_code", str(event, "color"),
                    "task_description_url", str(app, "event_url").replace("{event}", id(event))));
        }
        return okList(result);
    }

    private JsonObject notificationList(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonObject n : notificationsOf(user)) {
            String timeZone = n.has("time_zone") ? str(n, "time_zone") : str(app, "time_zone");
            result.add(obj("id", n.get("id"), "is_read", isRead(n), "send_date", n.get("send_date"), "time_zone", timeZone,
                    "notification_type", str(n, "type"), "subject", str(n, "subject"), "message", str(n, "message"),
                    "file_type", str(n, "file_type"), "file_path", str(n, "file_path")));
        }
        return okList(result);
    }

    private JsonObject markRead(Map<String, String> form, JsonObject user) {
        for (JsonObject n : notificationsOf(user)) {
            if (str(n, "id").equals(form.get("notification_id"))) {
                readNotifications.add(n.get("id").getAsInt());
                return ok(new JsonObject());
            }
        }
        return fail(0, "Notification not found");
    }

    /** A team may be renamed once; a second rename gets status 2. */
    private JsonObject renameTeam(Map<String, String> form, JsonObject user) {
        JsonObject team = teamOf(user);
        String name = form.getOrDefault("team_name", "").trim();
        if (team == null) return fail(0, NO_TEAM);
        if (name.isEmpty()) return fail(0, "Team name is required");
        if (teamRenames.containsKey(id(team))) return fail(2, "Team name has already been updated");
        for (JsonObject other : teams.values()) {
            if (other != team && teamName(other).equalsIgnoreCase(name)) return fail(0, "Team name is already taken");
        }
        teamRenames.put(id(team), name);
        return ok(new JsonObject());
    }

    /** The score details of task_id for team_id (the user's own team when none is given). */
    private JsonObject feedback(Map<String, String> form, JsonObject user) {
        JsonObject own = teamOf(user);
        String teamId = form.getOrDefault("team_id", own == null ? "" : id(own));
        for (JsonObject s : scores) {
            if (str(s, "task").equals(form.get("task_id")) && str(s, "team").equals(teamId)) {
                JsonObject task = tasks.get(str(s, "task"));
                int[] points = points(s);
                return ok(obj("overall_feedback", str(s, "overall_feedback"), "team_name", teamName(teams.get(str(s, "team"))),
                        "task_id", id(task), "task_name", str(task, "title"),
                        "task_date", dayFormat.format(Instant.ofEpochSecond(task.get("date").getAsLong())),
                        "task_score", String.valueOf(points[0]), "total_score", String.valueOf(points[1]),
                        "score_detail", s.get("details")));
            }
        }
        return fail(0, "Feedback not available");
    }

    // ---- data helpers ----

    private JsonObject teamOf(JsonObject user) {
        String teamId = str(user, "team");
        return teamId == null ? null : teams.get(teamId);
    }

    private JsonObject batchOf(JsonObject user) {
        JsonObject team = teamOf(user);
        return team == null ? null : batches.get(str(team, "batch"));
    }

    private String teamName(JsonObject team) {
        return teamRenames.getOrDefault(id(team), str(team, "name"));
    }

    /** The team's status for the task: Completed once submitted, else the seed's, else Locked. */
    private String status(JsonObject task, String teamId) {
        if (completedTasks.contains(teamId + "/" + id(task))) return "Completed";
        String seeded = str(task.getAsJsonObject("status"), teamId);
        return seeded == null ? "Locked" : seeded;
    }

    private JsonObject taskJson(JsonObject task, String teamId) {
        String status = status(task, teamId);
        return obj("task_id", id(task), "task_title", str(task, "title"),
                "overview_url", taskUrl(id(task), "overview"), "instruction_url", taskUrl(id(task), "instruction"),
                "document_url", taskUrl(id(task), "document"), "is_completed", status,
                "is_locked", status.equals("Locked") ? "1" : "0", "end_date", str(task, "end_date"));
    }

    private String taskUrl(String taskId, String page) {
        return str(app, "task_url").replace("{task}", taskId).replace("{page}", page);
    }

    /** The team's scores in task order. */
    private List<JsonObject> scoresOf(String teamId) {
        List<JsonObject> result = new ArrayList<>();
        for (String taskId : tasks.keySet()) {
            for (JsonObject s : scores) {
                if (str(s, "team").equals(teamId) && str(s, "task").equals(taskId)) result.add(s);
            }
        }
        return result;
    }

    /** {sum of the criteria's task_score, CRITERION_MAX times the number of criteria}. */
    private static int[] points(JsonObject score) {
        int sum = 0;
        List<JsonObject> details = list(score.get("details"));
        for (JsonObject d : details) sum += Integer.parseInt(str(d, "task_score"));
        return new int[]{sum, CRITERION_MAX * details.size()};
    }

    private List<JsonObject> notificationsOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject n : notifications) if (id(user).equals(str(n, "user"))) result.add(n);
        return result;
    }

    private String isRead(JsonObject notification) {
        return readNotifications.contains(notification.get("id").getAsInt()) ? "1" : str(notification, "is_read");
    }

    private int unreadCount(JsonObject user) {
        int count = 0;
        for (JsonObject n : notificationsOf(user)) if (isRead(n).equals("0")) count++;
        return count;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ---- JSON helpers ----

    private static JsonObject ok(JsonElement entity) {
        JsonObject reply = fail(1, "Success");
        reply.add("entity", entity);
        return reply;
    }

    private static JsonObject okList(JsonArray result) {
        JsonObject reply = fail(1, "Success");
        reply.add("result", result);
        return reply;
    }

    /** An envelope without payload; with status 1 it is the base of ok and okList. */
    private static JsonObject fail(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    /** An object from key, value pairs; values are JSON elements, strings or numbers. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) result.add(e.getAsJsonObject());
        return result;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }
}
