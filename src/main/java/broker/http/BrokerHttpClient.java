/*
 * Keeps per-account HTTP session state in two static concurrent maps, a cookie jar and a bearer
 * token, both keyed by account id, and builds OkHttpClients wired to that state. Every client from
 * getClientForAccount shares its account's jar and reads the token when each request is sent. A
 * token stored after a client was built therefore still applies to that client's later calls.
 * clearSession drops both entries; clients built earlier keep their jar object but stop sending a
 * token.
 */
package broker.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class BrokerHttpClient {
    // Map of Account ID -> Cookie store
    private static final Map<String, InMemoryCookieJar> sessionStore = new ConcurrentHashMap<>();
    
    // Map of Account ID -> Bearer access token string
    private static final Map<String, String> tokenStore = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null values, so a null token is turned into a removal, which stops
     * the Bearer header being sent.
     */
    public static void setAccessToken(String accountId, String token) {
        if (token != null) {
            tokenStore.put(accountId, token);
        } else {
            tokenStore.remove(accountId);
        }
    }

    /**
     * Returns null when no token is stored for the id.
     */
    public static String getAccessToken(String accountId) {
        return tokenStore.get(accountId);
    }

    public static OkHttpClient getClientForAccount(String accountId) {
        InMemoryCookieJar cookieJar = sessionStore.get(accountId);
        if (cookieJar == null) {
            cookieJar = new InMemoryCookieJar();
            sessionStore.put(accountId, cookieJar);
        }

        // Logs request and response headers, with credentials redacted
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // HEADERS level logs request and response lines and headers but no bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        logging.redactHeader("Authorization");
        logging.redactHeader("Set-Cookie");

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging);

        // Custom interceptor to insert Authorization Bearer token automatically
        builder.addInterceptor(chain -> {
            // Interceptors run in the order they were added, so the logging interceptor sees the
            // request before this one adds the Authorization header.
            Request original = chain.request();
            // The token is read per request rather than captured when the client is built.
            String token = tokenStore.get(accountId);
            // An empty token is treated the same as no token, and the request goes out unchanged.
            if (token != null && !token.isEmpty()) {
                Request requestWithToken = original.newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(requestWithToken);
            }
            return chain.proceed(original);
        });

        return builder.build();
    }

    /**
     * Drops both the cookies and the token for the id; a later getClientForAccount starts with a
     * fresh, empty jar.
     */
    public static void clearSession(String accountId) {
        sessionStore.remove(accountId);
        tokenStore.remove(accountId);
    }

    /**
     * Cookies are grouped by host name only, with no path or domain matching, and are held only in
     * memory.
     */
    private static class InMemoryCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Stored per host. A reply replaces the cookies it names and keeps the others kept
            // for the host; one that it sets as expired is dropped.
            List<Cookie> kept = new ArrayList<>(loadForRequest(url));
            for (Cookie cookie : cookies) {
                // Matching is by cookie name alone. If a host has cookies "a" and "b" and a reply
                // sets "a", the old "a" is replaced and "b" stays.
                kept.removeIf(old -> old.name().equals(cookie.name()));
                // OkHttp gives cookies without an expiry a far-future expiresAt, so they are kept.
                // A cookie set with a past expiry only removes the old one of that name.
                if (cookie.expiresAt() > System.currentTimeMillis()) kept.add(cookie);
            }
            // The list copied at the start of the method replaces the host's entry, so the list
            // handed out earlier by loadForRequest is never changed in place.
            cookieStore.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the stored list itself, or an immutable empty list for an unknown host.
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : Collections.emptyList();
        }
    }
}
