// Stand-in for the game's account server: a small HTTP server on this machine, with accounts kept
// in memory. POST /fastregister makes an account and answers {"uname":..,"psw":..}; POST
// /fastlogin (uname, psw) answers {"result":0,"uid":..}, or result 7 for an unknown name and 8
// for a wrong password.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountServer {
    /** The port that the manifest's "account_server" setting names. */
    public static final int PORT = 8360;
    private static HttpServer server;
    private static final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUid = new AtomicInteger(100000);
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/fastregister", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uid = String.valueOf(lastUid.incrementAndGet());
                String name = "nd" + uid;
                String password = String.valueOf(100000 + random.nextInt(900000));
                accounts.put(name, new String[]{password, uid});
                answer(exchange, "{\"uname\":\"" + name + "\",\"psw\":\"" + password + "\"}");
            }
        });
        server.createContext("/fastlogin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                String[] account = accounts.get(String.valueOf(form.get("uname")));
                if (account == null) {
                    answer(exchange, "{\"result\":7,\"uid\":\"\"}");
                } else if (!account[0].equals(form.get("psw"))) {
                    answer(exchange, "{\"result\":8,\"uid\":\"\"}");
                } else {
                    answer(exchange, "{\"result\":0,\"uid\":\"" + account[1] + "\"}");
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
