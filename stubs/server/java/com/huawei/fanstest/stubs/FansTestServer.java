// Stands for the app's backend (every ApiUrls path), the account service's user-info call
// (ApiUrls.accountInfoUrl) and the single-sign-on pages (AuthUrls.redirectUrl, uniportalUrl), for
// tests and the start command: one HTTP server on loopback with in-memory state seeded from
// fanstest-server.json. The app reaches it when the system property fanstest.server holds its base
// (http://127.0.0.1:PORT). Run alone: FansTestServer <port>.
package com.huawei.fanstest.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

public class FansTestServer implements HttpHandler {
    /** The setting ApiUrls and AuthUrls read: this server's base, e.g. http://127.0.0.1:8080. */
    public static final String PROPERTY = "fanstest.server";
    /** Text HttpClient looks for in the environment page of a logged-out session. */
    static final String LOGGED_OUT_MARKER = "https://sso.example/auth/?redirect='+encodeURIComponent(location.href)";
    /** The sign-on error marker HttpClient.login reads as a wrong account or password. */
    static final String WRONG_PASSWORD_MARKER = "Uniportal-10000000";
    // Issue states; the app compares the last three by name (common2/IssueStatusChecks).
    static final String DRAFT = "草稿", HANDLING = "处理中", CONFIRMING = "提单人确认中", CLOSED = "提单人已关闭",
            REOPENED = "问题单重新申请";
    private static final String COOKIE = "FTSESSION";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** System properties key of a Runnable resetting the running server, usable from any class loader. */
    private static final String RESET = "fanstest.server.reset";
    /** System properties key of a Consumer replacing members of the running server's data, likewise. */
    private static final String PUT = "fanstest.server.put";
    /** System properties key of a Supplier of the running server's data as JSON text, likewise. */
    private static final String GET = "fanstest.server.get";
    private static FansTestServer running;

    private final HttpServer http;
    private final String base;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject db;
    private int seq;

    record Reply(int status, String type, byte[] body, String cookie) {}

