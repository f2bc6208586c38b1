/*
 * Replacement of the app's backend (which cannot be had), started in-process by the tests and the start command.
 * One JDK HTTP server per port the code names (80, and 443 over TLS; 8080 hands each connection to one of the
 * two); stubs/hosts points every host name of the code at this machine. State is loaded from stubs/seed.json; each area's handler computes its replies
 * from that state and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A request as the handlers see it: host, method, path, query, body and the path's regex groups. */
    public static final class Request {
        public final String host, method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        public Matcher match;

        Request(String host, String method, String path) {
            this.host = host;
            this.method = method;
            this.path = path;
        }

        public String group(int i) {
            return match.group(i);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static final class Route {
        final String host, method;
        final Pattern path;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private static StubServer instance;

    public final JsonObject state;
    public final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    private StubServer(JsonObject state) {
        this.state = state;
    }

    /** Starts the servers once per JVM and returns them; the state is the seed's until reset(). */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer(seed());
            Auth.register(s);
            Home.register(s);
            Broadcasts.register(s);
            Groups.register(s);
            Notifications.register(s);
            Profile.register(s);
            Soap.register(s);
            Competitions.register(s);
            Appreciation.register(s);
            Teams.register(s);
            Rewards.register(s);
            Rx.register(s);
            Quiz.register(s);
            Greetings.register(s);
            Milestones.register(s);
            Challenges.register(s);
            Magazines.register(s);
            s.listen();
            instance = s;
        }
        return instance;
    }

    /** Puts the state back to the seed's, for a test that starts fresh. */
    public synchronized void reset() throws IOException {
        for (String key : new ArrayList<>(state.keySet())) {
            state.remove(key);
        }
        JsonObject seed = seed();
        for (String key : seed.keySet()) {
            state.add(key, seed.get(key));
        }
        log.clear();
    }

    private static JsonObject seed() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(base() + "/stubs/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    private static String base() {
        return System.getProperty("stubs.base", System.getProperty("user.dir"));
    }

    /** Adds a route: host name (or "*"), method, and a regex over the path. */
    public synchronized void route(String host, String method, String pathRegex, Handler handler) {
        routes.add(new Route(host, method, pathRegex, handler));
    }

    /** What the server printed, newest last (e.g. the one-time codes it "sends" by SMS). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public synchronized void print(String line) {
        log.add(line);
        System.out.println("[stub server] " + line);
    }

    private void listen() throws Exception {
        // the address the hosts file gives the code's host names (127.0.0.1 in stubs/hosts)
        java.net.InetAddress address = java.net.InetAddress.getByName("server.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", this::serve);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        https.start();
        // 8080 answers plain HTTP and TLS: a first byte of 22 (a TLS handshake) hands the connection to 443, else to 80
        java.net.ServerSocket front = new java.net.ServerSocket(8080, 50, address);
        daemon(() -> {
            while (true) {
                java.net.Socket in = front.accept();
                daemon(() -> {
                    int first = in.getInputStream().read();
                    java.net.Socket out = new java.net.Socket(address, first == 22 ? 443 : 80);
                    out.getOutputStream().write(first);
                    daemon(() -> pipe(out, in));
                    pipe(in, out);
                });
            }
        });
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the connection is gone
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Copies one direction of a connection on 8080 until it ends, then closes both sides. */
    private static void pipe(java.net.Socket from, java.net.Socket to) throws IOException {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } finally {
            from.close();
            to.close();
        }
    }

    private static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", base() + "/target/stubs.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Request req = new Request(host, ex.getRequestMethod(), ex.getRequestURI().getPath());
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.body = readAll(ex.getRequestBody());
        Reply reply = null;
        try {
            Handler handler = null;
            synchronized (this) {
                for (Route r : routes) {
                    Matcher m = r.path.matcher(req.path);
                    if ((r.host.equals("*") || r.host.equals(host)) && r.method.equals(req.method) && m.matches()) {
                        req.match = m;
                        handler = r.handler;
                        break;
                    }
                }
            }
            reply = handler == null ? new Reply(404, "text/plain", ("no route for " + req.method + " " + host + req.path).getBytes(StandardCharsets.UTF_8))
                    : handler.handle(req);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        print(req.method + " " + host + req.path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A REST reply of the app's shape: {"header":{...},"payload":[payload]}. */
    public Reply json(Object payload) {
        JsonObject body = new JsonObject();
        body.add("header", new JsonObject());
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        array.add(gson.toJsonTree(payload));
        body.add("payload", array);
        return new Reply(200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
