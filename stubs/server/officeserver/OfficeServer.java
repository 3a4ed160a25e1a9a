/*
 * Stand-in for the office (attendance) server that the app talks to through
 * com.cyvoria.cgg.office.api.OfficeService; the real server can't be had. A small working server on
 * the JDK's HttpServer and Gson: it loads stubs/server/seed.json (companies, accounts, employees,
 * face photos, work spots) and keeps everything else in memory (tokens, received punch cards, time
 * records, offline time records). Every call except login needs the token from login in the
 * "macAuthToken" header, else HTTP 401.
 *
 * Run (from the project folder; default port 8765 on 127.0.0.1, seed from -Doffice.seed=...):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/officeserver/OfficeServer.java [port]
 */
package officeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class OfficeServer {

    public static final String TOKEN_HEADER = "macAuthToken";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path seedDir;
    private final JsonArray companies;
    /** token -> company */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** employmentId -> day (yyyy-MM-dd) -> punched TimeRecord fields */
    private final Map<Long, Map<String, JsonObject>> punches = new HashMap<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> offlineRecords = new ArrayList<>();

    private OfficeServer(int port, Path seed) throws IOException {
        seedDir = seed.toAbsolutePath().getParent();
        companies = JsonParser.parseString(Files.readString(seed)).getAsJsonObject().getAsJsonArray("companies");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port, see port()). The seed is the file named by the
     * system property "office.seed", else stubs/server/seed.json under the working directory.
     */
    public static OfficeServer start(int port) throws IOException {
        return new OfficeServer(port, Path.of(System.getProperty("office.seed", "stubs/server/seed.json")));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OfficeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Office server stand-in on http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            reply(ex, 400, result("fail", String.valueOf(e), null));
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject body = new JsonObject();
        byte[] in = ex.getRequestBody().readAllBytes();
        if (in.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        if ("/officeLogin".equals(path)) {
            reply(ex, 200, login(str(body, "account"), str(body, "password")));
            return;
        }
        JsonObject company = tokens.get(ex.getRequestHeaders().getFirst(TOKEN_HEADER));
        if (company == null) {
            reply(ex, 401, result("fail", "unauthorized", null));
            return;
        }
        switch (path) {
            case "/officeGetCompany":
                reply(ex, 200, companyInfo(company));
                break;
            case "/officeGetWorkspot":
                boolean own = body.has("companyId") && body.get("companyId").getAsLong() == company.get("id").getAsLong();
                reply(ex, 200, own ? company.getAsJsonArray("workSpots") : new JsonArray());
                break;
            case "/officeCheckEmployee":
                reply(ex, 200, checkEmployee(company, body));
                break;
            case "/officeGetEmployeeActiveFace":
                JsonElement face = activeFace(company, body);
                reply(ex, face == null ? 404 : 200, face == null ? JsonNull.INSTANCE : face);
                break;
            case "/officeGetEmployeeTimeRecords2":
                reply(ex, 200, timeRecords(company, body));
                break;
            case "/officeEmployeePunchCard":
                reply(ex, 200, punchCard(company, body));
                break;
            case "/employee/uploadTroubleshotInfo":
                offlineRecords.add(body);
                reply(ex, 200, result("success", null, new JsonPrimitive(true)));
                break;
            case "/officeLogout":
                reply(ex, 200, logout(body));
                break;
            default:
                reply(ex, 404, result("fail", "noSuchApi", null));
        }
    }

    /**
     * A right pair gives {"macAuthToken": token}; an account the seed marks enterprise-only gives
     * {"message": "enterpriseOnly"}; a wrong pair gives {}.
     */
    private JsonObject login(String account, String password) {
        JsonObject reply = new JsonObject();
        for (JsonElement e : companies) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "account").equals(account) && str(c, "password").equals(password)) {
                if (c.has("enterpriseOnly") && c.get("enterpriseOnly").getAsBoolean()) {
                    reply.addProperty("message", "enterpriseOnly");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, c);
                    reply.addProperty("macAuthToken", token);
                }
            }
        }
        return reply;
    }

    /** The company comes back as JSON text in "data". */
    private JsonObject companyInfo(JsonObject c) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "code", "name", "encodedLogo"}) {
            info.add(key, c.get(key));
        }
        return result("success", null, new JsonPrimitive(GSON.toJson(info)));
    }

    private JsonObject checkEmployee(JsonObject company, JsonObject body) throws IOException {
        JsonObject emp = null;
        if (body.has("companyId") && body.get("companyId").getAsLong() == company.get("id").getAsLong()) {
            emp = find(company, "code", str(body, "code"));
        }
        if (emp == null) {
            return result("fail", "noSuchEmployee", null);
        }
        JsonObject userInfo = emp.getAsJsonObject("userInfo").deepCopy();
        if (!str(userInfo, "mobileNo").equals(str(body, "mobileNo"))) {
            return result("fail", "noSuchMobileNo", null);
        }
        if (emp.has("iconFile")) {
            userInfo.addProperty("encodedIcon", encodeFile(str(emp, "iconFile")));
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        data.add("appFrSetting", emp.get("appFrSetting"));
        return result("success", null, data);
    }

    /** The photo in slot frPhotoIndex (1-5) of the employee, as a StaffFace whose faceId is the photo id. */
    private JsonObject activeFace(JsonObject company, JsonObject body) throws IOException {
        JsonObject emp = find(company, "id", str(body, "employeeId"));
        if (emp == null || !body.has("frPhotoIndex")) {
            return null;
        }
        long index = body.get("frPhotoIndex").getAsLong();
        JsonObject userInfo = emp.getAsJsonObject("userInfo");
        String photoId = index >= 1 && index <= 5 ? str(userInfo, "frPhotoId" + index) : "0";
        JsonObject photos = emp.getAsJsonObject("photos");
        if (photos == null || !photos.has(photoId)) {
            return null;
        }
        JsonObject face = new JsonObject();
        face.addProperty("faceId", Long.parseLong(photoId));
        face.addProperty("frPhotoIndex", index);
        face.addProperty("encodedPhoto", encodeFile(str(photos, photoId)));
        return face;
    }

    /**
     * One TimeRecord per day from startDate to endDate (ISO date-times; the day is their date part,
     * the offset gives tsDate), built from the employee's day template and the punches received.
     */
    private JsonArray timeRecords(JsonObject company, JsonObject body) {
        JsonArray list = new JsonArray();
        JsonObject emp = find(company, "employmentId", str(body, "employmentId"));
        String start = str(body, "startDate");
        String end = str(body, "endDate");
        if (emp == null || start.length() < 10 || end.length() < 10) {
            return list;
        }
        ZoneOffset offset = start.length() > 19 ? ZoneOffset.of(start.substring(19)) : ZoneOffset.UTC;
        Map<String, JsonObject> punched = punches.getOrDefault(emp.getAsJsonObject("userInfo").get("employmentId").getAsLong(), Map.of());
        LocalDate last = LocalDate.parse(end.substring(0, 10));
        for (LocalDate day = LocalDate.parse(start.substring(0, 10)); !day.isAfter(last) && list.size() < 62; day = day.plusDays(1)) {
            JsonObject record = emp.has("dayTemplate") ? emp.getAsJsonObject("dayTemplate").deepCopy() : new JsonObject();
            record.addProperty("timeSheetDate", day.toString());
            record.addProperty("tsDate", day.atStartOfDay(offset).toInstant().toEpochMilli());
            punched.getOrDefault(day.toString(), new JsonObject()).entrySet().forEach(p -> record.add(p.getKey(), p.getValue()));
            list.add(record);
        }
        return list;
    }

    /**
     * Stores the card and sets its slot (cardType WORK_IN, LUNCH_OUT, ... -> oriWorkIn, oriLunchOut,
     * ...) on the day of recordDate: the time of day and the full recordTime.
     */
    private JsonObject punchCard(JsonObject company, JsonObject body) {
        JsonObject emp = find(company, "employmentId", str(body, "employmentId"));
        if (emp == null) {
            return result("fail", "noSuchEmployment", null);
        }
        String slot = slotName(str(body, "cardType"));
        String recordTime = str(body, "recordTime");
        String recordDate = str(body, "recordDate");
        if (slot == null || recordTime.length() < 19 || recordDate.length() < 10) {
            return result("fail", "invalidCard", null);
        }
        cards.add(body);
        JsonObject day = punches.computeIfAbsent(body.get("employmentId").getAsLong(), k -> new HashMap<>())
                .computeIfAbsent(recordDate.substring(0, 10), k -> new JsonObject());
        day.addProperty("ori" + slot, recordTime.substring(11, 19));
        day.addProperty("ori" + slot + "Record", recordTime);
        return result("success", null, null);
    }

    /** WORK_IN -> WorkIn, OT_OUT -> OtOut; null for anything else. */
    private static String slotName(String cardType) {
        if (!cardType.matches("(WORK|LUNCH|OT)_(IN|OUT)")) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : cardType.toLowerCase(Locale.ROOT).split("_")) {
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    /** Checks the company password against the given token's account; a right one ends that token. */
    private JsonObject logout(JsonObject body) {
        String token = str(body, "macAuthToken");
        JsonObject c = tokens.get(token);
        boolean success = c != null && str(c, "password").equals(str(body, "password"));
        if (success) {
            tokens.remove(token);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        return reply;
    }

    /** The company's employee whose userInfo (or, for "code", the employee itself) has key = value. */
    private static JsonObject find(JsonObject company, String key, String value) {
        for (JsonElement e : company.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            JsonObject holder = "code".equals(key) ? emp : emp.getAsJsonObject("userInfo");
            if (!value.isEmpty() && str(holder, key).equals(value)) {
                return emp;
            }
        }
        return null;
    }

    private String encodeFile(String name) throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(seedDir.resolve(name)));
    }

    /** The HttpResponse shape: status, message, data. */
    private static JsonObject result(String status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    /** A member as text ("" when missing or null); whole numbers without ".0". */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : e.getAsString();
        }
        return e.getAsString();
    }

    private static void reply(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
