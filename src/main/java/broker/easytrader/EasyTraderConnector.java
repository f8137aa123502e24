/*
 * Logs an account in with an OAuth2 password-grant POST to a token endpoint and stores the
 * returned access token under this connector's account id in BrokerHttpClient. The OkHttpClient
 * comes from that same class for the same id, so its interceptor adds the stored token as a Bearer
 * header to every later request on it. Login therefore has to succeed before those requests carry
 * a token.
 */
package broker.easytrader;

import broker.BrokerConnector;
import broker.http.BrokerHttpClient;
import broker.model.OrderRequest;
import broker.model.OrderResponse;
import broker.model.Symbol;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EasyTraderConnector implements BrokerConnector {
    private static final String BASE_API_URL = "https://d.easytrader.ir/api/";
    private static final String TOKEN_URL = "https://login.emofid.com/connect/token";
    private final OkHttpClient httpClient;
    private final String accountId;
    private final Gson gson = new Gson();

    public EasyTraderConnector(String accountId) {
        this.accountId = accountId;
        // Clients built for one account id share one cookie jar and one token entry, so separate
        // connectors for that id see each other's login.
        this.httpClient = BrokerHttpClient.getClientForAccount(accountId);
    }

    @Override
    public boolean login(String username, String password) throws Exception {
        // Construct OAuth2 request body
        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", username)
                .add("password", password)
                .add("client_id", "eservice")
                .build();

        Request request = new Request.Builder()
                .url(TOKEN_URL)
                .post(formBody)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();

        // execute() blocks the calling thread, so login must run off the Android main thread.
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = httpClient.newCall(request).execute()) {
            // A non-2xx status or a missing body yields false, but network failures still throw
            // out of execute().
            if (!response.isSuccessful() || response.body() == null) return false;
            
            String responseBody = response.body().string();
            // A body that is not valid JSON makes fromJson throw, and that exception leaves login.
            JsonObject jsonRes = gson.fromJson(responseBody, JsonObject.class);
            if (jsonRes.has("access_token")) {
                String token = jsonRes.get("access_token").getAsString();
                // The token is keyed by account id, and the client's interceptor reads it on each
                // request.
                BrokerHttpClient.setAccessToken(accountId, token);
                return true;
            }
            return false;
        }
    }

    @Override
    public List<Symbol> getSymbols() throws Exception {
        return new ArrayList<>();
    }

    @Override
    public List<Symbol> searchSymbol(String query) throws Exception {
        return new ArrayList<>();
    }

    @Override
    public OrderResponse submitBuyOrder(OrderRequest orderRequest) throws Exception {
        OrderResponse res = new OrderResponse();
        res.success = false;
        res.message = "Not implemented yet";
        return res;
    }

    @Override
    public boolean cancelOrder(String orderId) throws Exception {
        return false;
    }

    @Override
    public double getBuyingPower() throws Exception {
        return 0.0;
    }
}
