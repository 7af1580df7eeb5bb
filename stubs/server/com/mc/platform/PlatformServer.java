/*
 * Stand-in for the platform's servers (game config, user, pay, web and log), which cannot be had
 * here. One in-process HTTP server on 127.0.0.1 serves every path that RequestBuilder builds; the
 * SDK reaches it through the JVM's proxy setting (pointAt) with MCCheckList.isSandbox on, so no
 * address in the SDK changes. Games, accounts, SMS codes, orders and step logs live in memory.
 * Each request's sdk_sign is checked against the game's key, passwords are read with the private
 * half of RSAUtil's key, codes and open keys must be the ones it gave out. Sign-in and billing are
 * plain stand-ins: orders are created, never paid.
 */
package com.mc.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.crypto.Cipher;

public class PlatformServer {

    /** PKCS#8 private half of the key whose public half RSAUtil encrypts with. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAL3JnIcIHBCnZB8bdawAQgl5XAlfXMqnF1sqOj1SIltSmDzS/1+tzdV3DR5lx67iOZFNoKmGTq2+QP0vNIWTk+atOKFzZ1+ldTE2wEHsD0FPNzH7vTDSlsklAulfMZzbPDuvWZvdyPpNKpmWFu0NGmwGf6MajgOzkbJvrlZ5AS6lAgMBAAECgYBl+cSfUZ4y3J6RkGGj7+eLy6fGaXUkdq+4DnKIrG9FfpXKaN1K/cqRnoxv/uRSdb/U8U8Yh9ASzx2AbTLdazSWWuW0YUcl3N2Ql6cBSp0i1/0CI/LShWBzY3VGzA/aHlxEHruUKMbbkEog66WVvOe8HAaAMUcZHpiw/6x95tPXKQJBAOevZ50hSgEMDgHi3uy+EZT7VIhJ0CgfJdV20QtQ1ZBRe05d38hQ/YDNjtyU2C8NXNTNREzXFqc8HBMhtcKW6TsCQQDRtI808euuPmFa0PaFBVY/2sDuhaLR6Anfzha38yt75fqeFMtrrnrOJ3CbEqshnuZAjUctn5Y/obSZ9D2WBcmfAkAsyJ8CpHilkyrx+mSU5niHj71bSslNuBecF4d45Hsjllx7XXHwSpd12kYPJUZUcgTLrZHSOJFMajYTDKURpBIZAkEAhHSq28NOnRFzxrwkaeL0FoMix8YLENCipAV1Xh0vQyQBR6ZU0qAzm1FYE+sXwrWuM+nIoq2hZnHKNFAMMl1XewJANr8GZtwAsSKhhiuyNgu5Ks9vXLE9ca90x/RXpTLo8BXG3YTYezhTthogCTPKmUHvdnK6apLjyn9S/DWRoY+WGg==";

    public static final String PAY_PAGE = "http://testhd.pay.sdkplatform.example/pay/h5";
    public static final String EXIT_IMAGE = "http://test.gamecenter.sdkstudio.example/img/exit.png";

    /** A user as the user server keeps it. */
    public static class Account {
        public String openId;
        public String openKey;
        public String nickname;
        public String type;
        public String isRealNameAuth = "0";
        public String isSecure = "0";
        public String username;
        public String password;
        public String phone;
        public String guestId;
        public int giftShow;
        public int hasNewReply;
    }

    private final HttpServer server;
    private final Map<String, String> gameKeys = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> gameConfigs = new ConcurrentHashMap<>();
    private final List<Account> accounts = new CopyOnWriteArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> resetSigns = new ConcurrentHashMap<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public volatile boolean refuseLogs;
    private final Random random = new Random();
    private int nextUser = 1;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends the JVM's plain-HTTP traffic (the sandbox addresses) to this server. */
    public void pointAt() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a game with its key and the switches its config answers with. */
    public void addGame(String gameId, String gameKey, Map<String, Object> config) {
        gameKeys.put(gameId, gameKey);
        gameConfigs.put(gameId, config);
    }

    public Account account(String nameOrPhone) {
        for (Account a : accounts) {
            if (nameOrPhone.equals(a.username) || nameOrPhone.equals(a.phone) || nameOrPhone.equals(a.openId)) {
                return a;
            }
        }
        return null;
    }

