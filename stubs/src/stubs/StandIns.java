package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-ins, not the real services: starts on this machine the HTTPS stand-ins for the app's own
 * backend ({@link Backend}) and for EasyTrader's sign-in ({@link EasyTraderLogin}). The JVM's
 * hosts file (-Djdk.net.hosts.file=target/stubs/hosts) points the app's host names at them, and
 * its trust store holds their certificate; build/resources.sh makes both.
 */
public final class StandIns {
    public static final Backend BACKEND = new Backend(Path.of("stubs/data"));
    public static final EasyTraderLogin EASY_TRADER = new EasyTraderLogin(Path.of("stubs/data/easytrader-accounts.json"));
    private static final List<HttpsServer> running = new ArrayList<>();

    private StandIns() {
    }

    /** Starts both servers, unless they are running. */
    public static synchronized void start() throws Exception {
        if (!running.isEmpty()) {
            return;
        }
        SSLContext tls = SSLContext.getInstance("TLS");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stubs/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        tls.init(keyManagers.getKeyManagers(), null, null);
        serve("127.0.0.1", tls, BACKEND);
        serve("127.0.0.2", tls, EASY_TRADER);
    }

    /** Stops both servers, so that their addresses are unreachable until the next start. */
    public static synchronized void stop() {
        running.forEach(server -> server.stop(0));
        running.clear();
    }

    private static void serve(String address, SSLContext tls, HttpHandler handler) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", handler);
        server.start();
        running.add(server);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(Path file) throws IOException {
        return Files.readString(file, StandardCharsets.UTF_8);
    }
}
