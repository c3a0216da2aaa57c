// Stand-in for the game's account server (a sign-in service is not rebuilt here): on 127.0.0.1:8180 it
// answers the SDK's signed forms under /GameCenter/intf/account/ over HTTPS, with the self-signed certificate
// for passport.example and account-server.example in server.p12, keeping users, codes and tokens in memory.
// Start it alone, from the project's folder: java -cp target/classes accountserver.AccountServer <partnerId> <partnerKey>
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.util.SignUtil;

public class AccountServer {
    public static final int PORT = 8180;
    public static final String KEYSTORE = "stubs/accountserver/server.p12";
    private static final char[] KEYSTORE_PASSWORD = "accountserver".toCharArray();

    static class User {
        long uid;
        String token;
        int loginState;
    }

    private final String partnerId;
    private final String partnerKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> guests = new HashMap<>();
    private final Map<String, User> phones = new HashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    // 发给各手机号、还未用过的验证码
    public final Map<String, String> codes = new HashMap<>();
    private long nextUid = 10001;

    public AccountServer(String partnerId, String partnerKey) {
        this.partnerId = partnerId;
        this.partnerKey = partnerKey;
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(args[0], args[1]).start();
        System.out.println("account server on 127.0.0.1:" + PORT + " for partner " + args[0]);
    }

    public HttpServer start() throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/GameCenter/intf/account/", this::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String action, Map<String, String> form) {
        String sign = SignUtil.md5Hex(partnerKey + "partnerId" + form.get("partnerId") + "timestamp" + form.get("timestamp"));
        if (!partnerId.equals(form.get("partnerId")) || !sign.equals(form.get("sign"))) {
            return refuse("40001", "签名校验失败");
        }
        switch (action) {
            case "userInit.go": {
                String uuid = form.get("uuid");
                if (uuid == null) {
                    return refuse("10001", "缺少设备号");
                }
                return ok(guests.computeIfAbsent(uuid, u -> newUser()));
            }
            case "code.go": {
                String phone = form.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return refuse("10002", "手机号不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                // The code is only printed to this server's standard output rather than sent to
                // the phone as a text message, so whoever tests the sign-in reads it from the
                // console.
                System.out.println("SMS to " + phone + ": " + code);
                return "{\"code\":\"00000\"}";
            }
            case "login.go": {
                if ("2".equals(form.get("authType"))) {
                    String phone = form.get("phone");
                    String code = codes.get(phone);
                    if (code == null || !code.equals(form.get("code"))) {
                        return refuse("10003", "验证码错误");
                    }
                    codes.remove(phone);
                    return ok(login(phones.computeIfAbsent(phone, p -> newUser())));
                }
                User user = accounts.get(form.get("account"));
                if (user == null || !passwords.get(form.get("account")).equals(form.get("pwd"))) {
                    return refuse("10004", "账号或密码错误");
                }
                return ok(login(user));
            }
            case "regist.go": {
                String account = form.get("account");
                if (account == null || form.get("pwd") == null) {
                    return refuse("10005", "缺少账号或密码");
                }
                if (accounts.containsKey(account)) {
                    return refuse("10006", "账号已存在");
                }
                User user = newUser();
                accounts.put(account, user);
                passwords.put(account, form.get("pwd"));
                return ok(user);
            }
            case "identify.go": {
                User user = users.get(parseUid(form.get("uid")));
                if (user == null || form.get("name") == null || form.get("iid") == null) {
                    return refuse("10007", "实名认证失败");
                }
                user.loginState = 1;
                return ok(user);
            }
            case "autoLogin.go": {
                User user = users.get(parseUid(form.get("uid")));
                if (user == null || !user.token.equals(form.get("token"))) {
                    return refuse("10008", "登录已失效，请重新登录");
                }
                return ok(user);
            }
            default:
                return refuse("10000", "未知接口");
        }
    }

    private User newUser() {
        User user = new User();
        user.uid = nextUid++;
        users.put(user.uid, user);
        return login(user);
    }

    private User login(User user) {
        user.token = UUID.randomUUID().toString();
        return user;
    }

    private static long parseUid(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String ok(User user) {
        return "{\"code\":\"00000\",\"data\":{\"uid\":" + user.uid + ",\"token\":\"" + user.token
                + "\",\"loginState\":" + user.loginState + "}}";
    }

    private static String refuse(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }
}
