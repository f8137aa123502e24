/*
 * Splash screen that resets some stored values, shows the app version, and after a 1.2-second
 * delay asks the server for a version number before choosing the next screen. getVersionApp calls
 * back with true only when the server version is not above App.versionCode. A higher version shows
 * a blocking update dialog instead, and an unusable answer sends the user to PaymentActivity. On a
 * true result, a saved panel choice from default preferences opens the matching broker activity,
 * and no saved choice opens SelectPanelActivity. Without network nothing is requested and the
 * splash stays shown.
 */
package activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.ApiClient;
import api.ApiInterface;

import application.App;
import application.CustomToast;

import ir.dr.nitro360.R;

import java.util.List;

import models.Version;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends EnhancedActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // On every launch, the six string keys sHour through sTimeEnd are set to null, which
        // removes them, and active is set to false. apply writes the change asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sHour", null);
        editor.putString("sMinute", null);
        editor.putString("sSecond", null);
        editor.putString("sMiliSecond", null);
        editor.putString("sTimeBetween", null);
        editor.putString("sTimeEnd", null);
        editor.putBoolean("active", false);
        editor.apply();

        TextView txtVersion = findViewById(R.id.txt_splash);
        String version = App.versionName;
        String tvVersion = getResources().getString(R.string.version_app);
        txtVersion.setText(tvVersion + " " + version);


        // selectPanel and broker are written by BrokerRecyclerAdapter when a row is tapped.
        // "broker" is the fallback when nothing was saved, and it matches the case below that does
        // nothing.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.context);
        boolean isSelectPanel = preference.getBoolean("selectPanel", false);
        String broker = preference.getString("broker", "broker");

        // hasNetwork comes from EnhancedActivity. When it is false only a toast is shown and no
        // navigation is scheduled.
        if (!hasNetwork()) {
            CustomToast.show(this,
                    "عدم دسترسی به اینترنت",
                    true);
        } else {
            // The Handler is created on the main thread, so the lambda runs there, and the version
            // request starts 1200 ms after onCreate.
            Handler h = new Handler();
            h.postDelayed(() -> getVersionApp(isUpdateSuccess -> {
                // getVersionApp only ever invokes this callback with true, when the server version
                // is not newer.
                if (isUpdateSuccess) {
                    if (isSelectPanel) {
                        // Ten keys map to their activities. "broker" and any unknown key fall
                        // through without navigation, which leaves the splash on screen.
                        switch (broker) {
                            case "agah":
                                callActivity(AgahActivity.class);
                                break;
                            case "amin":
                                callActivity(AminActivity.class);
                                break;
                            case "easy":
                                callActivity(EasyActivity.class);
                                break;
                            case "exir":
                                callActivity(ExirActivity.class);
                                break;
                            case "fara":
                                callActivity(FaraActivity.class);
                                break;
                            case "plus":
                                callActivity(PlusActivity.class);
                                break;
                            case "mobin":
                                callActivity(MobinActivity.class);
                                break;
                            case "plusm":
                                callActivity(PlusMActivity.class);
                                break;
                            case "sahra":
                                callActivity(SahraActivity.class);
                                break;
                            case "nahayat":
                                callActivity(NahayatActivity.class);
                                break;
                            case "broker":
                                break;
                        }
                    } else {
                        // With no saved panel choice the user picks one here. finish removes the
                        // splash from the back stack.
                        startActivity(new Intent(this, SelectPanelActivity.class));
                        finish();
                    }
                }
            }), 1200);

        }
    }

    /**
     * Unlike the adapter's launcher, no link extra is attached here. The adapter also saved the
     * link under the "link" preference key.
     */
    private void callActivity(Class aClass) {
        startActivity(new Intent(this, aClass));
        finish();
    }


    /**
     * Has a single method, so SplashActivity passes a lambda.
     */
    public interface OnUpdateAppResult {
        void onResult(boolean isUpdateSuccess);
    }

    public void getVersionApp(OnUpdateAppResult onUpdateAppResult) {
        ApiInterface apiInterface = ApiClient.getApi();
        // The response is a list, but only its first element is read below.
        Call<List<Version>> call = apiInterface.getVersion();
        call.enqueue(new Callback<List<Version>>() {
            @Override
            public void onResponse(Call<List<Version>> call, Response<List<Version>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()
                        && String.valueOf(response.body().get(0).version).matches("\\d{1,9}")) {
                    // Only the first element is read, and its version is a whole number. A
                    // server version of 12 with versionCode 12 proceeds; 13 shows the update
                    // dialog.
                    int versionUpdate = Integer.parseInt(response.body().get(0).version);
                    if (versionUpdate <= App.versionCode) {
                        onUpdateAppResult.onResult(true);
                    } else {
                        // A newer server version never calls back, so navigation stops here and
                        // the dialog takes over.
                        dialogUpdateApp();
                    }
                } else {
                    // An unsuccessful response, an empty body or a version that is not a number goes
                    // to PaymentActivity instead of the panel.
                    startActivity(new Intent(SplashActivity.this, PaymentActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<Version>> call, Throwable t) {
                // A network failure only logs. No callback runs and the splash stays shown.
                Log.e("TAG", "onFailure: ", t);

            }
        });


    }

    public void dialogUpdateApp() {
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_update_app, null);

        Button btnSite = view.findViewById(R.id.btn_site);
        Button btnExit = view.findViewById(R.id.btn_exit);


        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it. Only
        // the exit button closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .show();

        // Opens the site in a browser but keeps the dialog up, so returning to the app still shows
        // it.
        btnSite.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor-site.example")));
        });
        btnExit.setOnClickListener(v -> {
            alertDialog.dismiss();
            // finishAffinity closes this activity together with the ones below it in the task.
            finishAffinity();
        });


    }

}