    /** The last SMS code sent to phone. */
    public String code(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.equals("/img/exit.png")) {
                send(ex, 200, "image/png", exitImage());
            } else if (path.equals("/metl/v1")) {
                log(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/pay/h5") || path.startsWith("/sdk/v2/web/") && path.endsWith("Center")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/sdk/v2/")) {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                String key = gameKeys.get(p.get("game_id"));
                String sign = md5(p.get("device_id") + p.get("ip") + p.get("package_id") + p.get("game_id")
                        + p.get("api_version") + key);
                if (key == null || !sign.equals(p.get("sdk_sign"))) {
                    reply(ex, 1001, "签名错误", null);
                } else {
                    api(ex, path.substring("/sdk/v2/".length()), p);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void api(HttpExchange ex, String api, Map<String, String> p) throws Exception {
        Account a;
        switch (api) {
            case "game/ctrl":
                reply(ex, 0, "ok", gameConfigs.get(p.get("game_id")));
                return;
            case "user/register":
                if (account(p.get("username")) != null) {
                    reply(ex, 2001, "账号已存在", null);
                    return;
                }
                a = newAccount("1", p.get("username"));
                a.username = p.get("username");
                a.password = decrypt(p.get("password"));
                signIn(ex, a, "1");
                return;
            case "user/login":
                a = account(p.get("username"));
                if (a == null || a.password == null) {
                    reply(ex, 2007, "账号不存在", null);
                } else if (!a.password.equals(decrypt(p.get("password")))) {
                    reply(ex, 2008, "密码错误", null);
                } else {
                    signIn(ex, a, "0");
                }
                return;
            case "user/visitorIn":
                for (Account guest : accounts) {
                    if (p.get("guestId").equals(guest.guestId)) {
                        signIn(ex, guest, "0");
                        return;
                    }
                }
                a = newAccount("3", "游客" + (100000 + random.nextInt(900000)));
                a.guestId = p.get("guestId");
                signIn(ex, a, "1");
                return;
            case "user/thirdIn":
                String thirdId = p.get("thirdType") + ":" + p.get("thirdToken");
                a = account(thirdId);
                boolean isNew = a == null;
                if (isNew) {
                    a = newAccount("4", p.get("thirdType") + "用户" + (1000 + random.nextInt(9000)));
                    a.username = thirdId;
                }
                signIn(ex, a, isNew ? "1" : "0");
                return;
            case "user/sendCode":
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(p.get("phone"), code);
                System.out.println("[platform stub] SMS code for " + p.get("phone") + ": " + code);
                reply(ex, 0, "验证码已发送", null);
                return;
            case "user/phoneIn":
                if (!codeOk(p.get("phone"), p.get("code"))) {
                    reply(ex, 2010, "验证码错误", null);
                    return;
                }
                a = account(p.get("phone"));
                if ("2".equals(p.get("action"))) {
                    if (a != null) {
                        reply(ex, 2001, "手机号已注册", null);
                        return;
                    }
                    a = newAccount("2", p.get("phone"));
                    a.phone = p.get("phone");
                    a.isSecure = "1";
                    signIn(ex, a, "1");
                } else if (a == null) {
                    reply(ex, 2007, "账号不存在", null);
                } else {
                    signIn(ex, a, "0");
                }
                return;
            case "user/checkLoginStatus":
                a = byOpenKey(p.get("open_id"), p.get("open_key"));
                if (a == null) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else {
                    signIn(ex, a, "0");
                }
                return;
            case "user/findPwdByPhone":
                a = account(p.get("account"));
                if (!codeOk(p.get("phone"), p.get("code"))) {
                    reply(ex, 2010, "验证码错误", null);
                } else if (a == null || !p.get("phone").equals(a.phone)) {
                    reply(ex, 2007, "账号与手机号不匹配", null);
                } else {
                    String resetSign = new BigInteger(64, random).toString(16);
                    resetSigns.put(resetSign, a);
                    Map<String, Object> data = new HashMap<>();
                    data.put("sign", resetSign);
                    reply(ex, 0, "验证成功", data);
                }
                return;
            case "user/resetPwdByPhone":
                a = account(p.get("account"));
                if (a == null || a != resetSigns.get(p.get("token")) && !codeOk(a.phone, p.get("token"))) {
                    reply(ex, 2011, "重置凭证无效", null);
                } else {
                    resetSigns.remove(p.get("token"));
                    a.password = decrypt(p.get("password"));
                    reply(ex, 0, "密码已重置", null);
                }
                return;
            case "user/upgradeAccount":
                a = byOpenKey(p.get("openId"), p.get("openKey"));
                if (a == null || !"3".equals(a.type)) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else if (account(p.get("username")) != null) {
                    reply(ex, 2001, "账号已存在", null);
                } else {
                    a.username = p.get("username");
                    a.nickname = a.username;
                    a.password = decrypt(p.get("password"));
                    a.type = "1";
                    reply(ex, 0, "升级成功", user(a, "0"));
                }
                return;
            case "user/upgradePhone":
            case "user/bindPhone":
                a = byOpenKey(p.get("openId"), p.get("openKey"));
                if (a == null) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else if (!codeOk(p.get("phone"), p.get("code"))) {
                    reply(ex, 2010, "验证码错误", null);
                } else if (account(p.get("phone")) != null) {
                    reply(ex, 2001, "手机号已被使用", null);
                } else {
                    a.phone = p.get("phone");
                    a.isSecure = "1";
                    if (api.equals("user/upgradePhone")) {
                        a.type = "2";
                        a.nickname = a.phone;
                    }
                    reply(ex, 0, "成功", user(a, "0"));
                }
                return;
            case "user/realNameAuth":
                a = byOpenKey(p.get("openId"), p.get("openKey"));
                if (a == null) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else {
                    a.isRealNameAuth = "1";
                    reply(ex, 0, "认证成功", null);
                }
                return;
            case "user/getTips":
                a = byOpenKey(p.get("open_id"), p.get("open_key"));
                if (a == null) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else {
                    Map<String, Object> tips = new HashMap<>();
                    tips.put("gift_show", a.giftShow);
                    tips.put("has_new_reply", a.hasNewReply);
                    reply(ex, 0, "ok", tips);
                }
                return;
            case "pay/createOrder":
                if (byOpenKey(p.get("open_id"), p.get("open_key")) == null) {
                    reply(ex, 1010, "登录已失效，请重新登录", null);
                } else if (p.get("product_id") == null || "null".equals(p.get("product_id"))) {
                    reply(ex, 3001, "商品不存在", null);
                } else {
                    String orderId = "MC" + System.currentTimeMillis() + orders.size();
                    p.put("order_id", orderId);
                    orders.add(p);
                    Map<String, Object> data = new HashMap<>();
                    data.put("order_id", orderId);
                    data.put("request_url", PAY_PAGE + "?order_id=" + orderId);
                    reply(ex, 0, "下单成功", data);
                }
                return;
            default:
                reply(ex, 404, "unknown api " + api, null);
        }
    }

    private Account newAccount(String type, String nickname) {
        Account a = new Account();
        a.openId = String.valueOf(10000 + nextUser++);
        a.type = type;
        a.nickname = nickname;
        accounts.add(a);
        return a;
    }

    private void signIn(HttpExchange ex, Account a, String isNew) throws IOException {
        a.openKey = new BigInteger(64, random).toString(16);
        reply(ex, 0, "登录成功", user(a, isNew));
    }

    private Map<String, Object> user(Account a, String isNew) {
        Map<String, Object> u = new HashMap<>();
        u.put("openId", a.openId);
        u.put("openKey", a.openKey);
        u.put("nickname", a.nickname);
        u.put("type", a.type);
        u.put("isNew", isNew);
        u.put("isRealNameAuth", a.isRealNameAuth);
        u.put("isSecure", a.isSecure);
        return u;
    }

    private Account byOpenKey(String openId, String openKey) {
        for (Account a : accounts) {
            if (a.openId.equals(openId) && a.openKey != null && a.openKey.equals(openKey)) {
                return a;
            }
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private void log(HttpExchange ex, String body) throws IOException {
        if (refuseLogs) {
            ex.getResponseHeaders().add("error", "refused");
            send(ex, 503, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject log = JSON.parseObject(body);
        logs.add(log);
        send(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    /** The step names of the kept logs, in order. */
    public List<String> stepNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject log : logs) {
            names.add(log.getJSONArray("logs").getJSONObject(0).getString("step_name"));
        }
        return names;
    }

    private void reply(HttpExchange ex, int ret, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new HashMap<>();
        envelope.put("ret", ret);
        envelope.put("msg", msg);
        envelope.put("data", data == null ? new HashMap<String, Object>() : data);
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String decrypt(String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** A plain placeholder picture: one solid shape on a light ground. */
    private static byte[] exitImage() throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 120, 60);
        g.setColor(new Color(0x2F80ED));
        g.fillRect(20, 15, 80, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
