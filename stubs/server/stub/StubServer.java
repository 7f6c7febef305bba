// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
// serves the RetrofitService endpoints the app's jobs call and does their work in memory.
// Started in-process by the tests and by the start command; R.string.url_path points at it.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    public static final int PORT = 8090;
    /** Rows in one page of a paged list. */
    public static final int PAGE_SIZE = 5;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** r2 handed out for each r1 the app sent to encryption/get/r2. */
    final Map<String, String> r2ByR1 = new ConcurrentHashMap<>();
    /** The agents' accounts, seeded from stubs/server/seed.json. */
    public final JsonArray agents;
    /** The agent each handed-out authToken belongs to. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The booking round: its period, stock, prices and whether it is open. */
    public final JsonObject bookingRound;
    /** The draws: their dates, period numbers, links and, once drawn, their prizes. */
    public final JsonArray draws;
    /** The oldest app version the server still serves; older ones are told to update (30006). */
    public String minAppVersion;
    /** The poll answers the app sent, as JSON. */
    public final java.util.List<JsonObject> pollAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Changes waiting for their OTP, by reference code: agent, function, value and the otp sent. */
    public final Map<String, Map<String, Object>> pendingOtps = new ConcurrentHashMap<>();

    public StubServer() throws IOException {
        // Retrofit hands its callbacks to the main looper only on Android's VM; this makes the
        // app's callbacks run on the main thread under Robolectric, as they do on a device.
        System.setProperty("java.vm.name", "Dalvik");
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        agents = seed.getAsJsonArray("agents");
        draws = seed.getAsJsonArray("draws");
        minAppVersion = seed.get("minAppVersion").getAsString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/encryption/get/r2", ex -> {
            Map<String, String> form = form(ex);
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            String r2 = hex(bytes);
            r2ByR1.put(form.get("r1"), r2);
            reply(ex, ok(Map.of("r2", r2)));
        });
        http.createContext("/authentication/login", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = agent("username", decryptField(r1, form.get("username")));
            if (agent == null) {
                reply(ex, status("30005", "ไม่พบข้อมูลผู้ใช้ กรุณาลงทะเบียน"));
            } else if (!agent.get("password").getAsString().equals(decryptField(r1, form.get("password")))) {
                reply(ex, status("20001", "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง"));
            } else {
                reply(ex, ok(session(agent)));
            }
        });
        http.createContext("/authentication/agent/verify", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            boolean quota = form.containsKey("quotaNo");
            JsonObject agent = identified(r1, form, "mobileNo");
            if (agent == null || !agent.get(quota ? "quotaNo" : "agentNo").getAsString()
                    .equals(decryptField(r1, form.get(quota ? "quotaNo" : "buyerNo")))) {
                reply(ex, status("40003", "ข้อมูลไม่ตรงกับทะเบียน"));
            } else {
                reply(ex, ok(Map.of("gloId", agent.get("gloId").getAsString(), "email", agent.get("email").getAsString(),
                        "cardNo", agent.get("cardNo").getAsString())));
            }
        });
        http.createContext("/account/pin/create", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = agent("username", decryptField(r1, form.get("username")));
            if (agent == null || !agent.get("password").getAsString().equals(decryptField(r1, form.get("password")))) {
                reply(ex, status("20001", "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง"));
            } else {
                reply(ex, otpSent("00001", agent, "createPIN", "pin", decryptField(r1, form.get("pin"))));
            }
        });
        http.createContext("/account/set/new/pin", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = agent("cardNo", decryptField(r1, form.get("cardNo")));
            if (agent == null) {
                reply(ex, status("40003", "ข้อมูลไม่ตรงกับทะเบียน"));
            } else {
                reply(ex, otpSent("00001", agent, "forgotPIN", "pin", decryptField(r1, form.get("newPIN"))));
            }
        });
        for (String forgot : new String[]{"/account/agent/forgot", "/account/forgot/pin"}) http.createContext(forgot, ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = identified(r1, form, "mobile");
            if (agent == null) {
                reply(ex, status("40003", "ข้อมูลไม่ตรงกับทะเบียน"));
            } else {
                reply(ex, ok(Map.of("gloId", agent.get("gloId").getAsString())));
            }
        });
        http.createContext("/account/set/new/password", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = agent("cardNo", decryptField(r1, form.get("cardNo")));
            if (agent == null) {
                reply(ex, status("40003", "ข้อมูลไม่ตรงกับทะเบียน"));
            } else {
                reply(ex, otpSent("00001", agent, "forgotPassword", "password", decryptField(r1, form.get("newPassword"))));
            }
        });
        http.createContext("/account/pin/update", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = signedIn(ex);
            if (agent == null) {
                reply(ex, signedOut());
            } else if (!agent.get("pin").getAsString().equals(decryptField(r1, form.get("oldPIN")))) {
                reply(ex, status("30011", "รหัส PIN เดิมไม่ถูกต้อง"));
            } else {
                reply(ex, otpSent("00001", agent, "changePIN", "pin", decryptField(r1, form.get("newPIN"))));
            }
        });
        http.createContext("/account/password/update", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = signedIn(ex);
            String password = decryptField(r1, form.get("oldPassword"));
            if (agent == null) {
                reply(ex, signedOut());
            } else if (password == null || !password.equals(decryptField(r1, form.get("newPassword")))) {
                // the screen sends the new password and its confirmation
                reply(ex, status("30012", "รหัสผ่านไม่ตรงกัน"));
            } else {
                reply(ex, otpSent("00005", agent, "changePassword", "password", password));
            }
        });
        http.createContext("/utility/notice/switch/get", ex -> {
            JsonObject agent = signedIn(ex);
            form(ex);
            reply(ex, agent == null ? signedOut()
                    : ok(Map.of("status", !agent.has("notice") || agent.get("notice").getAsBoolean())));
        });
        http.createContext("/utility/notice/switch", ex -> {
            JsonObject agent = signedIn(ex);
            Map<String, String> form = form(ex);
            if (agent != null) agent.addProperty("notice", "1".equals(form.get("status")));
            reply(ex, agent == null ? signedOut() : ok(""));
        });
        agentContext("/account/agent/assign/history", (ex, agent, form) -> {
            int page = Integer.parseInt(form.get("page"));
            JsonArray rows = agent.getAsJsonArray("assignments");
            reply(ex, page(rows, page));
        });
        agentContext("/account/agent/booking/history/list", (ex, agent, form) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : agent.getAsJsonArray("bookingHistory")) {
                if (row.getAsJsonObject().get("type").getAsString().equals(form.get("type"))) rows.add(row);
            }
            reply(ex, page(rows, Integer.parseInt(form.get("page"))));
        });
        http.createContext("/account/agent/booking/history/detail", ex -> {
            JsonObject agent = signedIn(ex);
            Map<String, String> form = form(ex);
            JsonElement found = null;
            for (JsonElement row : agent == null ? new JsonArray() : agent.getAsJsonArray("bookingHistory")) {
                JsonObject r = row.getAsJsonObject();
                if (r.get("periodDate").getAsString().equals(form.get("periodDate")) && r.get("type").getAsString().equals(form.get("type"))) found = r;
            }
            reply(ex, agent == null ? signedOut() : found == null ? status("80001", "ไม่พบข้อมูล") : ok(found));
        });
        JsonArray polls = seed.getAsJsonArray("polls");
        http.createContext("/lotterynewspolls/get/poll/topic", ex -> {
            form(ex);
            JsonArray topics = new JsonArray();
            for (JsonElement poll : polls) {
                JsonObject topic = poll.getAsJsonObject().deepCopy();
                topic.remove("sectionData");
                topics.add(topic);
            }
            reply(ex, ok(topics));
        });
        http.createContext("/lotterynewspolls/get/poll/detail", ex -> {
            String id = form(ex).get("typeId");
            JsonElement found = null;
            for (JsonElement poll : polls) if (poll.getAsJsonObject().get("id").getAsString().equals(id)) found = poll;
            reply(ex, found == null ? status("80001", "ไม่พบแบบสำรวจ") : ok(found));
        });
        http.createContext("/lotterynewspolls/save/poll/form", ex -> {
            pollAnswers.add(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            reply(ex, ok(""));
        });
        JsonArray news = seed.getAsJsonArray("news");
        http.createContext("/lotterynewspolls/get/news", ex -> {
            JsonObject agent = signedIn(ex);
            Map<String, String> form = form(ex);
            JsonArray hidden = agent != null && agent.has("hiddenNews") ? agent.getAsJsonArray("hiddenNews") : new JsonArray();
            JsonArray rows = new JsonArray();
            for (JsonElement item : news) {
                JsonObject n = item.getAsJsonObject();
                String date = n.get("date").getAsString(), lastDate = form.getOrDefault("lastDate", "");
                String start = form.getOrDefault("startDate", ""), end = form.getOrDefault("endDate", "");
                if (n.get("newsType").getAsString().equals(form.get("news_type")) && !hidden.contains(n.get("id"))
                        && (form.getOrDefault("type", "").isEmpty() || n.get("type").getAsString().equals(form.get("type")))
                        && n.get("title").getAsString().contains(form.getOrDefault("word", ""))
                        && (lastDate.isEmpty() || date.compareTo(lastDate) < 0)
                        && (start.isEmpty() || date.substring(0, 8).compareTo(start) >= 0)
                        && (end.isEmpty() || date.substring(0, 8).compareTo(end) <= 0)) rows.add(n);
            }
            reply(ex, page(rows, 1));
        });
        http.createContext("/lotterynewspolls/get/news/type", ex -> reply(ex, ok(seed.get("newsTypes"))));
        http.createContext("/lotterynewspolls/get/banner", ex -> {
            form(ex);
            JsonArray banners = seed.getAsJsonArray("banners");
            reply(ex, banners.isEmpty() ? status("80001", "ไม่พบข้อมูล") : ok(banners));
        });
        http.createContext("/lotterynewspolls/get/news/detail", ex -> {
            String id = form(ex).get("id");
            JsonElement found = null;
            for (JsonElement item : news) if (item.getAsJsonObject().get("id").getAsString().equals(id)) found = item;
            reply(ex, found == null ? status("80001", "ไม่พบข้อมูล") : ok(found));
        });
        http.createContext("/lotterynewspolls/agent/news/hide", ex -> {
            JsonObject agent = signedIn(ex);
            String id = form(ex).get("newsId");
            if (agent != null) {
                if (!agent.has("hiddenNews")) agent.add("hiddenNews", new JsonArray());
                agent.getAsJsonArray("hiddenNews").add(id);
            }
            reply(ex, agent == null ? signedOut() : ok(""));
        });
        http.createContext("/files/", ex -> {
            byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/files", Paths.get(ex.getRequestURI().getPath()).getFileName().toString()));
            ex.getResponseHeaders().add("Content-Type", ex.getRequestURI().getPath().endsWith(".pdf") ? "application/pdf" : "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.createContext("/lotterycheck/lottery/get/master", ex -> {
            // The path may end with the dateAsOf the app holds; an unchanged one gets no rows.
            JsonArray periods = new JsonArray();
            if (!ex.getRequestURI().getPath().endsWith("/" + DRAWS_AS_OF)) for (JsonElement draw : draws) {
                JsonObject period = new JsonObject();
                for (String key : new String[]{"year", "month", "date", "period", "list"}) period.add(key, draw.getAsJsonObject().get(key));
                periods.add(period);
            }
            reply(ex, ok(Map.of("data", periods, "dateAsOf", DRAWS_AS_OF, "isUpdate", 1)));
        });
        http.createContext("/lotterycheck/check/announce", ex -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            reply(ex, ok(Map.of("status", draw(today.getYear(), today.getMonthValue(), today.getDayOfMonth()) == null ? 0 : 1)));
        });
        http.createContext("/lotterycheck/sheets/get", ex -> {
            Map<String, String> form = form(ex);
            JsonObject draw = draw(Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month")), Integer.parseInt(form.get("date")));
            if (draw == null) {
                reply(ex, status("40004", "ไม่พบผลรางวัลงวดนี้"));
                return;
            }
            JsonObject result = draw.deepCopy();
            result.addProperty("date", draw.get("year").getAsString() + "-" + draw.get("month").getAsString() + "-" + draw.get("date").getAsString());
            result.addProperty("pdf_url", "http://127.0.0.1:" + PORT + "/files/" + draw.get("pdf_url").getAsString());
            result.addProperty("status", result.has("data") ? 1 : 0);
            result.addProperty("remark", "");
            reply(ex, ok(result));
        });
        http.createContext("/lotterycheck/number/check", ex -> {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject draw = draw(body.get("year").getAsInt(), body.get("month").getAsInt(), body.get("date").getAsInt());
            if (draw == null) {
                reply(ex, status("40004", "ไม่พบผลรางวัลงวดนี้"));
                return;
            }
            JsonArray results = new JsonArray();
            for (JsonElement ticket : body.getAsJsonArray("lottery")) results.add(checked(draw, ticket.getAsJsonObject()));
            reply(ex, ok(results));
        });
        agentContext("/lotteryrecord/lottery/get", (ex, agent, form) -> {
            // Newest first, after the createdDate cursor; filtered by number, kind, status and,
            // for type 2, the draw's day.
            JsonArray rows = new JsonArray();
            String cursor = form.getOrDefault("createdDate", "");
            JsonArray tickets = tickets(agent);
            for (int i = tickets.size() - 1; i >= 0; i--) {
                JsonElement element = tickets.get(i);
                JsonObject data = element.getAsJsonObject().getAsJsonObject("lottery_data");
                String date = data.get("date").getAsString();
                int status = Integer.parseInt(form.getOrDefault("statusType", form.getOrDefault("status", "0")));
                int kind = Integer.parseInt(form.getOrDefault("lotteryType", "0"));
                if ((cursor.isEmpty() || data.get("createdDate").getAsString().compareTo(cursor) < 0)
                        && data.get("number").getAsString().contains(form.getOrDefault("number", ""))
                        && (status == 0 || status == data.get("statusType").getAsInt())
                        && (kind == 0 || kind == (data.get("set").getAsInt() > 20 ? 2 : 1))
                        && (!"2".equals(form.get("type")) || date.equals(String.format("%s%02d%02d", form.get("year"),
                                Integer.parseInt(form.get("month")), Integer.parseInt(form.get("date"))))))
                    rows.add(element);
            }
            reply(ex, page(rows, 1));
        });
        agentContext("/lotteryrecord/lottery/delete", (ex, agent, form) -> {
            JsonArray tickets = tickets(agent);
            for (int i = 0; i < tickets.size(); i++)
                if (tickets.get(i).getAsJsonObject().get("id").getAsString().equals(form.get("id"))) tickets.remove(i);
            reply(ex, ok(""));
        });
        http.createContext("/lotteryrecord/lottery/save", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject data = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            if (agent == null) {
                reply(ex, signedOut());
                return;
            }
            JsonArray tickets = tickets(agent);
            String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            int added = 0;
            for (JsonElement element : data.getAsJsonArray("lottery_data")) {
                JsonObject ticket = element.getAsJsonObject();
                boolean saved = false;
                for (JsonElement old : tickets) {
                    JsonObject held = old.getAsJsonObject().getAsJsonObject("lottery_data");
                    saved |= held.get("number").equals(ticket.get("number")) && held.get("date").equals(ticket.get("date")) && held.get("set").equals(ticket.get("set"));
                }
                if (saved) continue;
                String date = ticket.get("date").getAsString();
                JsonObject draw = draw(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6)));
                JsonObject check = new JsonObject();
                check.add("lottery_num", ticket.get("number"));
                JsonObject result = draw == null ? null : checked(draw, check);
                ticket.addProperty("statusType", result == null ? 0 : result.get("statusType").getAsInt());
                JsonArray rewards = new JsonArray();
                if (result != null) for (JsonElement reward : result.getAsJsonArray("status_data")) {
                    JsonObject prize = reward.getAsJsonObject().deepCopy();
                    prize.addProperty("value", prize.get("value").getAsDouble());
                    prize.addProperty("vat", 0.01);
                    rewards.add(prize);
                }
                ticket.add("status_data", rewards);
                ticket.addProperty("createdDate", now + String.format("%03d", added));
                JsonObject row = new JsonObject();
                row.addProperty("id", "T" + now + String.format("%03d", added++) + tickets.size());
                row.add("lottery_data", ticket);
                row.add("agent_data", data.get("agent_data"));
                tickets.add(row);
            }
            reply(ex, added == 0 ? status("50003", "มีสลากนี้ในระบบแล้ว") : ok("", "บันทึกสลาก " + added + " ใบเรียบร้อยแล้ว"));
        });
        http.createContext("/inspectors/get/dealer", ex -> {
            Map<String, String> form = form(ex);
            String code = form.get("codeNo"), r1 = form.get("r1");
            for (JsonElement element : agents) {
                JsonObject agent = element.getAsJsonObject();
                if (agent.get("agentNo").getAsString().equals(code) || agent.get("quotaNo").getAsString().equals(code)) {
                    // The card, agent and quota numbers go out encrypted with the request's r1 and its r2.
                    reply(ex, ok(Map.of("profileData", Map.of("cardNo", encrypt(r1, agent.get("cardNo").getAsString()), "name", agent.get("name").getAsString(),
                            "surname", agent.get("surname").getAsString(), "agentNo", encrypt(r1, agent.get("agentNo").getAsString()),
                            "quotaNo", encrypt(r1, agent.get("quotaNo").getAsString()), "typeGroup", 2))));
                    return;
                }
            }
            reply(ex, status("40003", "ไม่พบข้อมูลผู้จำหน่าย"));
        });
        http.createContext("/lotterycomplaints/get/complain/masterdata", ex -> reply(ex, ok(Map.of("typeList", seed.get("complainTypes"),
                "statusList", seed.get("complainStatuses"), "otherList", new JsonArray(), "channelList", new JsonArray()))));
        agentContext("/lotterycomplaints/get/complain/list", (ex, agent, form) -> {
            // Newest first, by type, status and a part of the number.
            JsonArray rows = new JsonArray();
            JsonArray complaints = complaints(agent);
            for (int i = complaints.size() - 1; i >= 0; i--) {
                JsonObject complaint = complaints.get(i).getAsJsonObject();
                if (matches(complaint, "typeId", form.get("typeId")) && matches(complaint, "statusId", form.get("statusId"))
                        && complaint.get("complainNo").getAsString().contains(form.getOrDefault("complainNo", ""))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "complainNo", "date", "statusId", "statusName", "typeId", "typeName"}) row.add(key, complaint.get(key));
                    rows.add(row);
                }
            }
            reply(ex, page(rows, 1));
        });
        agentContext("/lotterycomplaints/get/complain/detail", (ex, agent, form) -> {
            for (JsonElement element : complaints(agent)) {
                JsonObject complaint = element.getAsJsonObject();
                if (!complaint.get("id").getAsString().equals(form.get("complainId"))) continue;
                JsonObject data = new JsonObject();
                for (String key : new String[]{"complainNo", "contact_tel", "detail", "image", "statusId", "statusName", "typeId", "typeName"}) data.add(key, complaint.get(key));
                JsonObject result = new JsonObject();
                result.add("complain_data", data);
                result.add("dateAsOf", complaint.get("date"));
                result.add("lottery_data", complaint.get("lottery_data"));
                result.add("resultDetail", complaint.get("resultDetail"));
                reply(ex, ok(result));
                return;
            }
            reply(ex, status("40004", "ไม่พบเรื่องร้องเรียน"));
        });
        http.createContext("/lotterycomplaints/save/complain", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (agent == null) {
                reply(ex, signedOut());
                return;
            }
            JsonArray complaints = complaints(agent);
            JsonObject data = body.getAsJsonObject("complain_data");
            JsonObject complaint = data.deepCopy();
            complaint.addProperty("id", "CP" + (complaints.size() + 1));
            // Numbered by the year and month of the day it is saved.
            complaint.addProperty("complainNo", "C" + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyMM"))
                    + String.format("%03d", complaints.size() + 1));
            complaint.add("date", body.get("dataAsOf"));
            complaint.addProperty("statusId", "1");
            complaint.addProperty("statusName", nameOf(seed.getAsJsonArray("complainStatuses"), "1"));
            complaint.addProperty("typeName", nameOf(seed.getAsJsonArray("complainTypes"), data.get("typeId").getAsString()));
            complaint.addProperty("resultDetail", "");
            complaint.add("lottery_data", body.get("lottery_data"));
            complaints.add(complaint);
            reply(ex, ok("", "บันทึกเรื่องร้องเรียนเลขที่ " + complaint.get("complainNo").getAsString() + " เรียบร้อยแล้ว"));
        });
        http.createContext("/utility/set/appversion", ex -> {
            String[] sent = form(ex).getOrDefault("appVersion", "0").split("\\."), least = minAppVersion.split("\\.");
            int order = 0;
            for (int i = 0; i < Math.max(sent.length, least.length) && order == 0; i++)
                order = Integer.compare(i < sent.length ? Integer.parseInt(sent[i]) : 0, i < least.length ? Integer.parseInt(least[i]) : 0);
            reply(ex, order < 0 ? status("30006", "กรุณาอัปเดตแอปเป็นเวอร์ชันใหม่") : ok(""));
        });
        http.createContext("/lotterynewspolls/popup/get", ex -> reply(ex, ok(seed.get("popup"))));
        http.createContext("/lotterynewspolls/app/menu/get", ex -> reply(ex, ok(seed.get("menu"))));
        agentContext("/utility/update/notice/token", (ex, agent, form) -> {
            agent.addProperty("fcmToken", ex.getRequestHeaders().getFirst("fcmToken"));
            reply(ex, ok(""));
        });
        http.createContext("/authentication/logout", ex -> {
            JsonObject agent = sessions.remove(String.valueOf(ex.getRequestHeaders().getFirst("authToken")));
            reply(ex, agent == null ? signedOut() : ok(Map.of("authToken", "")));
        });
        http.createContext("/utility/get/province", ex -> reply(ex, ok(Map.of("data", seed.get("provinces"), "dataAsOf", "20261201000000", "isUpdate", 1))));
        http.createContext("/utility/get/prefixes", ex -> reply(ex, ok(seed.get("prefixes"))));
        http.createContext("/lotteryapply/eservice/request/get/type", ex -> reply(ex, ok(Map.of("requestType", seed.get("petitionTypes"), "statusType", seed.get("petitionStatuses")))));
        agentContext("/lotteryapply/eservice/request/get/list", (ex, agent, form) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement item : agent.getAsJsonArray("petitions")) {
                JsonObject request = item.getAsJsonObject();
                String type = request.get("reqTypeId").getAsString(), status = request.get("statusTypeId").getAsString();
                if (!form.getOrDefault("reqTypeId", "").isEmpty() && !form.get("reqTypeId").equals(type)
                        || !form.getOrDefault("statusTypeId", "").isEmpty() && !form.get("statusTypeId").equals(status)) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "reqTypeId", "statusTypeId", "createdDate"}) row.add(key, request.get(key));
                row.addProperty("reqTypeName", named(seed.getAsJsonArray("petitionTypes"), type));
                row.addProperty("statusTypeName", named(seed.getAsJsonArray("petitionStatuses"), status));
                rows.add(row);
            }
            reply(ex, rows.isEmpty() ? status("80001", "ไม่พบข้อมูล") : ok(rows));
        });
        http.createContext("/lotteryapply/eservice/request/cancel", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject request = agent == null ? null : petition(agent, form(ex).get("reqId"), null);
            if (request != null && open(request)) request.addProperty("statusTypeId", "006");
            reply(ex, agent == null ? signedOut() : request == null || !"006".equals(request.get("statusTypeId").getAsString())
                    ? status("20002", "ไม่สามารถยกเลิกคำร้องนี้ได้") : ok(""));
        });
        agentContext("/lotteryapply/eservice/request/get", (ex, agent, form) -> {
            String type = form.get("reqType");
            JsonObject info = agent.getAsJsonObject("info").deepCopy();
            // The store-address form's sample document.
            info.addProperty("pdf136", "http://127.0.0.1:" + PORT + "/files/sample.pdf");
            for (JsonElement item : agent.getAsJsonArray("petitions"))
                if (item.getAsJsonObject().get("reqTypeId").getAsString().equals(type)) info.add("createdDate", item.getAsJsonObject().get("createdDate"));
            reply(ex, ok(info));
        });
        http.createContext("/lotteryapply/eservice/request/get/data", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject request = agent == null ? null : petition(agent, form(ex).get("id"), null);
            reply(ex, agent == null ? signedOut() : request == null ? status("80001", "ไม่พบข้อมูล") : ok(request.get("data")));
        });
        for (String path : new String[]{"send", "update"}) http.createContext("/lotteryapply/eservice/request/" + path, ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject data = petitionData(ex);
            if (agent == null) {
                reply(ex, signedOut());
                return;
            }
            String type = data.get("reqType").getAsString();
            JsonObject request = petition(agent, null, type);
            if (path.equals("send") == (request != null)) {
                reply(ex, path.equals("send") ? status("20001", "มีคำร้องประเภทนี้รอดำเนินการอยู่แล้ว") : status("80001", "ไม่พบคำร้อง"));
                return;
            }
            if (request == null) {
                request = new JsonObject();
                request.addProperty("id", String.format("R%04d", agent.getAsJsonArray("petitions").size() + 1));
                request.addProperty("reqTypeId", type);
                agent.getAsJsonArray("petitions").add(request);
            }
            request.addProperty("statusTypeId", "001");
            request.addProperty("createdDate", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
            request.add("data", data);
            reply(ex, ok(""));
        });
        agentContext("/account/agent/profile/get", (ex, agent, form) -> {
            JsonObject info = agent.getAsJsonObject("info"), store = agent.getAsJsonObject("store");
            reply(ex, ok(Map.of("agent_id", agent.get("quotaNo").getAsString(), "agent_type", agent.get("agentType").getAsInt(),
                    "quota_type", agent.get("quotaType").getAsString(), "name", agent.get("name").getAsString(), "surname", agent.get("surname").getAsString(),
                    "image", "http://127.0.0.1:" + PORT + "/files/news.png",
                    "personal_data", java.util.List.of(Map.of("title", "เบอร์มือถือ", "detail", info.get("mobileNo").getAsString())),
                    "information", java.util.List.of(Map.of("group", "ร้านค้า", "data", java.util.List.of(Map.of("title", "ชื่อร้าน", "detail", store.get("storeName").getAsString())))))));
        });
        http.createContext("/account/agent/mystore/get", ex -> {
            JsonObject agent = signedIn(ex);
            form(ex);
            reply(ex, agent == null ? signedOut() : ok(agent.get("store")));
        });
        http.createContext("/account/agent/mystore/update", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (agent == null) {
                reply(ex, signedOut());
                return;
            }
            JsonObject store = agent.getAsJsonObject("store");
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                String key = field.getKey();
                if (key.equals("mobileNo") || key.equals("phoneNo")) continue;
                store.add(key, key.endsWith("Time") ? new com.google.gson.JsonPrimitive(field.getValue().getAsString().replaceAll("(..)(..)", "$1:$2:00")) : field.getValue());
            }
            JsonArray phones = new JsonArray();
            phones.add(body.get("mobileNo"));
            phones.add(body.get("phoneNo"));
            store.add("phoneNo", phones);
            store.addProperty("updateTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
            reply(ex, ok(""));
        });
        http.createContext("/e-service-api/contract/agent/card", ex -> {
            JsonObject agent = signedIn(ex);
            // The signed-in agent's own card, when the asked quota range starts at its quota
            JsonArray cards = new JsonArray();
            if (agent != null && String.valueOf(ex.getRequestURI().getQuery()).contains("quotaIdStart=" + agent.get("quotaNo").getAsString()))
                cards.add(agent.get("card"));
            reply(ex, agent == null ? signedOut() : ok(Map.of("data", cards)));
        });
        bookingRound = seed.getAsJsonObject("bookingRound");
        JsonObject round = bookingRound;
        agentContext("/booking/booking/check/status", (ex, agent, form) -> {
            JsonObject status = round.deepCopy();
            int stock = round.get("stock").getAsInt();
            // Closed (0) when the round is closed, out of stock (2) when nothing is left
            status.addProperty("status", round.get("status").getAsInt() == 0 ? 0 : stock <= 0 ? 2 : 1);
            status.addProperty("amount", stock);
            reply(ex, ok(status));
        });
        agentContext("/booking/booking/get/list", (ex, agent, form) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement item : agent.getAsJsonArray("bookings")) {
                JsonObject booking = item.getAsJsonObject();
                if (booking.get("refCode").getAsString().contains(form.getOrDefault("refCode", ""))
                        && (form.getOrDefault("period", "").isEmpty() || booking.get("lottery_date").getAsString().equals(form.get("period")))
                        && (form.getOrDefault("status", "0").equals("0") || booking.get("status").getAsString().equals(form.get("status")))) rows.add(booking);
            }
            reply(ex, rows.isEmpty() ? status("80001", "ไม่พบข้อมูล") : ok(rows));
        });
        http.createContext("/booking/booking/get/masterdata", ex -> {
            form(ex);
            boolean closed = round.get("status").getAsInt() == 0;
            reply(ex, closed ? ok(null, "ขณะนี้ไม่อยู่ในช่วงเวลาการจอง") : ok(round));
        });
        agentContext("/booking/booking/save", (ex, agent, form) -> {
            int amount = Integer.parseInt(form.getOrDefault("amount", "0"));
            for (JsonElement item : agent.getAsJsonArray("bookings")) {
                JsonObject booking = item.getAsJsonObject();
                int status = booking.get("status").getAsInt();
                if (booking.get("lottery_date").getAsString().equals(round.get("period_date").getAsString()) && (status == 1 || status == 3)) {
                    reply(ex, status("30001", "ท่านจองสลากงวดนี้แล้ว"));
                    return;
                }
            }
            if (!round.getAsJsonArray("amountList").contains(new com.google.gson.JsonPrimitive(amount)) || amount > round.get("stock").getAsInt()) {
                reply(ex, status("30002", "จำนวนที่จองเกินกว่าที่กำหนด"));
                return;
            }
            round.addProperty("stock", round.get("stock").getAsInt() - amount);
            JsonObject booking = new JsonObject();
            booking.addProperty("id", String.format("B%04d", agent.getAsJsonArray("bookings").size() + 1));
            booking.addProperty("refCode", String.format("BK%04d", agent.getAsJsonArray("bookings").size() + 1));
            booking.addProperty("lottery_date", round.get("period_date").getAsString());
            booking.addProperty("date", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
            booking.addProperty("amount", amount);
            booking.addProperty("status", 3);
            agent.getAsJsonArray("bookings").add(booking);
            reply(ex, ok(bookingDetail(agent, booking, round)));
        });
        http.createContext("/booking/booking/get/detail", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject booking = agent == null ? null : booking(agent, form(ex).get("refCode"));
            reply(ex, agent == null ? signedOut() : booking == null ? status("80001", "ไม่พบข้อมูล") : ok(bookingDetail(agent, booking, round)));
        });
        http.createContext("/booking/booking/cancel", ex -> {
            JsonObject agent = signedIn(ex);
            JsonObject booking = agent == null ? null : booking(agent, form(ex).get("refCode"));
            if (agent == null || booking == null || booking.get("status").getAsInt() != 3) {
                reply(ex, agent == null ? signedOut() : status("30003", "ไม่สามารถยกเลิกการจองนี้ได้"));
                return;
            }
            booking.addProperty("status", 4);
            round.addProperty("stock", round.get("stock").getAsInt() + booking.get("amount").getAsInt());
            reply(ex, ok("", "ยกเลิกการจอง " + booking.get("refCode").getAsString() + " เรียบร้อยแล้ว"));
        });
        http.createContext("/lotterysearch/get/store/masterdata", ex -> reply(ex, ok(seed.get("storeMaster"))));
        http.createContext("/lotterysearch/get/store/group", ex -> reply(ex, ok(seed.get("storeGroups"))));
        http.createContext("/lotterysearch/get/store/list", ex -> {
            Map<String, String> form = form(ex);
            double lat = Double.parseDouble(form.get("myLat")), lng = Double.parseDouble(form.get("myLong"));
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement item : seed.getAsJsonArray("stores")) {
                JsonObject store = item.getAsJsonObject().deepCopy();
                if (!store.get("storeType").getAsString().equals(form.get("type"))) continue;
                for (JsonElement group : seed.getAsJsonArray("storeGroups")) {
                    if (group.getAsJsonObject().get("groupStoreID").equals(store.get("groupStoreID"))) {
                        store.add("groupStoreName", group.getAsJsonObject().get("groupStoreName"));
                        store.add("groupStoreColor", group.getAsJsonObject().get("groupStoreColor"));
                    }
                }
                found.add(store);
            }
            // Nearest first
            found.sort(java.util.Comparator.comparingDouble(store -> Math.hypot(store.get("storeLat").getAsDouble() - lat, store.get("storeLong").getAsDouble() - lng)));
            JsonArray rows = new JsonArray();
            found.forEach(rows::add);
            reply(ex, rows.isEmpty() ? status("80001", "ไม่พบร้านค้า") : ok(rows));
        });
        http.createContext("/lotterysearch/get/store/detail", ex -> {
            String id = form(ex).get("id");
            JsonObject found = null;
            for (JsonElement item : seed.getAsJsonArray("stores")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                    found = item.getAsJsonObject().deepCopy();
                    found.add("storName", found.get("storeName"));
                }
            }
            reply(ex, found == null ? status("80001", "ไม่พบร้านค้า") : ok(found));
        });
        http.createContext("/utility/request/otp", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            String gloId = decryptField(r1, form.get("gloId"));
            Map.Entry<String, Map<String, Object>> pending = pendingOtps.entrySet().stream()
                    .filter(e -> ((JsonObject) e.getValue().get("agent")).get("gloId").getAsString().equals(gloId)
                            && e.getValue().get("function").equals(form.get("function"))).findFirst().orElse(null);
            if (pending == null) {
                reply(ex, status("40004", "ไม่พบรายการที่รอยืนยัน"));
            } else {
                pendingOtps.remove(pending.getKey());
                Map<String, Object> change = pending.getValue();
                reply(ex, otpSent("00000", (JsonObject) change.get("agent"), (String) change.get("function"),
                        (String) change.get("field"), (String) change.get("value")));
            }
        });
        http.createContext("/utility/receive/otp", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            Map<String, Object> change = pendingOtps.get(form.get("refCode"));
            JsonObject agent = change == null ? null : (JsonObject) change.get("agent");
            // The change is found by its reference code; a card number is sent only where the app has one.
            String cardNo = form.get("cardNo");
            if (agent == null || cardNo != null && !cardNo.isEmpty() && !agent.get("cardNo").getAsString().equals(decryptField(r1, cardNo))
                    || !change.get("otp").equals(decryptField(r1, form.get("otp")))) {
                reply(ex, status("40005", "รหัส OTP ไม่ถูกต้อง"));
            } else {
                pendingOtps.remove(form.get("refCode"));
                agent.addProperty((String) change.get("field"), (String) change.get("value"));
                reply(ex, ok(Map.of("refCode", form.get("refCode"), "address_to", agent.get("email").getAsString()),
                        "password".equals(change.get("field")) ? "เปลี่ยนรหัสผ่านเรียบร้อยแล้ว" : "ตั้งรหัส PIN เรียบร้อยแล้ว"));
            }
        });
        http.createContext("/authentication/pin/login", ex -> {
            Map<String, String> form = form(ex);
            String r1 = form.get("r1");
            JsonObject agent = agent("cardNo", decryptField(r1, form.get("username")));
            // A card that no agent holds (or none sent, before agent verification) is not registered.
            if (agent == null) {
                reply(ex, status("30005", "ไม่พบข้อมูลผู้ใช้ กรุณาลงทะเบียน"));
            } else if (!agent.get("pin").getAsString().equals(decryptField(r1, form.get("pin")))) {
                reply(ex, status("20002", "รหัส PIN ไม่ถูกต้อง"));
            } else {
                reply(ex, ok(session(agent)));
            }
        });
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Decrypts a field the app encrypted with EncryptionHelper after the r1/r2 exchange. */
    public String decrypt(String r1, String hexText) throws Exception {
        byte[] data = new byte[hexText.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(r1, Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    /** A reply's field encrypted as the app encrypts its own, with the request's r1 and its r2. */
    String encrypt(String r1, String text) throws IOException {
        try {
            return hex(cipher(r1, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** AES-GCM keyed by the hex SHA-256 of r1 + r2: the key its first 16 characters, the IV its first 12. */
    private Cipher cipher(String r1, int mode) throws GeneralSecurityException {
        String hash = hex(MessageDigest.getInstance("SHA-256")
                .digest((r1 + r2ByR1.get(r1)).getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(hash.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, hash.substring(0, 12).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The agent whose field has the value, or null. */
    public JsonObject agent(String field, String value) {
        for (int i = 0; i < agents.size(); i++) {
            JsonObject agent = agents.get(i).getAsJsonObject();
            if (agent.get(field).getAsString().equals(value)) return agent;
        }
        return null;
    }

    /** A handler of a signed-in agent's request, with the request's form. */
    interface AgentHandler {
        void handle(HttpExchange ex, JsonObject agent, Map<String, String> form) throws IOException;
    }

    /** Serves the path to the signed-in agent; a request without a session gets the signed-out reply. */
    private void agentContext(String path, AgentHandler handler) {
        http.createContext(path, ex -> {
            JsonObject agent = signedIn(ex);
            Map<String, String> form = form(ex);
            if (agent == null) reply(ex, signedOut());
            else handler.handle(ex, agent, form);
        });
    }

    /** The agent the request's authToken header was handed to, or null. */
    private JsonObject signedIn(HttpExchange ex) {
        return sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("authToken")));
    }

    /** The name of the entry with the id, in a list of {id, type}. */
    static String named(JsonArray entries, String id) {
        for (JsonElement entry : entries)
            if (entry.getAsJsonObject().get("id").getAsString().equals(id)) return entry.getAsJsonObject().get("type").getAsString();
        return "";
    }

    /** A request still open to edit or cancel: waiting, asked for documents or sent back. */
    static boolean open(JsonObject request) {
        return java.util.List.of("001", "002", "005").contains(request.get("statusTypeId").getAsString());
    }

    /** The agent's request with the id, or else its open request of the type, or null. */
    static JsonObject petition(JsonObject agent, String id, String type) {
        for (JsonElement item : agent.getAsJsonArray("petitions")) {
            JsonObject request = item.getAsJsonObject();
            if (id != null ? request.get("id").getAsString().equals(id)
                    : request.get("reqTypeId").getAsString().equals(type) && open(request)) return request;
        }
        return null;
    }

    /** A petition's fields, from a form or from a JSON body; its photos as a list of Base64 JPEGs. */
    static JsonObject petitionData(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        JsonArray images = new JsonArray();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
            data = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement image : data.getAsJsonObject("images").getAsJsonArray("imageList")) images.add(image.getAsJsonObject().get("image"));
        } else {
            for (Map.Entry<String, String> field : form(ex).entrySet()) {
                if (field.getKey().equals("images")) images.add(field.getValue());
                else data.addProperty(field.getKey(), field.getValue());
            }
        }
        data.add("images", images);
        return data;
    }

    static JsonObject booking(JsonObject agent, String refCode) {
        for (JsonElement item : agent.getAsJsonArray("bookings"))
            if (item.getAsJsonObject().get("refCode").getAsString().equals(refCode)) return item.getAsJsonObject();
        return null;
    }

    /** A booking as its detail screen shows it: prices, the payment QR code and the time left to pay. */
    static JsonObject bookingDetail(JsonObject agent, JsonObject booking, JsonObject round) {
        JsonObject detail = booking.deepCopy();
        int amount = booking.get("amount").getAsInt();
        double perUnit = round.get("pricePerUnit").getAsDouble(), other = round.get("priceOther").getAsDouble();
        detail.addProperty("card_no", agent.get("cardNo").getAsString());
        detail.addProperty("name", agent.get("name").getAsString() + " " + agent.get("surname").getAsString());
        detail.addProperty("pricePerUnit", perUnit);
        detail.addProperty("priceOther", other);
        // As the booking form counts it: the books at the unit price, and the fee once.
        double total = amount * perUnit + other;
        detail.addProperty("total", total);
        detail.addProperty("qrCode", "PAY|" + booking.get("refCode").getAsString() + "|" + total);
        // Payment is due within the round's window from the time of the booking.
        int hours = round.get("paymentHours").getAsInt();
        java.time.LocalDateTime due = java.time.LocalDateTime.parse(booking.get("date").getAsString(),
                java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).plusHours(hours);
        detail.addProperty("payBefore", "กรุณาชำระเงินภายใน " + hours + " ชั่วโมง");
        detail.addProperty("remainingTime", String.valueOf(Math.max(0, java.time.Duration.between(java.time.LocalDateTime.now(), due).getSeconds())));
        return detail;
    }

    /** The version of the draw list that lotterycheck/lottery/get/master reports. */
    static final String DRAWS_AS_OF = "20261216000000";

    /** The seeded draw on that day, or null. */
    JsonObject draw(int year, int month, int day) {
        for (JsonElement element : draws) {
            JsonObject draw = element.getAsJsonObject();
            if (draw.get("year").getAsInt() == year && draw.get("month").getAsInt() == month && draw.get("date").getAsInt() == day) return draw;
        }
        return null;
    }

    /** The prizes of a draw in the order the check lists them, with their names. */
    static final String[][] PRIZES = {{"first", "รางวัลที่ 1"}, {"near1", "รางวัลข้างเคียงรางวัลที่ 1"}, {"second", "รางวัลที่ 2"},
            {"third", "รางวัลที่ 3"}, {"fourth", "รางวัลที่ 4"}, {"fifth", "รางวัลที่ 5"}, {"last3f", "รางวัลเลขหน้า 3 ตัว"},
            {"last3b", "รางวัลเลขท้าย 3 ตัว"}, {"last2", "รางวัลเลขท้าย 2 ตัว"}};

    /**
     * One ticket checked against a draw: 3 when its scanned period is not the draw's, 5 when the
     * draw is over two years old, 0 before the draw has prizes, else 1 with the prizes won or 2.
     */
    static JsonObject checked(JsonObject draw, JsonObject ticket) {
        String number = ticket.get("lottery_num").getAsString();
        int set = ticket.has("set") ? ticket.get("set").getAsInt() : -1;
        java.time.LocalDate day = java.time.LocalDate.of(draw.get("year").getAsInt(), draw.get("month").getAsInt(), draw.get("date").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("date", day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        result.addProperty("number", number);
        result.add("period", draw.get("period"));
        result.addProperty("price", 80.0);
        result.addProperty("set", set);
        result.addProperty("extended_url", "");
        result.addProperty("extend_url", "");
        String type = "";
        for (JsonElement group : draw.getAsJsonArray("list"))
            for (JsonElement kind : group.getAsJsonObject().getAsJsonArray("type"))
                if (kind.getAsJsonObject().getAsJsonArray("set").contains(new com.google.gson.JsonPrimitive(set))) type = kind.getAsJsonObject().get("name").getAsString();
        result.addProperty("lotteryType", type);
        JsonArray won = new JsonArray();
        int status;
        if (ticket.has("period") && !draw.getAsJsonArray("period").contains(ticket.get("period"))) {
            status = 3;
        } else if (day.isBefore(java.time.LocalDate.now().minusYears(2))) {
            status = 5;
        } else if (!draw.has("data")) {
            status = 0;
        } else {
            for (String[] prize : PRIZES) {
                JsonObject numbers = draw.getAsJsonObject("data").getAsJsonObject(prize[0]);
                for (JsonElement drawn : numbers.getAsJsonArray("number")) {
                    String value = drawn.getAsJsonObject().get("value").getAsString();
                    boolean hit = prize[0].equals("last3f") ? number.startsWith(value) : number.endsWith(value);
                    if (hit) {
                        JsonObject reward = new JsonObject();
                        reward.addProperty("reward", prize[1]);
                        reward.addProperty("value", numbers.get("price").getAsString());
                        reward.addProperty("vat", "0.01");
                        won.add(reward);
                    }
                }
            }
            status = won.size() > 0 ? 1 : 2;
        }
        result.addProperty("statusType", status);
        result.add("status_data", won);
        return result;
    }

    /** The agent's saved tickets, newest last. */
    static JsonArray tickets(JsonObject agent) {
        if (!agent.has("tickets")) agent.add("tickets", new JsonArray());
        return agent.getAsJsonArray("tickets");
    }

    /** The agent's complaints, oldest first. */
    static JsonArray complaints(JsonObject agent) {
        if (!agent.has("complaints")) agent.add("complaints", new JsonArray());
        return agent.getAsJsonArray("complaints");
    }

    /** The name of the complaint type or status with that id. */
    static String nameOf(JsonArray entries, String id) {
        for (JsonElement entry : entries)
            if (entry.getAsJsonObject().get("id").getAsString().equals(id)) return entry.getAsJsonObject().get("name").getAsString();
        return "";
    }

    /** An empty or missing filter value matches every complaint. */
    static boolean matches(JsonObject complaint, String key, String value) {
        return value == null || value.isEmpty() || complaint.get(key).getAsString().equals(value);
    }

    static Map<String, Object> signedOut() {
        return status("10011", "กรุณาเข้าสู่ระบบใหม่");
    }

    /** The agent whose card number, email and mobile number (under mobileField) the encrypted form gives, or null. */
    private JsonObject identified(String r1, Map<String, String> form, String mobileField) {
        JsonObject agent = agent("cardNo", decryptField(r1, form.get("cardNo")));
        return agent == null || !agent.get("email").getAsString().equals(decryptField(r1, form.get("email")))
                || !agent.get("mobileNo").getAsString().equals(decryptField(r1, form.get(mobileField))) ? null : agent;
    }

    /** One page of PAGE_SIZE rows; an empty page answers 80001 with an empty list. */
    static Map<String, Object> page(JsonArray rows, int page) {
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) pageRows.add(rows.get(i));
        Map<String, Object> body = new LinkedHashMap<>(ok(pageRows));
        if (pageRows.isEmpty()) body.put("responseStatus", Map.of("code", "80001", "status", "Success", "message", "ไม่พบข้อมูล"));
        return body;
    }

    private Map<String, Object> session(JsonObject agent) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, agent);
        return Map.of("authToken", token, "gloId", agent.get("gloId").getAsString(),
                "storeExisting", agent.get("storeExisting").getAsBoolean(), "isAsso", agent.get("isAsso").getAsBoolean());
    }

    /** Keeps the change until its OTP comes back, and "sends" the OTP (printed for the start command). */
    private Map<String, Object> otpSent(String code, JsonObject agent, String function, String field, String value) {
        String refCode = hex(new byte[]{(byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt()}).toUpperCase();
        String otp = String.format("%06d", random.nextInt(1_000_000));
        pendingOtps.put(refCode, new HashMap<>(Map.of("agent", agent, "function", function, "field", field, "value", value, "otp", otp)));
        System.out.println("OTP " + otp + " (Ref " + refCode + ") to " + agent.get("email").getAsString());
        Map<String, Object> body = new LinkedHashMap<>(ok(Map.of("refCode", refCode, "address_to", agent.get("email").getAsString(),
                "gloId", agent.get("gloId").getAsString(), "email", agent.get("email").getAsString())));
        body.put("responseStatus", Map.of("code", code, "status", "Success", "message", "ส่งรหัส OTP ไปที่ " + agent.get("email").getAsString() + " แล้ว"));
        return body;
    }

    private String decryptField(String r1, String hexText) {
        try {
            return decrypt(r1, hexText);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> status(String code, String message) {
        return Map.of("responseStatus", Map.of("code", code, "status", "Fail", "message", message));
    }

    static Map<String, Object> ok(Object result) {
        return ok(result, "");
    }

    /** A success whose message the app shows in a dialog. */
    static Map<String, Object> ok(Object result, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("responseStatus", Map.of("code", "00000", "status", "Success", "message", message));
        body.put("result", result);
        return body;
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    void reply(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
