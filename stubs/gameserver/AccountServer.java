// Stand-in for the game's account server, on this machine, accounts kept in memory: fastregister
// makes one; fastlogin answers result 0 and the uid, 7 for an unknown name, 8 for a wrong password.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * start and stop are no-ops when already running or stopped; a restart begins with no accounts.
 * The first name is nd100001, passwords are random six-digit numbers, and any path not ending in
 * /fastregister is a log-in.
 */
public class AccountServer implements HttpHandler {
    public static final int PORT = 8360;
    private static HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUid = 100000;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new AccountServer());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] pair = body.next().split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
        }
        String answer;
        if (exchange.getRequestURI().getPath().endsWith("/fastregister")) {
            String uid = String.valueOf(++lastUid);
            String password = String.valueOf(100000 + random.nextInt(900000));
            accounts.put("nd" + uid, new String[]{password, uid});
            answer = "{\"uname\":\"nd" + uid + "\",\"psw\":\"" + password + "\"}";
        } else {
            String[] account = accounts.get(form.get("uname"));
            int result = account == null ? 7 : account[0].equals(form.get("psw")) ? 0 : 8;
            answer = "{\"result\":" + result + ",\"uid\":\"" + (result == 0 ? account[1] : "") + "\"}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
