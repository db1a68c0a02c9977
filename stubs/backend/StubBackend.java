// Stand-in for the app's backend server (not available here), on the JDK's HTTP server. /init
// answers the config kept in init.json beside this file, /login registers a device and answers
// its user id, /report records an event, /files/NAME serves a file of the given folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubBackend {

    private final HttpServer server;
    private final File files;
    private final Map<String, String> users = new HashMap<>();

    /** The answer of /init; starts as init.json. */
    public volatile String initAnswer;
    /** When set, /login fails with this message. */
    public volatile String loginError;
    /** Each report as "event:code", in arrival order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public StubBackend(int port, File files) throws IOException {
        this.files = files;
        try (InputStream in = StubBackend.class.getResourceAsStream("init.json")) {
            initAnswer = new String(readAll(in), StandardCharsets.UTF_8);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        int status = 200;
        byte[] body;
        if (path.equals("/init")) {
            body = initAnswer.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/login")) {
            body = login(form).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/report")) {
            reports.add(form.get("event") + ":" + form.get("code"));
            body = "{\"code\":200,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && new File(files, path.substring(7)).isFile()) {
            body = Files.readAllBytes(new File(files, path.substring(7)).toPath());
        } else {
            status = 404;
            body = "{\"code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String login(Map<String, String> form) {
        if (loginError != null) {
            return "{\"code\":500,\"message\":\"" + loginError + "\"}";
        }
        String device = String.valueOf(form.get("device_id"));
        String userId = users.get(device);
        if (userId == null) {
            userId = String.valueOf(10000 + users.size() + 1);
            users.put(device, userId);
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"user_id\":\"" + userId + "\"}}";
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
