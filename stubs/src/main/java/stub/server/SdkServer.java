// Stand-in for the SDK's account and pay server: in memory, JDK HttpServer on the loopback address at a free port.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSON API (every answer HTTP 200 {code, msg, data}, code 200 = success; unknown paths HTTP 404):
 * POST user/register, user/login {userName,password}; POST user/oauthLogin {token,isPcPlay}; GET user/info;
 * GET user/accountStatus; POST user/realNameAuth {realName,idCard}; POST order/create {goodsName,price,payType};
 * GET order/status?orderId=; GET pay/{orderId} (H5 pay page); POST log/report (body lines kept).
 * The session is the cookie CS_SESSION set on register/login.
 */
public class SdkServer {
    private static final Pattern ONE_KEY_TOKEN = Pattern.compile("UMV-(\\d+)-\\w+");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static SdkServer start() {
        try {
            return new SdkServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).put("payStatus", 1);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Code 1 real-named, 0 not (every new account), any other code as the test sets it. */
    public synchronized void setAccountStatus(String userName, int code) {
        statuses.put(userName, code);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = read(ex.getRequestBody());
        if (path.equals("log/report")) {
            for (String line : body.split("\n")) {
                if (!line.isEmpty()) {
                    reports.add(line);
                }
            }
            reply(ex, 200, "text/plain", "ok");
            return;
        }
        if (path.startsWith("pay/") && orders.containsKey(path.substring(4))) {
            Map<String, Object> o = orders.get(path.substring(4));
            reply(ex, 200, "text/html; charset=utf-8", "<html><body><h3>订单 " + o.get("orderId") + "</h3><p>"
                    + o.get("goodsName") + " ￥" + o.get("price") + " (" + o.get("payType") + ")</p></body></html>");
            return;
        }
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String user = sessions.get(cookie(ex));
        Object[] out;
        switch (path) {
            case "user/register":
                out = register(ex, str(in, "userName"), str(in, "password"));
                break;
            case "user/login":
                String name = str(in, "userName");
                out = passwords.containsKey(name) && passwords.get(name).equals(str(in, "password"))
                        ? login(ex, name, 0) : fail(400, "账号或密码错误");
                break;
            case "user/oauthLogin":
                Matcher m = ONE_KEY_TOKEN.matcher(str(in, "token"));
                if (!m.matches()) {
                    out = fail(400, "一键登录token无效");
                } else if (accounts.containsKey(m.group(1))) {
                    out = login(ex, m.group(1), 0);
                } else {
                    out = register(ex, m.group(1), UUID.randomUUID().toString());
                }
                break;
            case "user/info":
                out = user == null ? fail(401, "登录已失效，请重新登录") : ok(accounts.get(user));
                break;
            case "user/accountStatus":
                out = user == null ? fail(401, "登录已失效，请重新登录") : ok(realName(user));
                break;
            case "user/realNameAuth":
                if (user == null) {
                    out = fail(401, "登录已失效，请重新登录");
                } else if (str(in, "realName").isEmpty() || str(in, "idCard").isEmpty()) {
                    out = fail(400, "请填写姓名和身份证号");
                } else {
                    accounts.get(user).put("realName", str(in, "realName"));
                    accounts.get(user).put("idCard", str(in, "idCard"));
                    statuses.put(user, 1);
                    out = ok(realName(user));
                }
                break;
            case "order/create":
                if (user == null) {
                    out = fail(401, "登录已失效，请重新登录");
                } else {
                    Map<String, Object> o = new LinkedHashMap<>();
                    String orderId = "ST" + (orders.size() + 1);
                    o.put("orderId", orderId);
                    o.put("payUrl", baseUrl() + "pay/" + orderId);
                    o.put("payStatus", 0);
                    o.put("goodsName", str(in, "goodsName"));
                    o.put("price", str(in, "price"));
                    o.put("payType", str(in, "payType"));
                    orders.put(orderId, o);
                    out = ok(o);
                }
                break;
            case "order/status":
                String query = ex.getRequestURI().getQuery();
                Map<String, Object> o = orders.get(query == null ? "" : query.replace("orderId=", ""));
                out = o == null ? fail(404, "订单不存在") : ok(o);
                break;
            default:
                reply(ex, 404, "text/plain", "not found");
                return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", out[0]);
        result.put("msg", out[1]);
        result.put("data", out[2]);
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(result));
    }

    /** New account (newType 1) and its session. */
    private Object[] register(HttpExchange ex, String name, String password) {
        if (name.isEmpty() || password.isEmpty()) {
            return fail(400, "账号和密码不能为空");
        }
        if (accounts.containsKey(name)) {
            return fail(400, "账号已存在");
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", accounts.size() + 1);
        account.put("userName", name);
        account.put("realName", "");
        account.put("idCard", "");
        accounts.put(name, account);
        passwords.put(name, password);
        return login(ex, name, 1);
    }

    private Object[] login(HttpExchange ex, String name, int newType) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, name);
        ex.getResponseHeaders().add("Set-Cookie", "CS_SESSION=" + session + "; Path=/; HttpOnly");
        Map<String, Object> user = new LinkedHashMap<>(accounts.get(name));
        user.put("loginToken", UUID.randomUUID().toString());
        user.put("newType", newType);
        return ok(user);
    }

    private Map<String, Object> realName(String user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", statuses.getOrDefault(user, 0));
        data.put("realName", accounts.get(user).get("realName"));
        data.put("idCard", accounts.get(user).get("idCard"));
        return data;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "success", data};
    }

    private static Object[] fail(int code, String msg) {
        return new Object[]{code, msg, null};
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("CS_SESSION=")) {
                    return part.trim().substring("CS_SESSION=".length());
                }
            }
        }
        return "";
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
