package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own backend. Callbacks run on the main thread, as the screens that use them expect.
 */
public class ApiClient {
    private static final String BASE_URL = "https://www.vendor-site.example/api/";
    private static ApiInterface api;

    public static ApiInterface getApi() {
        if (api == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }
}
