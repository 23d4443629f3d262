/*
 * Local replacement of the app's backend (the PalmViolationInfo, newLlt and yinlian services), for
 * the tests and the start harness; it is not the real service. It runs on the JDK's HTTP server,
 * routes by the last path segment alone (the host is ignored), reads form posts (url-encoded, and
 * multipart for upload.json) and keeps its state in memory: a user per phone, with the cars,
 * drivers, service cars, orders, reports, push settings, sign-in points, move-car requests and
 * reporter account of that user. Content (banners, splash, weather, restrictions, expressways,
 * cameras, news, sellers, check sites, violations, registries...) comes from
 * stubs/server/backend/data.json, read from the working directory (the project root under Maven).
 *
 * Replies: {"status":1,"msg":"...","data":<payload>} on success; "status":0 when a login is needed
 * and the token is missing or unknown; 2, 3 or 4 for the refusals that the screens tell apart.
 * The screens that parse the whole body themselves get their own shapes (msg/rows/total). The
 * newLlt version and feature checks answer without a status, as their callers read them.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    public static final String DATA_FILE = "stubs/server/backend/data.json";
    private static final String[] PUSH_KEYS = {"publicityTips", "limitNumRemind", "violationRemind",
            "carDetectExpire", "driverReminder", "warningPrompt"};
    private static final String[] CAR_TYPES = {"1", "大型汽车", "2", "小型汽车", "51", "大型新能源汽车", "52", "小型新能源汽车"};
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    /** One account, created at its phone's first login. */
    static class User {
        final String phone;
        String token, ico = "", lastSign = "", sn;
        int integral;
        boolean bankVerified;
        JSONObject reporter, company, push;
        final Map<String, List<JSONObject>> lists = new HashMap<>();

        User(String phone) {
            this.phone = phone;
        }

        List<JSONObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** A request: its path, its query and form fields together, and its uploaded files. */
    static class Req {
        String path, name, host;
        final Map<String, String> form = new HashMap<>();
        final List<String> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private BackendServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend server: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server keeps for this phone's user under a name ("news" for the tip-offs), for the tests. */
    public synchronized List<JSONObject> stored(String phone, String name) {
        User u = users.get(phone);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.list(name));
    }

    /** The content read from the data file; a test may change it (feature flags, the app's version). */
    public JSONObject data() {
        return data;
    }

    /** The last verification code sent to this phone, or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /**
     * The review office adopts a user's report (0 is the newest) and pays its bonus, which then
     * shows among the user's bonus bills; the app has no part in this step.
     */
    public void adopt(String phone, int report, String amount) {
        User u = users.get(phone);
        u.list("reports").get(report).put("ILLT_STATE_NAME", "已采纳");
        u.list("bills").add(0, new JSONObject(true).fluentPut("PAY_TIME", now("yyyy-MM-dd HH:mm:ss"))
                .fluentPut("PAY_AMOUNT", amount));
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("backend listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Object reply;
            synchronized (this) {
                reply = route(r);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                byte[] b = (byte[]) reply;
                boolean zip = r.name.equals("download");
                send(ex, 200, zip ? "application/vnd.android.package-archive" : "image/png", b);
            } else {
                String json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.name = r.path.substring(r.path.lastIndexOf('/') + 1);
        r.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            if (file == null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                r.fileNames.add(file);
                r.files.add(content);
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------
    // Replies

    private static JSONObject reply(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }

    private static JSONObject ok(Object payload) {
        JSONObject o = reply(1, "操作成功");
        o.put("data", payload);
        return o;
    }

    private static JSONObject fail(int status, String msg) {
        return reply(status, msg);
    }

    private Object route(Req r) {
        switch (r.name) {
            case "getVrCode":
            case "getVCode.do": return sendCode(r.form.containsKey("phoneNum") ? r.get("phoneNum") : r.get("phone"));
            case "login.do": return login(r);
            case "toUpdate": return toUpdate(r.get("edition"));
            case "ifUser": return new JSONObject().fluentPut("ifUser", data.get("ifUser"));
            case "download": return download();
            case "getImge.json": return image(r.get("imgUrl"), r.get("width"), r.get("height"));
            case "getViewPic.do": return image("camera/" + r.get("Name"), "320", "240");
            case "upload.json": return upload(r);
            default:
        }
        Object content = content(r);
        if (content != null) {
            return content;
        }
        User u = tokens.get(r.get("token"));
        if (u == null && r.name.equals("myCar.do") && (r.get("token") == null || r.get("token").isEmpty())) {
            // nobody is logged in: Home's car strip shows its "add a car" entry
            return ok(new JSONArray());
        }
        if (u == null) {
            // the account's own paths need a login; any other path is unknown here
            return r.name.endsWith(".do") || r.name.equals("yldriver") || r.name.equals("yzIOS") ? fail(0, "请先登录") : null;
        }
        Object reply = account(r, u);
        reply = reply == null ? cars(r, u) : reply;
        reply = reply == null ? reporter(r, u) : reply;
        return reply == null ? orders(r, u) : reply;
    }

    // ---------------------------------------------------------------------------------------------
    // Login, version, files

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail(2, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        return reply(1, "验证码已发送");
    }

    private boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Object login(Req r) {
        String phone = r.get("phoneNum");
        if (!checkCode(phone, r.get("vrCode"))) {
            return fail(2, "验证码错误");
        }
        User u = users.computeIfAbsent(phone, User::new);
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        JSONObject o = ok(new JSONObject(true).fluentPut("token", u.token).fluentPut("phoneNum", phone));
        o.put("msg", "登录成功");
        return o;
    }

    private Object toUpdate(String edition) {
        String latest = data.getJSONObject("app").getString("edition");
        return new JSONObject(true).fluentPut("toUpdate", compareVersions(latest, edition) > 0 ? "2" : "1")
                .fluentPut("edition", latest);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The update package: a small zip holding the release notes of the server's version. */
    private byte[] download() {
        JSONObject app = data.getJSONObject("app");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release-notes.txt"));
            zip.write((app.getString("edition") + "\n" + app.getString("notes")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) {
            return fail(2, "未收到图片");
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < r.files.size(); i++) {
            if (r.files.get(i).length == 0) {
                continue; // an empty file holds no picture: nothing is stored, and no path comes back for it
            }
            String path = "upload/" + (nextId++) + "_" + r.fileNames.get(i).replaceAll("[^\\w.]", "");
            uploads.put(path, r.files.get(i));
            paths.add(path);
        }
        return ok(paths);
    }

    /** An uploaded image as stored, else a generated PNG whose colour comes from its path. */
    private byte[] image(String path, String width, String height) {
        byte[] stored = uploads.get(path);
        if (stored != null) {
            return stored;
        }
        int w = Math.min(Math.max(number(width), 16), 640), h = Math.min(Math.max(number(height), 16), 640);
        if (width.isEmpty() || height.isEmpty()) {
            w = 160;
            h = 120;
        }
        int hash = path.hashCode();
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            // a light colour from the path over a darker band from the same path
            int rgb = y < h * 2 / 3 ? (hash & 0x7f7f7f) + 0x808080 : (hash >> 1 & 0x5f5f5f) + 0x202020;
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] head = ByteBuffer.allocate(8).putInt(body.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(body);
        out.write(head, 0, 8);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private String imageUrl(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return base(r) + "/PalmViolationInfo/getImge.json?imgUrl=" + URLEncoder.encode(path, StandardCharsets.UTF_8);
    }

    /** The address the app reached this server by, for the absolute image URLs in replies. */
    private String base(Req r) {
        return r.host == null ? baseUrl() : "http://" + r.host;
    }

    // ---------------------------------------------------------------------------------------------
    // Content from the data file (no login needed)

    private Object content(Req r) {
        switch (r.name) {
            case "splashInfo.do": return ok(data.get("splash"));
            case "bannerInfo.do": return ok(data.get("banners"));
            case "infoDetails.do": return ok(data.get("news"));
            case "weatherInfo.do": return ok(weather());
            case "LimitLineAndNum.do": return ok(limits());
            case "expyInfo.do": return ok(data.get("expressways"));
            case "constructionInfo.do": return ok(data.get("construction"));
            case "travelBook.do": return ok(data.get("travelBook"));
            case "trafficBroadcast.do": return ok(data.get("broadcasts"));
            case "bussinessInfo.do": return ok(data.get("sellers"));
            case "getSIllegalTypeList.do": return ok(data.get("violationTypes"));
            case "getSIllegalTypeDefault.do": return ok(data.getJSONArray("violationTypes").get(0));
            case "getHplxList.do": return ok(data.get("plateTypes"));
            case "monitoringStationInfoV2.do": return ok(checkSites());
            case "getFlowRate.do": return ok(filter(data.getJSONArray("flowPackages"), "carrier", r.get("type")));
            case "pickUp.do": {
                String price = data.getJSONObject("servicePrices").getString(r.get("year"));
                return price == null ? fail(2, "暂无该服务报价") : ok(price);
            }
            case "realTimeTraffic.do": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject cam : data.getJSONArray("cameras").toJavaList(JSONObject.class)) {
                    list.add(copy(cam).fluentPut("imgurl", base(r) + "/PalmViolationInfo/getViewPic.do?Name="
                            + URLEncoder.encode(cam.getString("position"), StandardCharsets.UTF_8) + "&size=3"));
                }
                return ok(list);
            }
            case "getPushLog.do": {
                List<JSONObject> list = new ArrayList<>();
                User u = tokens.get(r.get("token"));
                if (u != null) {
                    list.addAll(u.list("messages"));
                }
                list.addAll(data.getJSONArray("pushLog").toJavaList(JSONObject.class));
                return ok(list);
            }
            default: return null;
        }
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static List<JSONObject> filter(JSONArray array, String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : array.toJavaList(JSONObject.class)) {
            if (value.equals(o.getString(key))) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The restriction of a day: the data file's tail numbers for its weekday, none at weekends. */
    private String limitOf(Calendar day) {
        String nums = data.getJSONObject("limitRule").getString(String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1));
        return nums == null ? "不限行" : nums;
    }

    private List<JSONObject> limits() {
        List<JSONObject> list = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            list.add(new JSONObject(true).fluentPut("time", f.format(day.getTime()))
                    .fluentPut("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]).fluentPut("limitNum", limitOf(day))
                    .fluentPut("limitTime", data.getString("limitTime")).fluentPut("limitArea", data.getString("limitArea")));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private JSONObject weather() {
        Calendar day = Calendar.getInstance();
        JSONObject w = copy(data.getJSONObject("weather")).fluentPut("todayRule", limitOf(day));
        day.add(Calendar.DAY_OF_MONTH, 1);
        return w.fluentPut("tomorrowRule", limitOf(day));
    }

    /** Check sites with their bookable slots over the next three days. */
    private List<JSONObject> checkSites() {
        List<JSONObject> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 ");
        for (JSONObject site : data.getJSONArray("checkSites").toJavaList(JSONObject.class)) {
            List<String> period = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 3; i++) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                for (Object slot : site.getJSONArray("slots")) {
                    period.add(f.format(day.getTime()) + slot);
                }
            }
            JSONObject o = copy(site).fluentPut("period", period);
            o.remove("slots");
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // Account: user info, push settings, sign-in points, feedback, tip-offs, bank check

    private Object account(Req r, User u) {
        switch (r.name) {
            case "userCancel.do":
                tokens.remove(u.token);
                u.token = null;
                return reply(1, "已退出登录");
            case "userinfo.do":
                return ok(new JSONObject(true).fluentPut("phoneNum", u.phone)
                        .fluentPut("userName", "用户" + u.phone.substring(7)).fluentPut("userIco", u.ico)
                        .fluentPut("carCount", u.list("cars").size()).fluentPut("driverCount", u.list("drivers").size())
                        .fluentPut("userIntegral", u.integral));
            case "userIfoImg.do":
                if (r.get("imgUrl").isEmpty()) {
                    return fail(2, "头像地址为空");
                }
                u.ico = r.get("imgUrl");
                return reply(1, "头像已更新");
            case "getPushInfo.do":
                return ok(u.push == null ? data.getJSONObject("pushDefaults") : u.push);
            case "updatePushInfo.do": {
                String[] flags = r.get("push").split(",");
                if (flags.length != PUSH_KEYS.length || !r.get("push").matches("[01,]+")) {
                    return fail(2, "推送设置有误");
                }
                u.push = new JSONObject(true);
                for (int i = 0; i < flags.length; i++) {
                    u.push.put(PUSH_KEYS[i], Integer.parseInt(flags[i]));
                }
                return reply(1, "设置成功");
            }
            case "getRegisterInfo.do":
                return ok(new JSONObject(true).fluentPut("grade", String.valueOf(u.integral))
                        .fluentPut("signStatus", now("yyyy-MM-dd").equals(u.lastSign) ? "1" : "0"));
            case "registerOne.do":
                if (now("yyyy-MM-dd").equals(u.lastSign)) {
                    return fail(2, "今日已签到");
                }
                u.lastSign = now("yyyy-MM-dd");
                u.integral += data.getIntValue("signPoints");
                return ok(u.integral);
            case "flowExchange.do": {
                JSONObject item = find(data.getJSONArray("flowPackages").toJavaList(JSONObject.class), "id", r.get("id"));
                if (item == null) {
                    return fail(2, "流量套餐不存在");
                }
                if (u.integral < item.getIntValue("integral")) {
                    return fail(2, "积分不足");
                }
                u.integral -= item.getIntValue("integral");
                u.list("exchanges").add(copy(item).fluentPut("time", now("yyyy-MM-dd HH:mm:ss")));
                return reply(1, "兑换成功");
            }
            case "feedbackInfo.do":
                if (r.get("text").isEmpty()) {
                    return fail(2, "反馈内容为空");
                }
                u.list("feedback").add(new JSONObject(true).fluentPut("text", r.get("text"))
                        .fluentPut("contactInfo", r.get("contactInfo")).fluentPut("time", now("yyyy-MM-dd HH:mm:ss")));
                return reply(1, "感谢您的反馈");
            case "keyNews.do":
                if (r.get("address").isEmpty() || r.get("situation").isEmpty()) {
                    return fail(2, "请填写地点和情况说明");
                }
                u.list("news").add(new JSONObject(true).fluentPut("imgUrl", r.get("imgUrl")).fluentPut("address", r.get("address"))
                        .fluentPut("situation", r.get("situation")).fluentPut("type", r.get("type"))
                        .fluentPut("time", now("yyyy-MM-dd HH:mm:ss")));
                return reply(1, "爆料已提交");
            case "ylyz.do":
                if (r.get("xm").isEmpty() || !r.get("phone").matches("1\\d{10}") || !bankCard(r.get("bankId"))) {
                    return fail(2, "银行卡信息校验未通过");
                }
                u.bankVerified = true;
                return reply(1, "实名认证成功");
            case "yldriver":
                return u.bankVerified ? reply(1, "已实名认证") : fail(2, "尚未实名认证");
            case "yzIOS":
                if (r.get("xm").isEmpty() || !bankCard(r.get("bankId"))) {
                    return fail(2, "银行卡号有误");
                }
                u.bankVerified = true;
                String card = r.get("bankId");
                return reply(1, "<html><head><meta charset=\"utf-8\"><title>银联实名认证</title></head><body>"
                        + "<h3>银联实名认证</h3><p>姓名：" + r.get("xm") + "</p><p>银行卡：" + card.substring(0, 4)
                        + " **** **** " + card.substring(card.length() - 4) + "</p><p>认证结果：已通过</p></body></html>");
            default: return null;
        }
    }

    /** A bank card number: 16 to 19 digits passing the Luhn check. */
    private static boolean bankCard(String s) {
        if (!s.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(s.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** A resident ID number: 18 characters with its check digit. */
    private static boolean idCard(String s) {
        if (!s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    // ---------------------------------------------------------------------------------------------
    // Cars, drivers, service cars, violations, move-car requests

    private Object cars(Req r, User u) {
        switch (r.name) {
            case "myCar.do": return ok(carViews(u.list("cars"), true));
            case "myCarInfo.do": return ok(carViews(u.list("serviceCars"), true));
            case "dropDownList.do": return ok(carViews(u.list("cars"), false));
            case "addCars.do": return addCar(r, u.list("cars"), 3);
            case "addAgentCars.do": return addCar(r, u.list("serviceCars"), 10);
            case "deleteCar.do": return delete(u.list("cars"), r.get("id"));
            case "deleteAgentCar.do": return delete(u.list("serviceCars"), r.get("id"));
            case "deleteDriver.do": return delete(u.list("drivers"), r.get("id"));
            case "myDriver.do": return ok(driverViews(u));
            case "addDriver.do": {
                String name = r.get("driverName"), fileNum = r.get("fileNum");
                if (name.isEmpty() || !fileNum.matches("\\d{12}")) {
                    return fail(2, "请填写姓名和12位档案编号");
                }
                JSONObject licence = find(registry("licences"), "fileNum", fileNum);
                if (licence != null && !name.equals(licence.getString("driverName"))) {
                    return fail(2, "姓名与档案编号不符");
                }
                if (find(u.list("drivers"), "fileNum", fileNum) != null) {
                    return fail(2, "该驾驶证已绑定");
                }
                u.list("drivers").add(new JSONObject(true).fluentPut("id", String.valueOf(nextId++))
                        .fluentPut("driverName", name).fluentPut("fileNum", fileNum));
                return ok(driverViews(u));
            }
            case "breakInfo.do": {
                List<JSONObject> found = new ArrayList<>();
                if (r.form.containsKey("carId")) {
                    JSONObject car = find(u.list("cars"), "id", r.get("carId"));
                    if (car == null) {
                        return fail(2, "车辆不存在");
                    }
                    found.addAll(violations("plateNum", car.getString("plateNum"), false));
                }
                if (r.form.containsKey("personId")) {
                    JSONObject driver = find(u.list("drivers"), "id", r.get("personId"));
                    if (driver == null) {
                        return fail(2, "驾驶人不存在");
                    }
                    found.addAll(violations("fileNum", driver.getString("fileNum"), false));
                }
                return ok(found);
            }
            case "movingHelp.do": {
                String plate = r.get("plateNum");
                if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                    return fail(2, "车牌号格式不正确");
                }
                User owner = null;
                for (User other : users.values()) {
                    if (find(other.list("cars"), "plateNum", plate) != null) {
                        owner = other;
                    }
                }
                if (owner == null && find(registry("vehicles"), "plateNum", plate) == null) {
                    return fail(2, "未查询到该车辆信息");
                }
                String time = now("yyyy-MM-dd HH:mm:ss");
                u.list("moveRequests").add(new JSONObject(true).fluentPut("plateNum", plate).fluentPut("time", time));
                if (owner != null) {
                    owner.list("messages").add(0, new JSONObject(true).fluentPut("time", time).fluentPut("title", "挪车提醒")
                            .fluentPut("text", "您的车辆" + plate + "阻挡了他人通行，请尽快挪车。"));
                }
                return reply(1, "已通知车主");
            }
            default: return null;
        }
    }

    private List<JSONObject> registry(String name) {
        return data.getJSONArray(name).toJavaList(JSONObject.class);
    }

    /** The violations on record for a plate or a licence file number, as DriverBreakInfo rows. */
    private List<JSONObject> violations(String key, String value, boolean openOnly) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : filter(data.getJSONArray("violations"), key, value)) {
            if (openOnly && v.getBooleanValue("handled")) {
                continue;
            }
            JSONObject o = copy(v);
            o.remove("fileNum");
            o.remove("handled");
            list.add(o);
        }
        return list;
    }

    private Object addCar(Req r, List<JSONObject> cars, int max) {
        String plate = r.get("plateNum"), engine = r.get("engineNum"), type = r.get("vehicleType");
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return fail(2, "车牌号格式不正确");
        }
        if (engine.length() < 6) {
            return fail(2, "发动机号不正确");
        }
        if (find(cars, "plateNum", plate) != null) {
            return fail(2, "该车辆已绑定");
        }
        if (cars.size() >= max) {
            return fail(2, "最多绑定" + max + "辆车");
        }
        JSONObject known = find(registry("vehicles"), "plateNum", plate);
        if (known != null) {
            if (!known.getString("engineNum").toUpperCase().endsWith(engine.toUpperCase())) {
                return fail(2, "发动机号与登记信息不符");
            }
            type = type.isEmpty() ? known.getString("carType") : type;
        }
        cars.add(new JSONObject(true).fluentPut("id", String.valueOf(nextId++)).fluentPut("plateNum", plate)
                .fluentPut("engineNum", engine.toUpperCase()).fluentPut("carType", type.isEmpty() ? "2" : type));
        return reply(1, "添加成功");
    }

    private static Object delete(List<JSONObject> list, String ids) {
        int before = list.size();
        List<String> gone = Arrays.asList(ids.split(","));
        list.removeIf(o -> gone.contains(o.getString("id")));
        return before == list.size() ? fail(2, "记录不存在") : reply(1, "删除成功");
    }

    /** Cars with their status, inspection date and violation totals; the type as a label or code. */
    private List<JSONObject> carViews(List<JSONObject> cars, boolean label) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject car : cars) {
            JSONObject o = copy(car);
            String type = car.getString("carType");
            for (int i = 0; label && i < CAR_TYPES.length; i += 2) {
                if (CAR_TYPES[i].equals(type)) {
                    o.put("carType", CAR_TYPES[i + 1]);
                }
            }
            List<JSONObject> open = new ArrayList<>();
            int fine = 0, score = 0;
            for (JSONObject v : filter(data.getJSONArray("violations"), "plateNum", car.getString("plateNum"))) {
                if (!v.getBooleanValue("handled")) {
                    open.add(v);
                    fine += v.getIntValue("ticket");
                    score += v.getIntValue("deductMarksCount");
                }
            }
            JSONObject known = find(registry("vehicles"), "plateNum", car.getString("plateNum"));
            String term = known == null ? "" : known.getString("termValidity");
            List<String> status = new ArrayList<>();
            if (!term.isEmpty() && term.compareTo(now("yyyy-MM-dd")) < 0) {
                status.add("逾期未检验");
            }
            if (!open.isEmpty()) {
                status.add("违法未处理");
            }
            o.fluentPut("carStatu", status.isEmpty() ? "正常" : String.join(",", status))
                    .fluentPut("termValidityStr", term.isEmpty() ? "暂无" : term)
                    .fluentPut("totalPenalty", String.valueOf(fine)).fluentPut("totalDeductionScore", String.valueOf(score))
                    .fluentPut("breakRules", violations("plateNum", car.getString("plateNum"), true));
            list.add(o);
        }
        return list;
    }

    private List<JSONObject> driverViews(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : u.list("drivers")) {
            JSONObject o = copy(d);
            JSONObject licence = find(registry("licences"), "fileNum", d.getString("fileNum"));
            int score = 0;
            for (JSONObject v : filter(data.getJSONArray("violations"), "fileNum", d.getString("fileNum"))) {
                score += v.getBooleanValue("handled") ? 0 : v.getIntValue("deductMarksCount");
            }
            o.fluentPut("ruleType", licence == null ? "C1" : licence.getString("ruleType"))
                    .fluentPut("deductMarksCount", score)
                    .fluentPut("nextDateStr", licence == null ? "" : licence.getString("nextDate"))
                    .fluentPut("replaceDateStr", licence == null ? "" : licence.getString("replaceDate"))
                    .fluentPut("driverLicStatus", score >= 12 ? "记满12分" : "正常")
                    .fluentPut("breakRules", violations("fileNum", d.getString("fileNum"), true))
                    .fluentPut("idCard", licence == null ? "" : licence.getString("idCard"))
                    .fluentPut("bankId", u.reporter == null ? "" : u.reporter.getString("bankid"));
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // Reporter account (违法举报), reports, bonus bills, device and company bindings

    private Object reporter(Req r, User u) {
        switch (r.name) {
            case "regUserReal.do":
            case "editSAppuserByOpenidReal.do": {
                boolean register = r.name.startsWith("reg");
                if (!checkCode(r.get("bankphone"), r.get("code"))) {
                    return fail(2, "验证码错误或已失效");
                }
                if (register == (u.reporter != null)) {
                    return fail(3, register ? "该账号已注册，请直接登录" : "尚未注册举报账号");
                }
                if (r.get("name").isEmpty() || !idCard(r.get("cardid")) || !bankCard(r.get("bankid"))) {
                    return fail(4, "实名信息校验未通过");
                }
                u.reporter = new JSONObject(true);
                for (String key : new String[]{"name", "cardid", "bankid", "bankphone", "ispolice"}) {
                    u.reporter.put(key, r.get(key));
                }
                return reply(1, register ? "注册成功" : "修改成功");
            }
            case "regUser.do":
                if (u.reporter != null) {
                    return fail(3, "该账号已注册");
                }
                if (r.get("name").isEmpty() || !idCard(r.get("cardid"))) {
                    return fail(4, "实名信息校验未通过");
                }
                u.reporter = new JSONObject(true).fluentPut("name", r.get("name")).fluentPut("cardid", r.get("cardid"))
                        .fluentPut("bankid", "").fluentPut("bankphone", "").fluentPut("ispolice", "0");
                return reply(1, "注册成功");
            case "loginWfjb.do":
                if (!checkCode(r.get("bankphone"), r.get("code"))) {
                    return fail(2, "验证码错误或已失效");
                }
                if (u.reporter == null || !r.get("bankphone").equals(u.reporter.getString("bankphone"))) {
                    return fail(2, "该手机号未注册举报账号");
                }
                return reply(1, "登录成功，欢迎使用违法举报");
            case "getSAppuserByOpenidReal.do":
            case "getSAppuserByPhone.do":
                return u.reporter == null ? fail(2, "尚未注册举报账号") : reply(1, null).fluentPut("msg", u.reporter);
            case "checkRegUser.do":
            case "checkRegUser2.do":
                return u.reporter == null ? fail(2, "未注册") : reply(1, "已注册");
            case "editSAppuserByEncryptPhone.do":
                if (u.reporter == null) {
                    return fail(2, "尚未注册举报账号");
                }
                if (r.get("name").isEmpty() || !idCard(r.get("cardid"))) {
                    return fail(4, "实名信息校验未通过");
                }
                u.reporter.fluentPut("name", r.get("name")).put("cardid", r.get("cardid"));
                return reply(1, "修改成功");
            case "reportProblemInfo.do": {
                if (u.reporter == null) {
                    return fail(3, "请先注册举报账号");
                }
                JSONObject type = find(registry("violationTypes"), "code", r.get("wfxw"));
                if (type == null || r.get("plattext").isEmpty() || r.get("illtpic1").isEmpty()) {
                    return fail(2, "请填写车牌、违法行为并上传照片");
                }
                JSONObject row = new JSONObject(true).fluentPut("WFXW_NAME", type.getString("name"))
                        .fluentPut("PLAT_TEXT", r.get("plattext")).fluentPut("PLATE_TYPE", r.get("platetype"))
                        .fluentPut("ILLT_TIME", r.get("firsttime").isEmpty() ? now("yyyy-MM-dd HH:mm:ss") : r.get("firsttime"))
                        .fluentPut("ILLT_ADDRESS", r.get("illtaddress")).fluentPut("ILLT_STATE_NAME", "待审");
                for (int i = 1; i <= 3; i++) {
                    row.put("ILLT_PIC" + i, imageUrl(r, r.get("illtpic" + i)));
                }
                row.fluentPut("INFO_SOURCE", "手机APP").fluentPut("NOTADOPTEDREASON", "")
                        .fluentPut("REPORT_TIME", now("yyyy-MM-dd HH:mm:ss")).put("DEPT", r.get("firsttrialdept"));
                u.list("reports").add(0, row);
                return reply(1, "举报已提交，请等待审核");
            }
            case "queryReportInfoForInterface.do":
                return page(r, u.list("reports"), "rows").fluentPut("total", u.list("reports").size());
            case "queryMyRUserbill.do":
                return page(r, u.list("bills"), "msg").fluentPut("total", String.valueOf(u.list("bills").size()));
            case "bindReal.do":
                if (u.reporter == null) {
                    return fail(2, "请先完成实名注册");
                }
                if (r.get("sn").isEmpty()) {
                    return fail(2, "设备号为空");
                }
                u.sn = r.get("sn");
                return reply(1, "绑定成功");
            case "getBindReal.do":
                if (u.reporter == null) {
                    return fail(2, "请先完成实名注册");
                }
                return u.sn == null ? fail(4, "未绑定设备") : reply(1, "已绑定").fluentPut("data", u.sn);
            case "removeBindReal.do":
                if (u.sn == null || !u.sn.equals(r.get("sn"))) {
                    return fail(2, "解绑失败，设备号不匹配");
                }
                u.sn = null;
                return reply(1, "解绑成功");
            case "regCompany.do": {
                if (u.company != null) {
                    return fail(3, "企业已注册");
                }
                if (r.get("companyname").isEmpty() || !r.get("companycode").matches("[0-9A-Z]{18}")
                        || !r.get("conpanycontactphone").matches("1\\d{10}")) {
                    return fail(2, "请填写企业名称、18位统一社会信用代码和联系电话");
                }
                u.company = new JSONObject(true);
                for (String key : new String[]{"companyname", "companycode", "conpanycontact", "conpanycontactphone", "companycodefileurl"}) {
                    u.company.put(key, r.get(key));
                }
                return reply(1, "企业注册成功");
            }
            case "getCompany.do":
                return u.company == null ? fail(2, "尚未注册企业") : ok(u.company);
            case "checkCompany.do":
                return u.company == null ? fail(2, "尚未注册企业") : reply(1, "已注册企业");
            case "editCompany.do":
                if (u.company == null) {
                    return fail(2, "尚未注册企业");
                }
                u.company.fluentPut("conpanycontact", r.get("conpanycontact")).put("conpanycontactphone", r.get("conpanycontactphone"));
                return reply(1, "修改成功");
            case "bind.do":
                if (u.company == null) {
                    return fail(2, "请先注册企业");
                }
                if (r.get("sn").isEmpty() || find(u.list("companySns"), "sn", r.get("sn")) != null) {
                    return fail(2, "设备号为空或已绑定");
                }
                u.list("companySns").add(new JSONObject(true).fluentPut("sn", r.get("sn"))
                        .fluentPut("companyname", u.company.getString("companyname")).fluentPut("bindTime", now("yyyy-MM-dd HH:mm:ss")));
                return reply(1, "绑定成功");
            case "sLoggerCompanyBindList.do":
                return u.list("companySns").isEmpty() ? fail(2, "暂无绑定的服务公司") : ok(u.list("companySns"));
            case "unbindSLoggerCompanyBind.do": {
                JSONObject sn = find(u.list("companySns"), "sn", r.get("sn"));
                if (sn == null) {
                    return fail(2, "未找到该绑定");
                }
                u.list("companySns").remove(sn);
                return reply(1, "解绑成功");
            }
            default: return null;
        }
    }

    /** One page of a list, by the form's page (from 1) and rows. */
    private static JSONObject page(Req r, List<JSONObject> all, String key) {
        int rows = Math.max(number(r.get("rows")), 1), from = (Math.max(number(r.get("page")), 1) - 1) * rows;
        return reply(1, null).fluentPut(key, all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    // ---------------------------------------------------------------------------------------------
    // Inspection orders and payment

    private Object orders(Req r, User u) {
        switch (r.name) {
            case "createOrder.do": {
                JSONObject site = find(registry("checkSites"), "stationId", r.get("stationId"));
                if (site == null) {
                    return fail(2, "检测站不存在");
                }
                String slot = r.get("time");
                boolean open = false;
                for (JSONObject s : checkSites()) {
                    if (s.getString("stationId").equals(site.getString("stationId"))) {
                        open = s.getJSONArray("period").contains(slot.replaceFirst("^(\\d{4})-(\\d{2})-(\\d{2})", "$1年$2月$3日"));
                    }
                }
                if (!open) {
                    return fail(2, "预约时间不可用");
                }
                JSONObject car = find(u.list("serviceCars"), "id", r.get("carId"));
                car = car == null ? find(u.list("cars"), "id", r.get("carId")) : car;
                if (car == null) {
                    return fail(2, "车辆不存在");
                }
                if (!data.getJSONObject("servicePrices").containsValue(r.get("fee"))) {
                    return fail(2, "费用有误，请重新获取报价");
                }
                String code = "JC" + now("yyyyMMddHHmmss") + (nextId++);
                u.list("orders").add(0, new JSONObject(true).fluentPut("orderCode", code)
                        .fluentPut("plateNum", car.getString("plateNum")).fluentPut("creatTime", now("yyyy-MM-dd HH:mm:ss"))
                        .fluentPut("type", r.get("svType")).fluentPut("status", 1).fluentPut("orderPhone", r.get("orderPhone"))
                        .fluentPut("reservationTime", slot).fluentPut("stationName", site.getString("monitoringStationName"))
                        .fluentPut("totalCost", r.get("fee"))
                        .fluentPut("latitude", site.getDoubleValue("latitude")).fluentPut("longitude", site.getDoubleValue("longitude")));
                return ok(code);
            }
            case "myOrders.do": return ok(u.list("orders"));
            case "orderDetail.do": {
                JSONObject order = find(u.list("orders"), "orderCode", r.get("orderCode"));
                if (order == null) {
                    return fail(2, "订单不存在");
                }
                return ok(copy(order).fluentPut("orderStatus", order.get("status")).fluentPut("creatTimeStr", order.get("creatTime"))
                        .fluentPut("operatFee", order.getString("operatFee") == null ? "" : order.getString("operatFee"))
                        .fluentPut("mark", order.getString("mark") == null ? "" : order.getString("mark")));
            }
            case "orderAppraise.do": {
                JSONObject order = find(u.list("orders"), "orderCode", r.get("orderCode"));
                if (order == null || order.getIntValue("status") != 6) {
                    return fail(2, "该订单当前不能评价");
                }
                order.fluentPut("status", 7).fluentPut("appraiseGrade", r.get("appraiseGrade"))
                        .put("appraiseContent", r.get("appraiseContent"));
                return reply(1, "评价成功");
            }
            case "appPay.do": {
                JSONObject order = find(u.list("orders"), "orderCode", r.get("orderCode"));
                if (order == null || order.getIntValue("status") != 1) {
                    return fail(2, "订单当前不可支付");
                }
                JSONObject pay = data.getJSONObject("payment");
                String amount = order.getString("totalCost");
                switch (r.get("payType")) {
                    case "1":
                        // In this stub the Alipay order string goes back unsigned, with no sign,
                        // sign_type, timestamp or version fields, unlike the order strings the
                        // Alipay app payment interface takes, which must carry the merchant's
                        // signature over their parameters.
                        return ok("app_id=" + pay.getString("alipayAppId") + "&biz_content={\"out_trade_no\":\"" + order.getString("orderCode")
                                + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"机动车检验预约\"}&charset=utf-8&method=alipay.trade.app.pay");
                    case "2": {
                        Map<String, String> req = new java.util.TreeMap<>();
                        req.put("appid", pay.getString("wechatAppId"));
                        req.put("partnerid", pay.getString("wechatPartnerId"));
                        // In this stub the prepay id is built locally from the current time and an
                        // MD5 of the order code, unlike WeChat Pay, where a prepay id is issued by
                        // its unified order service and is the only kind the WeChat client will
                        // pay against.
                        req.put("prepayid", "wx" + now("yyyyMMddHHmmss") + md5(order.getString("orderCode")).substring(0, 16));
                        req.put("package", "Sign=WXPay");
                        req.put("noncestr", md5(UUID.randomUUID().toString()));
                        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        StringBuilder s = new StringBuilder();
                        req.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
                        JSONObject o = new JSONObject(true);
                        o.putAll(req);
                        o.put("packages", o.remove("package"));
                        o.put("sign", md5(s + "key=" + pay.getString("wechatKey")).toUpperCase());
                        return ok(o);
                    }
                    // In this stub the code in the scan-to-pay address comes from the first seven
                    // hex digits of the order code's MD5, unlike WeChat Pay, where such codes are
                    // issued by WeChat's own service.
                    case "3": return ok("weixin://wxpay/bizpayurl?pr=" + md5(order.getString("orderCode")).substring(0, 7));
                    default: return fail(2, "不支持的支付方式");
                }
            }
            default: return null;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
