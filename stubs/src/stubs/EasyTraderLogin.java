/*
 * Accepts only a POST to /connect/token with grant_type=password, matches the form's username and
 * password against the accounts file (reread on every request) and records each new random token
 * against its username in tokens.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for EasyTrader's sign-in server (login.emofid.com): answers the OAuth password grant
 * at /connect/token with a new access token for the accounts listed in its data file, and with
 * an error status for anything else.
 */
public class EasyTraderLogin implements HttpHandler {
    private final Gson gson = new Gson();
    private final Path accounts;
    /** Access token to username, for every token handed out. */
    public final Map<String, String> tokens = new HashMap<>();

    public EasyTraderLogin(Path accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/connect/token") || !exchange.getRequestMethod().equals("POST")) {
            StandIns.send(exchange, 404, "{\"error\":\"not_found\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        if (!"password".equals(form.get("grant_type"))) {
            StandIns.send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        for (JsonElement account : gson.fromJson(StandIns.read(accounts), JsonArray.class)) {
            JsonObject known = account.getAsJsonObject();
            if (known.get("username").getAsString().equals(form.get("username"))
                    && known.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(token, form.get("username"));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "Bearer");
                answer.addProperty("expires_in", 3600);
                StandIns.send(exchange, 200, answer.toString());
                return;
            }
        }
        StandIns.send(exchange, 400, "{\"error\":\"invalid_grant\"}");
    }
}
