package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own backend (a licence and billing server), under /api/ on
 * www.vendor-site.example. It serves version, brokers and plans from the JSON files in its data
 * folder, records the users that create a payment and gives them a gateway address, reports
 * recorded users with 0 days left and others as not found, and always refuses purchaseValidator:
 * it never reports a paid account.
 */
public class Backend implements HttpHandler {
    private static final String GATEWAY = "https://www.vendor-site.example/gateway/";
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The folder of version.json, broker.json and price.json. */
    public volatile Path data;

    public Backend(Path data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.startsWith("/api/") ? path.substring(5).split("/") : new String[]{""};
        boolean get = exchange.getRequestMethod().equals("GET");
        switch (parts[0]) {
            case "version":
            case "broker":
            case "price":
                Path file = data.resolve(parts[0] + ".json");
                if (get && parts.length == 1 && Files.exists(file)) {
                    StandIns.send(exchange, 200, StandIns.read(file));
                    return;
                }
                break;
            case "user":
                if (get && parts.length == 3) {
                    JsonObject user = users.get(parts[1] + "/" + parts[2]);
                    StandIns.send(exchange, user != null ? 200 : 404,
                            user != null ? user.toString() : "{\"error\":\"user not found\"}");
                    return;
                }
                break;
            case "purchaseValidator":
                StandIns.send(exchange, 403, "{\"error\":\"no paid subscription\"}");
                return;
            case "creatPayment":
                if (exchange.getRequestMethod().equals("POST")) {
                    createPayment(exchange);
                    return;
                }
                break;
        }
        StandIns.send(exchange, 404, "{\"error\":\"not found\"}");
    }

    private void createPayment(HttpExchange exchange) throws IOException {
        JsonObject payment = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (payment == null || !payment.has("phone") || !payment.has("email") || !isPlan(payment.get("price"))) {
            StandIns.send(exchange, 400, "{\"error\":\"phone, email and a plan's price are required\"}");
            return;
        }
        String phone = payment.get("phone").getAsString();
        String email = payment.get("email").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("email", email);
        user.addProperty("deviceName", text(payment, "deviceName"));
        user.addProperty("serialNumber", text(payment, "serialNumber"));
        user.addProperty("date", "0");
        users.put(phone + "/" + email, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", GATEWAY + users.size());
        StandIns.send(exchange, 200, answer.toString());
    }

    private boolean isPlan(JsonElement price) throws IOException {
        if (price == null) {
            return false;
        }
        for (JsonElement plan : gson.fromJson(StandIns.read(data.resolve("price.json")), JsonArray.class)) {
            if (plan.getAsJsonObject().get("price").getAsString().equals(price.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "unknown";
    }

    /** The user recorded for this phone and email, or null. */
    public JsonObject user(String phone, String email) {
        return users.get(phone + "/" + email);
    }
}