    public FansTestServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fanstest-server");
            t.setDaemon(true);
            return t;
        }));
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        // The dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts one server on a free port unless the setting is already present; returns the setting. */
    public static synchronized String startIfNeeded() throws IOException {
        if (System.getProperty(PROPERTY) == null) {
            running = new FansTestServer(0);
            System.setProperty(PROPERTY, running.base);
            System.getProperties().put(RESET, (Runnable) running::reset);
            System.getProperties().put(PUT, (Consumer<String>) running::put);
            System.getProperties().put(GET, (Supplier<String>) running::data);
        }
        return System.getProperty(PROPERTY);
    }

    /** Reloads the seed of the server startIfNeeded started, even from another class loader. */
    public static void resetRunning() {
        Object reset = System.getProperties().get(RESET);
        if (reset instanceof Runnable) {
            ((Runnable) reset).run();
        }
    }

    /** Replaces members of the running server's data, e.g. {"surveys":[]}, until the next reset. */
    @SuppressWarnings("unchecked")
    public static void putRunning(String json) {
        ((Consumer<String>) System.getProperties().get(PUT)).accept(json);
    }

    /** The running server's data as JSON text, e.g. to see what the app sent it. */
    @SuppressWarnings("unchecked")
    public static String dataRunning() {
        return ((Supplier<String>) System.getProperties().get(GET)).get();
    }

    public static void main(String[] args) throws Exception {
        FansTestServer server = new FansTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FansTest server on " + server.base + "; start the app with -D" + PROPERTY + "=" + server.base);
        Thread.currentThread().join();
    }

    public String base() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops every session and change, and reloads the seed. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(FansTestServer.class.getResourceAsStream("/fanstest-server.json"),
                StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
        seq = 1000;
        db.add("completions", new JsonArray());
        for (JsonElement q : db.getAsJsonArray("issues")) {
            q.getAsJsonObject().add("attachments", new JsonArray());
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            for (JsonElement a : u.getAsJsonObject().getAsJsonArray("joined")) {
                addCompletions(u.getAsJsonObject(), activity(a.getAsString()));
            }
        }
    }

    /** Replaces each member of the seed named in a JSON object, e.g. the whole "surveys" array. */
    public synchronized void put(String json) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            db.add(e.getKey(), e.getValue());
        }
    }

    public synchronized String data() {
        return db.toString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                r = route(ex, body);
            }
        } catch (RuntimeException e) {
            r = fail(400, "bad request: " + e.getMessage());
        }
        if (r.cookie() != null) {
            ex.getResponseHeaders().add("Set-Cookie", r.cookie());
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String sid = session(ex.getRequestHeaders().get("Cookie"));
        JsonObject user = sid == null ? null : user("userId", sessions.get(sid));
        if (path.equals("/rest.php")) {
            return accountInfo(form(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.startsWith("/sso/auth")) {
            return reply(200, "text/html;charset=utf-8", signOnPage(query.get("redirect")), null);
        }
        if (path.equals("/sso") || path.equals("/sso/login")) {
            return signOn(ex, body);
        }
        if (!path.startsWith("/tbdts_mini/")) {
            return fail(404, "no such page");
        }
        String rest = path.substring("/tbdts_mini/".length());
        if (rest.equals("loginCloud")) {
            return loginCloud(json(body));
        }
        if (rest.equals("servlet/environment")) {
            return environment(user);
        }
        if (rest.equals("servlet/logout")) {
            sessions.remove(sid);
            return reply(200, "text/plain", "logged out", null);
        }
        if (rest.startsWith("files/")) {
            return file(rest.substring("files/".length()));
        }
        if (user == null) {
            return fail(401, "not logged in");
        }
        String[] p = rest.split("/");
        String key = rest.startsWith("services/") && p.length >= 4 ? p[2] + "/" + p[3] : rest;
        String uid = str(user, "userId");
        switch (key) {
            case "aActivity/getItems": return activities(user, "1".equals(query.get("accept")));
            case "aActivity/getItemDetail": return activityDetail(user, query.get("activityId"));
            case "aActivity/saveItemUser": {
                String id = str(json(body), "activityId");
                // Nothing changes for a member: 204, which HttpApi.addActivityUser maps to null.
                return joined(user, id) ? new Reply(204, "text/plain", new byte[0], null) : joinActivity(user, id);
            }
            case "aActivity/getMyItems": return projects(user);
            case "aActivity/getCurrentBackgroundImage":
                return data(object("smallPictureLink", link(str(db, "backgroundImage"))));
            case "aAppTask/getActivityItems": return taskItems(user, p[4], false);
            case "aAppTask/getMyActivityItems": return taskItems(user, p[4], true);
            case "aAppTask/updateItemCompleteData": return completeTask(user, json(body));
            case "aLoginAfterService/notifyWeb": return joinActivity(user, publicActivityId());
            case "aAgreement/saveItem": return agreement(user, json(body));
            case "aQuesBill/saveItem": return saveIssue(user, json(body));
            case "aQuesBill/updateItem": return updateIssue(user, json(body));
            case "aQuesBill/closeItem": return closeIssue(user, json(body));
            case "aQuesBill/rejectItem": return rejectIssue(user, json(body));
            case "aQuesBill/getMyItems": return myIssues(uid, p[4]);
            case "aQuesBill/getItemInfo": return issueInfo(uid, p[4]);
            case "aQuesBill/getItemProcHistory": {
                JsonObject q = myIssue(uid, p[4]);
                return q == null ? fail(404, "no such issue") : data(q.get("history"));
            }
            case "servlet/quesBillUpload": {
                JsonObject q = myIssue(uid, query.get("quesBillId"));
                return q == null ? fail(404, "no such issue") : upload(q, user, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            case "servlet/activityTaskAttachmentUpload": {
                JsonObject c = completion(uid, query.get("actTaskCompleteId"));
                return c == null ? fail(404, "no such task completion") : upload(c, null, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            case "aApp/getMyPageItem": return myPage(user);
            case "aUser/userInfoItems": {
                JsonObject info = object("nickName", str(user, "nickName"));
                info.addProperty("userAccount", str(user, "userAccount"));
                info.addProperty("userId", uid);
                return data(info);
            }
            case "aUser/updateUsesInfoItems": {
                String nick = str(json(body), "nickName");
                if (nick == null || nick.trim().isEmpty() || nick.length() > 32) {
                    return fail(400, "a nickname of 1 to 32 characters is required");
                }
                user.addProperty("nickName", nick.trim());
                return ok("nickname saved");
            }
            case "aApk/getNewestItem": {
                JsonObject apk = db.getAsJsonObject("apk").deepCopy();
                byte[] bytes = fileBytes(name(str(apk, "packageLink")));
                apk.addProperty("packageLink", link(str(apk, "packageLink")));
                apk.addProperty("md5", digest("MD5", bytes));
                apk.addProperty("sha256", digest("SHA-256", bytes));
                return data(apk);
            }
            case "aIntegral/getMyGiftCertificateCount": return data(String.valueOf(balance(user)));
            case "aIntegral/doGiftExchange": return exchange(user, json(body));
            case "aIntegral/getGiftCardList": {
                List<JsonObject> cards = select(db.getAsJsonArray("giftCards"), "owner", uid);
                cards.sort(Comparator.comparing(c -> str(c, "cardNo")));
                return page(cards, p[5], p[6]);
            }
            case "aIntegral/getItemsActivityIntegralRankingSum": return page(ranking(null), p[4], p[5]);
            case "aIntegral/getItemsActivityIntegralRanking": return page(ranking(p[4]), p[5], p[6]);
            case "aIntegral/getPersonalActivityIntegralRankingSum": return myRanking(uid, null);
            case "aIntegral/getPersonalActivityIntegralRanking": return myRanking(uid, p[4]);
            case "aSurvey/findPagedItemList": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement s : db.getAsJsonArray("surveys")) {
                    JsonObject n = s.getAsJsonObject().deepCopy();
                    n.remove("questions");
                    n.remove("answers");
                    n.addProperty("userId", uid);
                    n.addProperty("completeStatus", answered(s.getAsJsonObject(), uid) ? "1" : "0");
                    n.addProperty("readStatus", "0");
                    n.addProperty("rowIdx", String.valueOf(items.size() + 1));
                    items.add(n);
                }
                return page(items, p[5], p[6]);
            }
            case "aSurvey/getSurveyQuesList": return questions(p[4]);
            case "surveyManage/getSurveyBySurveyIdNoName": return surveyInfo(p[4]);
            case "aSurvey/saveSurveyResultList": return saveAnswers(uid, body);
            default: return fail(404, "no such endpoint");
        }
    }

    // ---- sign-in: account service, sign-on pages, cloud login, environment ----

    private Reply accountInfo(Map<String, String> form) {
        JsonObject u = user("accessToken", form.get("access_token"));
        return u == null ? fail(400, "invalid access_token") : json(200, object("displayName", str(u, "displayName")));
    }

    private static String signOnPage(String redirect) {
        return "<html><body><form method=\"post\" action=\"/login\">\n"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + (redirect == null ? "" : redirect) + "\">\n"
                + "<input type=\"text\" name=\"uid\" value=\"\">\n"
                + "<input type=\"password\" name=\"password\" value=\"\">\n"
                + "</form></body></html>";
    }

    /** Takes the account from uid/password headers (HttpClient.login as written) or from the form. */
    private Reply signOn(HttpExchange ex, byte[] body) {
        String uid = decode(ex.getRequestHeaders().getFirst("uid"));
        String password = decode(ex.getRequestHeaders().getFirst("password"));
        Map<String, String> form = uid != null ? new HashMap<>() : form(new String(body, StandardCharsets.UTF_8));
        if (uid == null) {
            uid = form.get("uid");
            password = form.get("password");
        }
        JsonObject u = user("userAccount", uid);
        if (u == null || str(u, "password") == null || !str(u, "password").equals(password)) {
            return reply(200, "text/html;charset=utf-8", "<html><body><div class=\"error\">" + WRONG_PASSWORD_MARKER
                    + ": wrong account or password</div>" + signOnPage(form.get("redirect")) + "</body></html>", null);
        }
        return login(u, reply(200, "text/html;charset=utf-8", "<html><body>Signed in as " + uid + "</body></html>", null));
    }

    private Reply loginCloud(JsonObject bean) {
        JsonObject u = user("accessToken", str(bean, "tokenValue"));
        return u == null ? fail(401, "invalid token") : login(u, ok("logged in"));
    }

    private Reply login(JsonObject u, Reply r) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, str(u, "userId"));
        return new Reply(r.status(), r.type(), r.body(), COOKIE + "=" + sid + "; Path=/; HttpOnly");
    }

    /** A logged-out page for no session; for every session too while "environmentDown" holds a status. */
    private Reply environment(JsonObject u) {
        int down = db.has("environmentDown") ? db.get("environmentDown").getAsInt() : 0;
        if (u == null || down != 0) {
            return reply(down != 0 ? down : 200, "text/html;charset=utf-8",
                    "<html><script>window.location.href='" + LOGGED_OUT_MARKER + ";</script></html>", null);
        }
        JsonObject vo = new JsonObject();
        JsonObject who = object("userId", str(u, "userId"));
        who.addProperty("userAccount", str(u, "userAccount"));
        who.add("userType", u.get("userType"));
        vo.add("user", who);
        return reply(200, "text/plain;charset=utf-8", "workspaceVO=" + vo, null);
    }

    private String session(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1].replace("\"", ""))) {
                    return kv[1].replace("\"", "");
                }
            }
        }
        return null;
    }

    // ---- activities and tasks ----

    private JsonObject activity(String id) {
        return find(db.getAsJsonArray("activities"), "activityId", id);
    }

    private String publicActivityId() {
        for (JsonElement a : db.getAsJsonArray("activities")) {
            if (a.getAsJsonObject().has("public")) {
                return str(a.getAsJsonObject(), "activityId");
            }
        }
        return null;
    }

    private static boolean joined(JsonObject u, String activityId) {
        for (JsonElement a : u.getAsJsonArray("joined")) {
            if (a.getAsString().equals(activityId)) {
                return true;
            }
        }
        return false;
    }

    private int members(String activityId) {
        int n = 0;
        for (JsonElement u : db.getAsJsonArray("users")) {
            n += joined(u.getAsJsonObject(), activityId) ? 1 : 0;
        }
        return n;
    }

    private JsonObject taskBean(JsonObject a, JsonObject u) {
        JsonObject t = a.deepCopy();
        String id = str(a, "activityId");
        t.remove("tasks");
        t.remove("public");
        t.addProperty("iconLink", link(str(a, "iconLink")));
        t.addProperty("packageLink", link(str(a, "packageLink")));
        t.addProperty("activityUserAmount", String.valueOf(members(id)));
        t.addProperty("activityUserCount", members(id));
        t.addProperty("accept", joined(u, id) ? 1 : 0);
        t.addProperty("integral", String.valueOf(points(u, id)));
        List<JsonObject> issues = issues(null, id);
        t.addProperty("quesBillNum", issues.size());
        t.addProperty("quesBillClosed", count(issues, CLOSED));
        t.addProperty("pendingQuesBillNum", String.valueOf(count(issues, CONFIRMING)));
        LocalDate start = LocalDate.parse(str(a, "startingTime"));
        LocalDate end = LocalDate.parse(str(a, "terminalTime"));
        LocalDate today = LocalDate.now();
        t.addProperty("startToEnd", start + " ~ " + end);
        t.addProperty("remainingTime", Math.max(0, ChronoUnit.DAYS.between(today, end)) + "天");
        long done = ChronoUnit.DAYS.between(start, today) * 100 / Math.max(1, ChronoUnit.DAYS.between(start, end));
        t.addProperty("timeSchedule", (int) Math.max(0, Math.min(100, done)));
        return t;
    }

    private Reply activities(JsonObject u, boolean mineOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement a : db.getAsJsonArray("activities")) {
            if (!mineOnly || joined(u, str(a.getAsJsonObject(), "activityId"))) {
                out.add(taskBean(a.getAsJsonObject(), u));
            }
        }
        return data(out);
    }

    private Reply activityDetail(JsonObject u, String id) {
        JsonObject a = activity(id);
        if (a == null) {
            return fail(404, "no such activity");
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.add("data", taskBean(a, u));
        return json(200, r);
    }

    private Reply joinActivity(JsonObject u, String id) {
        JsonObject a = activity(id);
        if (a == null) {
            return fail(404, "no such activity");
        }
        if (joined(u, id)) {
            return ok("already joined");
        }
        u.getAsJsonArray("joined").add(id);
        addCompletions(u, a);
        return ok("joined " + id);
    }

    private void addCompletions(JsonObject u, JsonObject a) {
        for (JsonElement t : a.getAsJsonArray("tasks")) {
            String taskId = str(t.getAsJsonObject(), "activityTaskId");
            JsonObject c = object("actTaskcompleteId", "C" + (++seq));
            c.addProperty("activityTaskId", taskId);
            c.addProperty("activityId", str(a, "activityId"));
            c.addProperty("userId", str(u, "userId"));
            c.addProperty("completeStatus", u.getAsJsonArray("completed").contains(t.getAsJsonObject().get("activityTaskId")) ? 1 : 0);
            c.addProperty("creationDate", now());
            c.add("attachments", new JsonArray());
            db.getAsJsonArray("completions").add(c);
        }
    }

    private JsonObject completion(String uid, String id) {
        JsonObject c = find(db.getAsJsonArray("completions"), "actTaskcompleteId", id);
        return c != null && uid.equals(str(c, "userId")) ? c : null;
    }

    private Reply taskItems(JsonObject u, String activityId, boolean mine) {
        JsonObject a = activity(activityId);
        if (a == null) {
            return fail(404, "no such activity");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("activityId", activityId);
            t.addProperty("activityName", str(a, "activityName"));
            t.addProperty("creatorName", str(a, "activityOrganizer"));
            t.addProperty("creationDate", str(a, "startingTime"));
            t.addProperty("completeStatus", 0);
            t.addProperty("rowIdx", out.size() + 1);
            if (mine) {
                JsonObject c = null;
                for (JsonObject x : select(db.getAsJsonArray("completions"), "userId", str(u, "userId"))) {
                    c = str(x, "activityTaskId").equals(str(t, "activityTaskId")) ? x : c;
                }
                if (c == null) {
                    continue;
                }
                t.addProperty("actTaskcompleteId", str(c, "actTaskcompleteId"));
                t.addProperty("completeStatus", num(c, "completeStatus"));
                t.addProperty("creationDate", str(c, "creationDate"));
            }
            out.add(t);
        }
        return data(out);
    }

    /** Ticking a task earns its points in the activity; unticking takes them back. */
    private Reply completeTask(JsonObject u, JsonObject b) {
        JsonObject c = completion(str(u, "userId"), str(b, "actTaskCompleteId"));
        if (c == null) {
            return fail(404, "no such task completion");
        }
        int status = num(b, "completeStatus");
        if (status != 0 && status != 1) {
            return fail(400, "completeStatus must be 0 or 1");
        }
        JsonObject task = find(activity(str(c, "activityId")).getAsJsonArray("tasks"), "activityTaskId", str(c, "activityTaskId"));
        addPoints(u, str(c, "activityId"), (status - num(c, "completeStatus")) * num(task, "points"));
        c.addProperty("completeStatus", status);
        c.addProperty("lastUpdateDate", now());
        return ok("task updated");
    }

    private Reply agreement(JsonObject u, JsonObject b) {
        if (!b.has("agreementId") || !b.has("accept")) {
            return fail(400, "agreementId and accept are required");
        }
        JsonObject record = object("accept", str(b, "accept"));
        record.addProperty("time", now());
        if (!u.has("agreements")) {
            u.add("agreements", new JsonObject());
        }
        u.getAsJsonObject("agreements").add(str(b, "agreementId"), record);
        return ok("agreement recorded");
    }

    // ---- issues ----

    private List<JsonObject> issues(String uid, String activityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("issues")) {
            JsonObject q = e.getAsJsonObject();
            if ((uid == null ? !DRAFT.equals(str(q, "statusName")) : uid.equals(str(q, "userId")))
                    && (activityId == null || activityId.equals(str(q, "activityId")))) {
                out.add(q);
            }
        }
        return out;
    }

    private JsonObject myIssue(String uid, String id) {
        JsonObject q = find(db.getAsJsonArray("issues"), "quesBillId", id);
        return q != null && uid.equals(str(q, "userId")) ? q : null;
    }

    private void history(JsonObject q, JsonObject u, String type, String reason, String status) {
        q.addProperty("statusName", status);
        JsonObject h = object("creationDate", now());
        h.addProperty("handlerInfo", u == null ? "" : str(u, "userAccount"));
        h.addProperty("quesBillProcTypeName", type);
        h.addProperty("reason", reason == null ? "" : reason);
        h.addProperty("statusName", status);
        q.getAsJsonArray("history").add(h);
    }

    /** Copies brief, description, probability and occurTime from a request, checking them. */
    private static String edit(JsonObject q, JsonObject b) {
        if (str(b, "brief") == null || str(b, "brief").trim().isEmpty()) {
            return "brief is required";
        }
        long occurTime;
        try {
            occurTime = new SimpleDateFormat(ISO).parse(str(b, "occurTime")).getTime();
        } catch (Exception e) {
            return "occurTime must look like 2024-06-01T10:00:00.000+0800";
        }
        q.addProperty("brief", str(b, "brief"));
        q.addProperty("description", str(b, "description"));
        q.addProperty("probability", num(b, "probability"));
        q.addProperty("occurTime", occurTime);
        return null;
    }

    private Reply saveIssue(JsonObject u, JsonObject b) {
        String activityId = str(b, "activityId");
        int status = num(b, "quesBillStatusId");
        if (activity(activityId) == null || !joined(u, activityId)) {
            return fail(400, "join the activity before reporting an issue in it");
        }
        if (status != 1 && status != 2) {
            return fail(400, "quesBillStatusId must be 1 (draft) or 2 (submit)");
        }
        JsonObject q = b.deepCopy();
        String error = edit(q, b);
        if (error != null) {
            return fail(400, error);
        }
        q.remove("quesBillStatusId");
        q.addProperty("quesBillId", "Q" + (++seq));
        q.addProperty("quesBillNo", "FT" + seq);
        q.addProperty("userId", str(u, "userId"));
        q.addProperty("creationDate", now());
        q.add("history", new JsonArray());
        q.add("attachments", new JsonArray());
        history(q, u, status == 1 ? "保存草稿" : "提交", "", status == 1 ? DRAFT : HANDLING);
        db.getAsJsonArray("issues").add(q);
        return data(object("quesBillId", str(q, "quesBillId")));
    }

    private Reply updateIssue(JsonObject u, JsonObject b) {
        JsonObject q = myIssue(str(u, "userId"), str(b, "quesBillId"));
        if (q == null) {
            return fail(404, "no such issue");
        }
        if (CLOSED.equals(str(q, "statusName"))) {
            return fail(400, "the issue is closed");
        }
        String error = edit(q, b);
        if (error != null) {
            return fail(400, error);
        }
        history(q, u, "修改", str(b, "creatorSuggesion"), str(q, "statusName"));
        return data(object("quesBillId", str(q, "quesBillId")));
    }

    private Reply closeIssue(JsonObject u, JsonObject b) {
        JsonObject q = myIssue(str(u, "userId"), str(b, "quesBillId"));
        if (q == null) {
            return fail(404, "no such issue");
        }
        int quality = num(b, "procQualityScore");
        int speed = num(b, "procSpeedScore");
        String comment = str(b, "creatorSuggesion");
        if (!CONFIRMING.equals(str(q, "statusName"))) {
            return fail(400, "only an issue awaiting your confirmation can be closed");
        }
        if (quality < 1 || quality > 5 || speed < 1 || speed > 5) {
            return fail(400, "both scores must be 1 to 5");
        }
        if ((quality < 3 || speed < 3) && (comment == null || comment.isEmpty())) {
            return fail(400, "a score under 3 needs a comment");
        }
        q.addProperty("procQualityScore", quality);
        q.addProperty("procSpeedScore", speed);
        q.addProperty("creatorSuggesion", comment);
        history(q, u, "关闭", comment, CLOSED);
        return ok("issue closed");
    }

    private Reply rejectIssue(JsonObject u, JsonObject b) {
        JsonObject q = myIssue(str(u, "userId"), str(b, "quesBillId"));
        if (q == null) {
            return fail(404, "no such issue");
        }
        if (!CONFIRMING.equals(str(q, "statusName"))) {
            return fail(400, "only an issue awaiting your confirmation can be rejected");
        }
        if (str(b, "creatorSuggesion") == null || str(b, "creatorSuggesion").trim().isEmpty()) {
            return fail(400, "a reason is required");
        }
        String error = edit(q, b);
        if (error != null) {
            return fail(400, error);
        }
        history(q, u, "驳回", str(b, "creatorSuggesion"), REOPENED);
        return ok("issue reopened");
    }

    private Reply myIssues(String uid, String activityId) {
        JsonArray out = new JsonArray();
        for (JsonObject q : issues(uid, activityId)) {
            JsonObject item = object("quesBillId", str(q, "quesBillId"));
            for (String k : new String[] {"quesBillNo", "brief", "creationDate", "statusName"}) {
                item.add(k, q.get(k));
            }
            out.add(item);
        }
        return data(out);
    }

    private Reply issueInfo(String uid, String id) {
        JsonObject q = myIssue(uid, id);
        if (q == null) {
            return fail(404, "no such issue");
        }
        JsonObject info = q.deepCopy();
        info.remove("history");
        info.remove("attachments");
        info.addProperty("activityName", str(activity(str(q, "activityId")), "activityName"));
        info.addProperty("iconLink", link(str(activity(str(q, "activityId")), "iconLink")));
        return data(info);
    }

    private Reply projects(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("joined")) {
            JsonObject a = activity(id.getAsString());
            List<JsonObject> mine = issues(str(u, "userId"), id.getAsString());
            JsonObject p = object("activityId", id.getAsString());
            p.addProperty("activityName", str(a, "activityName"));
            p.addProperty("activityUserAmount", members(id.getAsString()));
            p.addProperty("quesNum", mine.size());
            p.addProperty("pendingQuesBillNum", count(mine, CONFIRMING));
            p.addProperty("prodType", str(a, "prodType"));
            out.add(p);
        }
        return data(out);
    }

    /** Stores a multipart upload's file against its issue (with a history entry) or task completion. */
    private Reply upload(JsonObject owner, JsonObject issueUser, byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int name = s.indexOf("filename=\"");
        int start = name < 0 ? -1 : s.indexOf("\r\n\r\n", name);
        int end = b < 0 || start < 0 ? -1 : s.indexOf("\r\n--" + contentType.substring(b + 9).replace("\"", ""), start);
        if (end < 0) {
            return fail(400, "a multipart body with one file part is expected");
        }
        byte[] data = s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject f = object("fileName", s.substring(name + 10, s.indexOf('"', name + 10)));
        f.addProperty("size", data.length);
        f.addProperty("md5", digest("MD5", data));
        f.addProperty("uploadTime", now());
        owner.getAsJsonArray("attachments").add(f);
        if (issueUser != null) {
            history(owner, issueUser, "上传附件", str(f, "fileName"), str(owner, "statusName"));
        }
        return ok("stored " + str(f, "fileName"));
    }

    // ---- me, points, gifts, rankings ----

    private static int points(JsonObject u, String activityId) {
        JsonObject pts = u.getAsJsonObject("points");
        return pts.has(activityId) ? pts.get(activityId).getAsInt() : 0;
    }

    private static int total(JsonObject u) {
        int sum = 0;
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("points").entrySet()) {
            sum += e.getValue().getAsInt();
        }
        return sum;
    }

    private static void addPoints(JsonObject u, String activityId, int delta) {
        u.getAsJsonObject("points").addProperty(activityId, points(u, activityId) + delta);
    }

    /** Points earned minus points spent on gift cards. */
    private static int balance(JsonObject u) {
        return total(u) - num(u, "spent");
    }

    private Reply myPage(JsonObject u) {
        String uid = str(u, "userId");
        List<JsonObject> mine = issues(uid, null);
        int openSurveys = 0;
        for (JsonElement s : db.getAsJsonArray("surveys")) {
            openSurveys += !answered(s.getAsJsonObject(), uid) && closedReason(s.getAsJsonObject()) == null ? 1 : 0;
        }
        JsonObject m = new JsonObject();
        m.addProperty("quesBillAmount", mine.size());
        m.addProperty("activityAmount", u.getAsJsonArray("joined").size());
        m.addProperty("integral", total(u));
        m.addProperty("placing", num(find(ranking(null), "userId", uid), "ranking"));
        m.addProperty("untreatedQuesBillAmount", count(mine, CONFIRMING));
        m.addProperty("untreatedQuestionaireAmount", openSurveys);
        return data(m);
    }

    /** Gift cards come from the seeded stock; one point buys one unit of face value. */
    private Reply exchange(JsonObject u, JsonObject b) {
        int amount = num(b, "amount");
        int count = num(b, "count");
        if (count <= 0 || (amount != 20 && amount != 50 && amount != 100)) {
            return json(200, refusal("choose a card of 20, 50 or 100 and a count above 0"));
        }
        if (amount * count > balance(u)) {
            return json(200, refusal("not enough points: " + amount * count + " needed, " + balance(u) + " available"));
        }
        List<JsonObject> stock = new ArrayList<>();
        for (JsonElement c : db.getAsJsonArray("giftCards")) {
            if (!c.getAsJsonObject().has("owner") && num(c.getAsJsonObject(), "amount") == amount) {
                stock.add(c.getAsJsonObject());
            }
        }
        if (stock.size() < count) {
            return json(200, refusal("only " + stock.size() + " cards of " + amount + " left"));
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        for (JsonObject c : stock.subList(0, count)) {
            c.addProperty("owner", str(u, "userId"));
            c.addProperty("effectiveTime", LocalDateTime.now().format(f));
            c.addProperty("expireTime", LocalDateTime.now().plusYears(1).format(f));
        }
        u.addProperty("spent", num(u, "spent") + amount * count);
        return ok("exchanged " + count + " x " + amount);
    }

    /** Users (of one activity, or all) by points, highest first; equal points share a rank. */
    private JsonArray ranking(String activityId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (activityId == null || joined(u, activityId)) {
                JsonObject r = object("userId", str(u, "userId"));
                r.addProperty("userName", str(u, "nickName"));
                r.addProperty("integral", activityId == null ? total(u) : points(u, activityId));
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -num(r, "integral")).thenComparing(r -> str(r, "userId")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && num(rows.get(i), "integral") == num(rows.get(i - 1), "integral");
            rows.get(i).addProperty("ranking", tie ? num(rows.get(i - 1), "ranking") : i + 1);
            out.add(rows.get(i));
        }
        return out;
    }

    private Reply myRanking(String uid, String activityId) {
        if (activityId != null && activity(activityId) == null) {
            return fail(404, "no such activity");
        }
        JsonObject r = find(ranking(activityId), "userId", uid);
        return r == null ? fail(404, "not in this activity") : data(r);
    }

    // ---- surveys ----

    private static boolean answered(JsonObject s, String uid) {
        return find(s.getAsJsonArray("answers"), "userId", uid) != null;
    }

    /** Why a survey takes no answers (preview, closed or past its end), or null. */
    private static String closedReason(JsonObject s) {
        try {
            if ("3".equals(str(s, "publishStatus")) || "2".equals(str(s, "surveyStatus"))) {
                return "closed";
            }
            return !"1".equals(str(s, "pushStatus"))
                    && new SimpleDateFormat(ISO).parse(str(s, "pushEndDate")).getTime() < System.currentTimeMillis() ? "expired" : null;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonArray questionList(JsonObject s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String index = String.valueOf(out.size() + 1);
            q.addProperty("id", str(s, "surveyId") + "-" + index);
            q.addProperty("surveyId", str(s, "surveyId"));
            q.addProperty("quesIndex", index);
            q.addProperty("quesSort", index);
            q.addProperty("itemNumber", String.valueOf(str(q, "itemContent").split("&\\$&", -1).length));
            out.add(q);
        }
        return out;
    }

    private Reply questions(String surveyId) {
        JsonObject s = find(db.getAsJsonArray("surveys"), "surveyId", surveyId);
        return s == null ? fail(404, "no such survey") : json(200, questionList(s));
    }

    private Reply surveyInfo(String surveyId) {
        JsonObject s = find(db.getAsJsonArray("surveys"), "surveyId", surveyId);
        if (s == null) {
            return fail(404, "no such survey");
        }
        JsonObject info = s.deepCopy();
        info.remove("questions");
        info.remove("answers");
        JsonArray answers = s.getAsJsonArray("answers");
        int today = 0;
        long seconds = 0;
        for (JsonElement a : answers) {
            today += str(a.getAsJsonObject(), "submitTime").startsWith(LocalDate.now().toString()) ? 1 : 0;
            seconds += num(a.getAsJsonObject(), "seconds");
        }
        info.addProperty("surveyName", str(s, "title"));
        info.addProperty("startDateStr", str(s, "pushStartDate"));
        info.addProperty("endDateStr", str(s, "pushEndDate"));
        info.addProperty("countCollected", String.valueOf(answers.size()));
        info.addProperty("countToday", String.valueOf(today));
        info.addProperty("userCount", String.valueOf(answers.size()));
        info.addProperty("avgTime", String.valueOf(answers.size() == 0 ? 0 : seconds / answers.size()));
        return json(200, info);
    }

    /**
     * Stores one user's answers. Answers -1 for a body that is no answer list of a known survey or
     * that misses a required answer or mistypes one, -2 when the user has answered already, -3
     * when the survey is closed or past its end.
     */
    private Reply saveAnswers(String uid, byte[] body) {
        JsonArray answers;
        JsonObject s;
        try {
            answers = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
            s = find(db.getAsJsonArray("surveys"), "surveyId", str(answers.get(0).getAsJsonObject(), "surveyId"));
        } catch (RuntimeException e) {
            s = null;
            answers = null;
        }
        if (s == null) {
            return reply(200, "text/plain", "-1", null);
        }
        if (answered(s, uid)) {
            return reply(200, "text/plain", "-2", null);
        }
        if (closedReason(s) != null) {
            return reply(200, "text/plain", "-3", null);
        }
        JsonArray questions = questionList(s);
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            JsonObject a = find(answers, "quesIndex", str(q, "quesIndex"));
            String result = a == null ? null : str(a, "quesResult");
            boolean required = "0".equals(str(q, "required")) && !"1".equals(str(q, "extraQuesFlag"));
            if ((a != null && !str(q, "quesType").equals(str(a, "quesType"))) || (required && (result == null || result.isEmpty()))) {
                return reply(200, "text/plain", "-1", null);
            }
        }
        JsonObject record = object("userId", uid);
        record.addProperty("submitTime", now());
        try {
            String started = str(answers.get(0).getAsJsonObject(), "handleStartTime");
            record.addProperty("seconds", (System.currentTimeMillis() - new SimpleDateFormat(ISO).parse(started).getTime()) / 1000);
        } catch (Exception e) {
            record.addProperty("seconds", 0);
        }
        record.add("answers", answers);
        s.getAsJsonArray("answers").add(record);
        return reply(200, "text/plain", String.valueOf(answers.size()), null);
    }

    // ---- files ----

    /** Absolute address of a seeded file path such as files/banner.png. */
    private String link(String path) {
        return path == null ? null : base + "/tbdts_mini/" + path;
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private Reply file(String name) {
        if (!name.matches("[\\w.-]+\\.(png|apk)")) {
            return fail(404, "no such file");
        }
        return new Reply(200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", fileBytes(name), null);
    }

    /** A small PNG coloured after the name, or a few KB of bytes naming the package. */
    private byte[] fileBytes(String name) {
        // Every file is made up from its name and kept for the server's lifetime, since reset does
        // not clear it. A .png name gives a 16 by 16 image in one colour taken from the name's
        // hash, with a white diagonal. Any other name gives 64 copies of one text line. So the
        // package that aApk/getNewestItem links to is not an installable APK, unlike the
        // backend's, and the md5 and sha256 sent with it describe these text bytes.
        return files.computeIfAbsent(name, n -> {
            if (!n.endsWith(".png")) {
                return ("FansTest stand-in package " + n + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
            }
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) {
                image.setRGB(i % 16, i / 16, i % 16 == i / 16 ? Color.WHITE.getRGB() : n.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- small helpers ----

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject user(String key, String value) {
        return find(db.getAsJsonArray("users"), key, value);
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        List<JsonObject> found = select(arr, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> select(JsonArray arr, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int count(List<JsonObject> issues, String status) {
        int n = 0;
        for (JsonObject q : issues) {
            n += status.equals(str(q, "statusName")) ? 1 : 0;
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String decode(String s) {
        return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply reply(int status, String type, String body, String cookie) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8), cookie);
    }

    private static Reply json(int status, JsonElement body) {
        return reply(status, "application/json;charset=utf-8", body.toString(), null);
    }

    private static JsonObject refusal(String message) {
        JsonObject o = object("result", "fail");
        o.addProperty("message", message);
        return o;
    }

    private static Reply fail(int status, String message) {
        return json(status, refusal(message));
    }

    private static Reply ok(String message) {
        JsonObject o = object("result", "success");
        o.addProperty("message", message);
        return json(200, o);
    }

    /** "data" as a string holding JSON text, the way GsonUtils.getStringByName reads it. */
    private static Reply data(Object data) {
        JsonObject o = object("result", "success");
        o.addProperty("data", data instanceof String ? (String) data : data.toString());
        return json(200, o);
    }

    /** One page (1-based) of a list under "result", as the app's org.json readers take it. */
    private static Reply page(Iterable<?> items, String size, String page) {
        JsonArray all = new JsonArray();
        for (Object o : items) {
            all.add((JsonElement) o);
        }
        int n = Integer.parseInt(size);
        int from = Math.min(all.size(), Math.max(0, (Integer.parseInt(page) - 1) * n));
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            out.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("result", out);
        o.addProperty("total", all.size());
        return json(200, o);
    }
}
