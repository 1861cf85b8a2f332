/*
 * Replacement for the staff server, which cannot be had here: a small HTTP server on 127.0.0.1
 * that keeps staff, orders and codes in memory (seeded from stubs/server/seed.json) and answers
 * every path the app calls with {"error","message","data"} computed from that state. It also
 * draws the image code picture and answers the directions path with a route between the two
 * points, encoded as a polyline.
 */
package stubserver;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    private static final long HOUR = 3600_000L;
    private static final Map<String, String> LABELS = new HashMap<>();
    /** For each order step: the statuses it starts from and the status it leads to. */
    private static final Map<String, String[]> MOVES = new HashMap<>();
    /** Seven-segment digits: the segments a..g lit for 0..9, and where each segment is drawn. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2},
            {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};

    static {
        LABELS.put("1", "待接单");
        LABELS.put("2", "待配送");
        LABELS.put("3", "配送中");
        LABELS.put("4", "已完成");
        LABELS.put("5", "已取消");
        MOVES.put("staff/waimai/order/qiang", new String[]{"1", "2"});
        MOVES.put("staff/waimai/order/pei", new String[]{"12", "3"});
        MOVES.put("staff/waimai/order/finshed", new String[]{"3", "4"});
        MOVES.put("staff/waimai/order/cancel", new String[]{"123", "5"});
    }

    public static class Staff {
        public String id, mobile, passwd, name, sex = "0", face = "", intro = "", status = "1", verify = "3";
        public String group_name = "", real_name, id_number, account_name = "", account_number = "";
    }

    public static class Order {
        public String order_id, order_number, staff_id, order_status, label, money, reason;
        public double lat, lng, o_lat, o_lng, age_hours;
        public transient long time, finished;
    }

    private static class Seed {
        String version;
        List<Staff> staff;
        List<Order> orders;
    }

    public String version;
    public List<Staff> staff;
    public List<Order> orders;
    public final Map<String, Staff> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public String imageCode;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final int port;

    public StubServer(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/server/seed.json")) {
            Seed seed = gson.fromJson(reader, Seed.class);
            version = seed.version;
            staff = seed.staff;
            orders = seed.orders;
        }
        long now = System.currentTimeMillis();
        for (Order order : orders) {
            order.label = LABELS.get(order.order_status);
            order.time = now - (long) (order.age_hours * HOUR);
            order.finished = "4".equals(order.order_status) ? order.time : 0;
        }
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public Staff findStaff(String mobile) {
        for (Staff s : staff) {
            if (s.mobile.equals(mobile)) return s;
        }
        return null;
    }

    public Order findOrder(String id) {
        for (Order o : orders) {
            if (o.order_id.equals(id)) return o;
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.equals("magic/imgcode")) {
            type = "image/png";
            body = drawImageCode();
        } else if (path.equals("maps/api/directions/json")) {
            body = gson.toJson(directions(exchange.getRequestURI().getQuery())).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement json = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject in = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            Map<String, Object> answer = answer(path, in, exchange.getRequestHeaders().getFirst("token"));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, JsonObject in, String token) {
        String mobile = text(in, "mobile");
        switch (path) {
            case "staff/entry/login": {
                Staff s = findStaff(mobile);
                if (s == null || !s.passwd.equals(text(in, "passwd"))) return fail("账号或密码错误");
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, s);
                Map<String, Object> data = account(s);
                data.put("token", newToken);
                return ok(data);
            }
            case "staff/entry/register":
            case "staff/entry/forget": {
                Staff s = findStaff(mobile);
                boolean register = path.endsWith("register");
                if (!text(in, "sms_code").equals(smsCodes.get(mobile))) return fail("验证码错误");
                if (text(in, "passwd").length() < 6) return fail("密码至少6位");
                if (register && s != null) return fail("该手机号已注册");
                if (!register && s == null) return fail("该手机号未注册");
                if (register) {
                    s = new Staff();
                    s.id = String.valueOf(100 + staff.size());
                    s.mobile = s.name = mobile;
                    staff.add(s);
                }
                s.passwd = text(in, "passwd");
                smsCodes.remove(mobile);
                return ok(null);
            }
            case "staff/entry/version": {
                return ok(map("version", version, "url", "http://127.0.0.1:" + port + "/download/staff.apk"));
            }
            case "magic/sendsms":
                return sendSms(mobile, text(in, "img_code"));
        }
        Staff me = tokens.get(token);
        if (me == null) return path.startsWith("staff/") ? fail("请重新登录") : null;
        switch (path) {
            case "staff/account/index":
                return ok(account(me));
            case "staff/account/logout":
                tokens.remove(token);
                return ok(null);
            case "staff/account/set_status":
                me.status = text(in, "status");
                return ok(null);
            case "staff/account/sex":
                me.sex = text(in, "sex");
                return ok(null);
            case "staff/account/update_intro":
                me.intro = text(in, "intro");
                return ok(null);
            case "staff/account/update_mobile":
                if (!text(in, "sms_code").equals(smsCodes.get(mobile))) return fail("验证码错误");
                if (findStaff(mobile) != null) return fail("该手机号已注册");
                me.mobile = mobile;
                smsCodes.remove(mobile);
                return ok(null);
            case "staff/account/verify":
                if (text(in, "real_name").isEmpty() || text(in, "id_number").isEmpty()) return fail("请填写完整");
                me.real_name = text(in, "real_name");
                me.id_number = text(in, "id_number");
                me.verify = "0";
                return ok(null);
            case "staff/account/bank":
                if (text(in, "account_name").isEmpty() || text(in, "account_number").isEmpty()) return fail("请填写完整");
                me.account_name = text(in, "account_name");
                me.account_number = text(in, "account_number");
                return ok(null);
            case "staff/waimai/order/items":
                return ok(map("items", items(me, in)));
            case "staff/count/order":
            case "staff/count/income":
                return ok(count(me, path.endsWith("income")));
        }
        if (MOVES.containsKey(path)) return move(me, path, in);
        return null;
    }

    private Map<String, Object> sendSms(String mobile, String imgCode) {
        if (mobile.length() != 11) return fail("请输入11位手机号");
        if (!imgCode.isEmpty()) {
            // an image code counts for one try; one brought when none is current asks for a new picture
            if (imageCode == null) return ok(map("sms_code", "1"));
            boolean right = imgCode.equals(imageCode);
            imageCode = null;
            if (!right) return fail("图形验证码错误");
        }
        // a number that asks again without an image code is asked for one
        if (imgCode.isEmpty() && smsCodes.containsKey(mobile)) return ok(map("sms_code", "1"));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("stub server: SMS code for " + mobile + " is " + code);
        return ok(map("sms_code", "0"));
    }

    private List<Order> items(Staff me, JsonObject in) {
        String number = text(in, "orderNum"), dealTime = text(in, "dealTime"), range = text(in, "start_EndTime");
        long now = System.currentTimeMillis();
        List<Order> items = new ArrayList<>();
        for (Order o : orders) {
            boolean open = o.staff_id.equals("0") && o.order_status.equals("1");
            if (!open && !o.staff_id.equals(me.id)) continue;
            if (!number.isEmpty() && !o.order_number.equals(number)) continue;
            if (!dealTime.isEmpty() && o.time < now - (dealTime.equals("week") ? 7 : 30) * 24 * HOUR) continue;
            if (!range.isEmpty()) {
                String[] times = range.split("_");
                if (o.time < Long.parseLong(times[0]) || o.time >= Long.parseLong(times[1])) continue;
            }
            items.add(o);
        }
        return items;
    }

    private Map<String, Object> move(Staff me, String path, JsonObject in) {
        Order o = findOrder(text(in, "order_id"));
        if (o == null) return fail("订单不存在");
        String[] move = MOVES.get(path);
        boolean take = path.endsWith("qiang");
        if (!o.staff_id.equals(take ? "0" : me.id) || !move[0].contains(o.order_status)) return fail("订单状态已改变");
        if (take) o.staff_id = me.id;
        o.order_status = move[1];
        o.label = LABELS.get(move[1]);
        if (path.endsWith("cancel")) o.reason = text(in, "reason");
        if (path.endsWith("finshed")) o.finished = System.currentTimeMillis();
        return ok(null);
    }

    /** Finished orders of me (or their delivery fees) today, this month and in all. */
    private Map<String, Object> count(Staff me, boolean income) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.set(Calendar.DAY_OF_MONTH, 1);
        long month = day.getTimeInMillis();
        double[] sums = new double[3];
        for (Order o : orders) {
            if (!o.staff_id.equals(me.id) || !o.order_status.equals("4")) continue;
            double value = income ? Double.parseDouble(o.money) : 1;
            sums[0] += o.finished >= today ? value : 0;
            sums[1] += o.finished >= month ? value : 0;
            sums[2] += value;
        }
        String format = income ? "%.2f" : "%.0f";
        return map("today", String.format(format, sums[0]), "month", String.format(format, sums[1]),
                "total", String.format(format, sums[2]));
    }

    /** A route from origin to destination that turns once, as the directions service answers it. */
    private Map<String, Object> directions(String query) {
        // Any key, mode or other parameter the Directions service reads is parsed here but
        // ignored. Only origin and destination are used.
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        List<Object> routes = new ArrayList<>();
        try {
            LatLng from = latLng(params.get("origin")), to = latLng(params.get("destination"));
            // The Directions service follows roads and also accepts addresses. This stub reads
            // origin and destination only as "lat,lng" numbers. It returns one L-shaped route
            // through the corner at the origin's latitude and the destination's longitude, so
            // 30,120 to 31,121 turns at 30,121. The route's only field is overview_polyline.
            String points = PolyUtil.encode(Arrays.asList(from, new LatLng(from.latitude, to.longitude), to));
            routes.add(map("overview_polyline", map("points", points)));
        } catch (RuntimeException e) {
            // A missing origin or destination, or one that does not start with two comma-separated
            // numbers, ends here as INVALID_REQUEST. That includes place names the real service
            // would geocode.
            return map("status", "INVALID_REQUEST", "routes", routes);
        }
        // Every parsable request gets OK with exactly one route. The stub never answers
        // ZERO_RESULTS, which the service can return when no road joins the points.
        return map("status", "OK", "routes", routes);
    }

    private static LatLng latLng(String text) {
        String[] parts = text.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    /** A new random four-digit code, drawn in seven-segment digits. */
    private byte[] drawImageCode() throws IOException {
        imageCode = String.format("%04d", random.nextInt(10000));
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(Color.BLUE);
        for (int i = 0; i < 4; i++) {
            int lit = DIGITS[imageCode.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                int[] r = SEGMENTS[s];
                if ((lit >> s & 1) == 1) g.fillRect(6 + i * 18 + r[0], 3 + r[1], r[2], r[3]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Map<String, Object> account(Staff s) {
        return map("from", "staff", "name", s.name, "mobile", s.mobile, "face", s.face, "sex", s.sex,
                "status", s.status, "intro", s.intro, "verify", map("verify", s.verify),
                "group", map("group_name", s.group_name),
                "account_info", map("account_name", s.account_name, "account_number", s.account_number));
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A map of the given keys and values (plain HashMaps: Gson 2.7 cannot write JDK's private map classes). */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return map("error", "0", "message", "ok", "data", data == null ? map() : data);
    }

    private static Map<String, Object> fail(String message) {
        return map("error", "1", "message", message);
    }
}
