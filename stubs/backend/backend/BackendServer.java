/*
 * Stand-in for the app's backend server and its OSS object store, which cannot be had: the JDK's HTTP
 * server, reached by HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate stubs/backend.jks;
 * stubs/hosts points the app's host names here). Every path the app calls is answered from an in-memory store (Db) seeded from
 * seed/: accounts and base data in Accounts, orders and technicians in Orders, wallet, points and
 * coupons in Wallet, the object store in Oss. The host is ignored and "//" read as "/".
 * The static methods below play the parts of people and programs the app talks to through the server.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static HttpServer http;
    private static ServerSocket[] fronts;
    private static ExecutorService pool;

    public static synchronized void start() {
        if (http != null) return;
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/backend.jks"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            Db.load();
            pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "backend stand-in");
                t.setDaemon(true);
                return t;
            });
            InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            http = HttpServer.create(new InetSocketAddress(local, 0), 50);
            http.createContext("/", BackendServer::handle);
            http.setExecutor(pool);
            http.start();
            fronts = new ServerSocket[2];
            fronts[0] = bind(new ServerSocket(), local, 80);
            fronts[1] = bind(tls.getServerSocketFactory().createServerSocket(), local, 443);
            for (ServerSocket front : fronts) pool.execute(() -> accept(front));
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Binds the port; a server stopped a moment ago may still hold it briefly. */
    private static ServerSocket bind(ServerSocket socket, InetAddress local, int port) throws Exception {
        socket.setReuseAddress(true);
        for (int tries = 0; ; tries++) {
            try {
                socket.bind(new InetSocketAddress(local, port), 50);
                return socket;
            } catch (BindException e) {
                if (tries == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static synchronized void stop() {
        for (ServerSocket front : fronts == null ? new ServerSocket[0] : fronts) {
            try {
                if (front != null) front.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        fronts = null;
        pool = null;
    }

    /** The SMS code last sent to the phone (what its owner reads on the phone), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Db.class) {
            List<Row> codes = Db.newest("sms", c -> c.s("phone").equals(phone));
            return codes.isEmpty() ? null : codes.get(0).s("code");
        }
    }

    /** The sn of the user's newest order, or null. */
    public static String lastOrderSn(String phone) {
        synchronized (Db.class) {
            Row u = Db.find("user", "phone", phone);
            List<Row> orders = Db.newest("order", o -> u != null && o.s("user_id").equals(u.s("id")));
            return orders.isEmpty() ? null : orders.get(0).s("sn");
        }
    }

    /**
     * The technician's side of an order: moves it to its next state (0 accepted -> 5 started -> 7 washed,
     * with photos -> 8; rated 11 -> 12 with a reply) and returns the state it is in now.
     */
    public static int advanceOrder(String sn) {
        synchronized (Db.class) {
            return Orders.advance(Db.find("order", "sn", sn));
        }
    }

    /** The technician refuses the order (state 15); what it cost is given back. */
    public static void rejectOrder(String sn) {
        synchronized (Db.class) {
            Orders.end(Db.find("order", "sn", sn), 15);
        }
    }

    /**
     * The payment service reports the user's newest unpaid online payment paid: a recharge reaches the
     * balance, an order paid online is placed, a package paid online is bought. False when there is none.
     */
    public static boolean markPaid(String phone) {
        synchronized (Db.class) {
            return Wallet.markPaid(Db.find("user", "phone", phone));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Object reply;
            synchronized (Db.class) {
                if (host.endsWith(".aliyuncs.com")) {
                    reply = Oss.object(ex, host, path);
                } else {
                    Map<String, String> p = new HashMap<>();
                    form(ex.getRequestURI().getRawQuery(), p);
                    form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                    reply = route(path, new Req(p));
                }
            }
            byte[] body;
            String type = "text/html; charset=utf-8";
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (reply instanceof Integer) {
                body = new byte[0];
            } else {
                if (reply instanceof Map) type = "application/json; charset=utf-8";
                body = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(reply instanceof Integer ? (Integer) reply : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Ports 80 and 443 (TLS ends here) relay each connection to the HTTP server, with the request line's
     * leading "//" made "/": the JDK's server refuses such paths, and some of the app's URLs have them.
     * Replies close their connection, so each connection carries one request.
     */
    private static void accept(ServerSocket front) {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | RejectedExecutionException e) {
                return;
            }
        }
    }

    private static void relay(Socket client) {
        try (client; Socket server = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) >= 0 && c != '\n'; ) line.append((char) c);
            server.getOutputStream().write((line.toString().replaceFirst(" //+", " /") + "\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                } catch (IOException e) {
                    // the reply is sent and the connection closed
                }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply: a Row (JSON), a String (HTML or text), bytes (a file) or an Integer (an HTTP status). */
    private static Object route(String path, Req r) throws IOException {
        if (path.startsWith("/static/")) return file("seed" + path);
        switch (path) {
            case "/publics/help/help": return file("seed/pages/help.html");
            case "/users/Userpointandmoney/userpointhelp": return file("seed/pages/pointhelp.html");
            case "/game/nine.html": return file("seed/pages/nine.html");
            case "/publics/Token/osssign": return Oss.sign(r);
        }
        Object reply = Accounts.call(path, r);
        if (reply == null) reply = Wallet.call(path, r);
        if (reply == null) reply = Orders.call(path, r);
        return reply == null ? (Object) 404 : reply;
    }

    private static Object file(String name) throws IOException {
        byte[] b = Db.bytes(name);
        return b == null ? (Object) 404 : name.endsWith(".html") ? new String(b, StandardCharsets.UTF_8) : b;
    }
}
