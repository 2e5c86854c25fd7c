// Stand-in for the app's own server (not to be had here): a small in-memory HTTP server on
// 127.0.0.1 for the user requests that LoaderUser makes. The app reaches it with env "_test" and
// the JVM's http.proxyHost/http.proxyPort pointing at it (see useAsProxy).
package com.ixlabex.wjgy.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AppServer {

    public static final int CODE_BAD_REQUEST = 4001;
    public static final int CODE_UNAUTHORIZED = 401;

    private static AppServer instance;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Account> byKey = new HashMap<>();
    private final Map<String, Account> byWxCode = new HashMap<>();
    private long nextId = 1000;

    private static class Account {
        long id;
        String accessKey;
        String nickName;
        String photoUrl;
    }

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The one running server of this process, started on first use.
     */
    public static synchronized AppServer start() throws IOException {
        if (instance == null) {
            instance = new AppServer();
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            String key = exchange.getRequestHeaders().getFirst("accessKey");
            Map<String, String> form = form(exchange.getRequestBody());
            if (path.endsWith("/user/register")) {
                envelope = ok(accessKey(newKey(newAccount())));
            } else if (path.endsWith("/user/bindWx")) {
                envelope = bindWx(key, form.get("code"));
            } else if (path.endsWith("/user/accountInfo")) {
                envelope = accountInfo(key);
            } else {
                envelope = error(404, "no such request: " + path);
            }
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Binds the code to the caller's account; a code already bound logs in to its own account.
     */
    private Map<String, Object> bindWx(String key, String code) {
        if (code == null || code.isEmpty()) {
            return error(CODE_BAD_REQUEST, "微信授权码为空");
        }
        Account account = byWxCode.get(code);
        if (account == null) {
            account = key != null && byKey.containsKey(key) ? byKey.get(key) : newAccount();
            account.nickName = "微信用户" + code;
            account.photoUrl = "";
            byWxCode.put(code, account);
        }
        return ok(accessKey(newKey(account)));
    }

    private Map<String, Object> accountInfo(String key) {
        Account account = key == null ? null : byKey.get(key);
        if (account == null) {
            return error(CODE_UNAUTHORIZED, "账号已在其他设备登录");
        }
        Map<String, Object> userData = new LinkedHashMap<>();
        userData.put("accessKey", account.accessKey);
        userData.put("nickName", account.nickName);
        userData.put("photoUrl", account.photoUrl);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userData", userData);
        return ok(result);
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = nextId++;
        return account;
    }

    /**
     * Gives the account a new key "<random>_<id>"; its old key stops working.
     */
    private String newKey(Account account) {
        if (account.accessKey != null) {
            byKey.remove(account.accessKey);
        }
        account.accessKey = UUID.randomUUID().toString().replace("-", "") + "_" + account.id;
        byKey.put(account.accessKey, account);
        return account.accessKey;
    }

    private static Map<String, Object> accessKey(String key) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessKey", key);
        return result;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 0);
        envelope.put("message", "ok");
        envelope.put("result", result);
        return envelope;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        return envelope;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
