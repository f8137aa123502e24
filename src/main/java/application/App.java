/*
 * Application subclass that publishes process-wide state through static fields filled in onCreate:
 * the app context, a layout inflater and a hard-coded version name and code. It also reports
 * whether the device has a usable network connection, using the instance stored in onCreate.
 */
package application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;

public class App extends Application {
    private static App instance;
    public static String versionName;
    public static int versionCode;
    public static Context context;
    public static LayoutInflater inflater;

    public static Activity currentActivity = null;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        versionName = "5.3.6";
        versionCode = 536;
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Only the first call stores its instance, and later ones leave it unchanged.
        if (instance == null) {
            instance = this;
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static boolean hasNetwork() {
        // Depends on onCreate having run first, because before that instance is null and this
        // throws.
        return instance.isNetworkConnected();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns offline when there is no active network, or when the active one is unavailable
        // or not yet connected.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
            Log.v("ContentValues", "Internet Connection Not Present");
            return false;
        }

        return true;

    }
}
