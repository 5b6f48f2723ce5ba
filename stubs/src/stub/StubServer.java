/*
 * Stand-in for the broker's server (the stub), used by the tests and by the README's start.
 * A JDK HttpServer on 127.0.0.1 that answers exactly the endpoints the app calls; the state and
 * the rules are in Broker and Market, the starting data in the seed file (stubs/seed.txt).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Starts and stops the stub. Requests come as POST (or GET) with their fields in the URL query, and
 * passwords and pass codes in a form-encoded body, which is the only place they are read from; the
 * path's last segment picks the endpoint. Each request (its URL fields) and its reply are logged with "[stub]".
 */
public final class StubServer {
    private static HttpServer server;
    private static ExecutorService pool;
    private static Broker broker;
    private static final Map<String, Function<Map<String, String>, String>> ROUTES = new LinkedHashMap<>();
    /** The fields read from the body only. */
    private static final List<String> SECRETS = List.of("password", "SecondaryPassword", "currentpass", "changepass",
            "oldPassword", "newPassword", "passcode");

    static {
        ROUTES.put("CheckSettingsServlet", q -> broker.checkSettings(q));
        ROUTES.put("AndroidLoginServlet", q -> broker.login(q));
        ROUTES.put("ReloginServlet", q -> broker.login(q));
        ROUTES.put("GetAccount", q -> broker.getAccount(q));
        ROUTES.put("ScripServlet", q -> broker.scrips(q));
        ROUTES.put("PMEXContract", q -> broker.contracts());
        ROUTES.put("Util", q -> "MarketNames".equals(q.get("type")) ? broker.marketNames() : "Error");
        ROUTES.put("SetNewSecondaryPasswordOTServlet", q -> broker.newSecondaryPassword(q));
        ROUTES.put("ValidateSecondaryPasswordOTServlet", q -> broker.validateSecondaryPassword(q));
        ROUTES.put("ForgotPassword", q -> broker.forgotPassword(q));
        ROUTES.put("demoregisterservlet", q -> broker.register(q));
        ROUTES.put("pingPong", q -> broker.ping(q));
        ROUTES.put("feed", q -> broker.feed(q));
        ROUTES.put("singlefeed", q -> broker.singleFeed(q));
        ROUTES.put("ExStatsFeed", q -> broker.exStats(q));
        ROUTES.put("TopMoversServlet", q -> broker.topMovers(q));
        ROUTES.put("order", q -> broker.order(q));
        ROUTES.put("cancelorderinfo", q -> broker.cancelOrderInfo(q));
        ROUTES.put("cancelOrder", q -> broker.cancelOrder(q));
        ROUTES.put("LogsServletAndroid", q -> broker.logs(q));
        ROUTES.put("exposure", q -> broker.exposure(q));
        ROUTES.put("CapitalAnalyticsServlet", q -> broker.analytics(q));
        ROUTES.put("analytics", q -> broker.analyticsPage(q)); // stands in for the broker's analytics web page
        ROUTES.put("ChangePassword", q -> broker.changePassword(q));
        ROUTES.put("ChangePin", q -> broker.changePin(q));
        ROUTES.put("CreatePin", q -> broker.createPin(q));
        ROUTES.put("SecondaryPassword", q -> broker.secondaryPassword(q));
        ROUTES.put("LogOut", q -> broker.logOut(q));
    }

    private StubServer() { }

    /** Starts on 127.0.0.1:port (0 = a free port) with fresh state from the seed; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) {
        stop();
        try {
            broker = Broker.load(Paths.get(System.getProperty("stub.seed", "stubs/seed.txt")));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", StubServer::handle);
        server.start();
        broker.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Broker.log("listening on " + broker.baseUrl);
        return broker.baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdownNow(); server = null; }
    }

    /** The live state (config, users, accounts, sessions, pass codes, market). */
    public static Broker broker() { return broker; }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = parse(raw == null ? "" : raw);
        Broker.log(ex.getRequestMethod() + " " + name + " " + q);
        q.keySet().removeAll(SECRETS);
        q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Function<Map<String, String>, String> route = ROUTES.get(name);
        String reply;
        int code = 200;
        try {
            reply = route == null ? "Unknown request" : route.apply(q);
            if (route == null) code = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = "Error";
        }
        Broker.log("  -> " + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Decodes the query (UTF-8). */
    static Map<String, String> parse(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Standalone: java -cp <classes> stub.StubServer [port] (default 8080), run from the project directory. */
    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(url);
        Thread.currentThread().join();
    }
}
