/*
 * Activity helpers for account checks, dialogs, exit handling, contact links and starting the
 * floating clicker service. On each resume the activity registers itself as App.currentActivity,
 * forces left-to-right layout, keeps the screen on, refreshes the stored account and installs the
 * toolbar. The account methods read the "phone" and "email" preferences, call
 * ApiClient.getApi().getUser asynchronously, and either write the "expire", "login" and "activeN"
 * keys or report through OnActiveAccountResult. Many helpers build dialogs and intents on
 * App.currentActivity, so they rely on onResume having run first. The clicker path checks the
 * overlay permission, then accessibility, before it starts FloatingClickService.
 */
package activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import api.ApiClient;

import application.App;
import application.CustomToast;

import clicker.FloatingClickService;

import ir.dr.nitro360.R;

import java.util.List;
import java.util.Objects;

import models.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnhancedActivity extends AppCompatActivity {

    private static final int PERMISSION_CODE =110 ;
    /**
     * Time of the last counted back press, in milliseconds since the epoch, kept for the
     * double-press exit in exitApp.
     */
    private long mBackPressed;
    /**
     * Length of the double-press window in milliseconds. A press at 10000 stores 10000, and a
     * second press at 11500 exits because 10000 + 2000 = 12000 is later than 11500.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Built during field initialisation from App.context, so App.context must already be set when
     * an instance is constructed. The single preEditor is shared by every callback below, and each
     * apply writes whatever is pending on it.
     */
    SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(App.context);
    SharedPreferences.Editor preEditor = preferences.edit();
    /**
     * Reassigned by each call to loadError and dialogExit, so it only refers to the latest
     * dialog's builder.
     */
    AlertDialog.Builder builder;

    // Callback interface to pass the result back to the call site
    public interface OnActiveAccountResult {
        void onResult(boolean isActive);
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.currentActivity = this;
        forceLTRIfSupported();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs a network refresh on every resume, not just the first, so the stored expiry follows
        // the server each time the screen returns.
        loadUser();
        toolBar();

    }

    /**
     * Silent account refresh. It sends no request when either stored credential is missing. On
     * success it stores the parsed date as "expire", sets "login" to true and sets "activeN" to
     * false when the value is zero or negative. A non-success response sets "login" to false, and
     * a network failure only logs, leaving all keys unchanged. For a date of "0", expire becomes 0
     * and activeN false. For "15", activeN is left as it was, not set to true.
     */
    public void loadUser() {
        String u = preferences.getString("phone", null);
        String p = preferences.getString("email", null);

        if (u==null){
            return;
        }
        if (p==null){
            return;
        }
        Call<User> call = ApiClient.getApi().getUser(u,p);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()){

                    Log.i("TAG","isSuccessful"+ response.body().date);
                    // The date field must be decimal integer text. Otherwise parseInt throws
                    // NumberFormatException inside the callback.
                    preEditor.putInt("expire",Integer.parseInt(response.body().date)).apply();
                    preEditor.putBoolean("login",true).apply();
                    if(Integer.parseInt(response.body().date) <= 0){
                        preEditor.putBoolean("activeN",false).apply();
                    }

                }else {

                    // The put is not chained, and the apply on the next line is what commits it.
                    preEditor.putBoolean("login",false);
                    preEditor.apply();
                    Log.i("TAG","error");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.e("TAG", "onFailure: ",t );
            }
        });


    }

    /**
     * Same request as loadUser, but it also navigates. A missing credential or a non-success
     * response opens PaymentActivity. A successful response stores the values and opens
     * UserActivity. A network failure only logs and opens nothing.
     */
    public void getUserAccount() {
        String u = preferences.getString("phone", null);
        String p = preferences.getString("email", null);

        if (u==null){
            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(intent);
            return;
        }
        if (p==null){
            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(intent);
            return;
        }
        Call<User> call = ApiClient.getApi().getUser(u,p);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()){

                    Log.i("TAG","isSuccessful"+ response.body().date);
                   preEditor.putInt("expire",Integer.parseInt(response.body().date)).apply();
                   preEditor.putBoolean("login",true).apply();
                    // UserActivity is started before the expiry check, so an expired account still
                    // reaches that screen, with activeN set to false.
                    Intent intent = new Intent(App.currentActivity, UserActivity.class);
                    startActivity(intent);

                    if(Integer.parseInt(response.body().date) <= 0){
                        preEditor.putBoolean("activeN",false).apply();
                    }

                }else {

                    preEditor.putBoolean("login",false);
                    preEditor.apply();
                    Log.i("TAG","error");
                    Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.e("TAG", "onFailure: ",t );
            }
        });
    }

    /**
     * Expects the current layout to contain R.id.toolbar. It runs on every resume, so the support
     * action bar is set again each time.
     */
    public void toolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void forceLTRIfSupported() {
        // Sets the decor view's direction explicitly, so right-to-left locales do not mirror the
        // layout.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Non-cancelable error dialog. Exit sends the user to the home screen without finishing this
     * activity. Reload finishes this activity and then starts it again with the same Intent and
     * extras, which recreates the screen.
     */
    public void loadError() {
        View view = getLayoutInflater().inflate(R.layout.dialog_error, null);

        Button btn_exit = view.findViewById(R.id.btn_exit);
        Button btn_reload = view.findViewById(R.id.btn_reload);

        builder = new AlertDialog.Builder(App.currentActivity);
        AlertDialog alertDialog = builder
                .setView(view)
                .show();
        alertDialog.setCancelable(false);

        btn_exit.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);

        });
        btn_reload.setOnClickListener(v -> {
            finish();
            startActivity(getIntent());
        });
    }

    public void dialogNote() {
        // Captured once, so the delayed check below tests the activity that was current at call
        // time, even if App.currentActivity has changed before the delay ends.
        Activity owner = App.currentActivity;
        Dialog dialog = new Dialog(owner);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note);
        Button btn_dialog = dialog.findViewById(R.id.btn_dialog_note);
        CardView crd_dialog = dialog.findViewById(R.id.crd_dialog);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The size is the display size minus fixed pixel margins. A 1080 x 1920 display gives a
        // 1010 x 1720 dialog.
        dialog.getWindow().setLayout(width - 70, height - 200);

        dialog.setCancelable(false);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // The note is scheduled only while "noteShow" is false or absent. Once the button stores
        // true, later calls build the dialog but never show it.
        if (!sharedPreferences.getBoolean("noteShow", false)) {
            // The dialog appears 2000 ms later, unless the screen it belongs to has been left by
            // then, while the animation starts right away.
            new Handler().postDelayed(() -> {
                if (!owner.isFinishing() && !owner.isDestroyed()) dialog.show();
            }, 2000);
            anim_dialog(crd_dialog);
        }
        btn_dialog.setOnClickListener(view -> {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("noteShow", true);
            editor.apply();
            dialog.dismiss();
        });
    }

    /**
     * Loads R.anim.anim_dialog against App.currentActivity and plays it once on the given card.
     */
    public void anim_dialog(CardView cardView) {
        Animation animation = AnimationUtils.loadAnimation(App.currentActivity, R.anim.anim_dialog);
        cardView.startAnimation(animation);
    }

    public void exitApp() {
        SharedPreferences sharedPreferences = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // "firstBoot" defaults to true when absent, so every back press shows dialogExit until its
        // "don't show" button stores false. After that the double-press rule applies.
        if (sharedPreferences.getBoolean("firstBoot", true)) {
            dialogExit();
        } else {
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                // This branch returns before the timestamp update, so a successful exit does not
                // start a new window.
                startActivity(homeIntent);
                return;
            } else {
                CustomToast.show(App.currentActivity,"برای خروج دکمه بازگشت را دوبار بزن.", true);
            }
            // Reached only by a press that did not exit. Its time opens a new 2000 ms window for
            // the next press.
            mBackPressed = System.currentTimeMillis();

        }
    }

    /**
     * Returns false when there is no active network. It returns true while a connection is still
     * being set up, so a link opened after this check can still fail to load.
     */
    public boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Cancelable dialog with five actions. Video, Telegram and Instagram first require
     * hasNetwork(). Exit leaves the app, and "don't show" switches exitApp to the double-press
     * path.
     */
    public void dialogExit() {

        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null);

        Button btn_video = view.findViewById(R.id.btn_video);
        Button btn_telgram = view.findViewById(R.id.btn_telgram);
        Button btn_insta = view.findViewById(R.id.btn_insta);
        Button btn_exit = view.findViewById(R.id.btn_exit);
        Button btn_dont_show = view.findViewById(R.id.btn_dont_show);

        builder = new AlertDialog.Builder(App.currentActivity);
        AlertDialog alertDialog = builder
                .setView(view)
                .show();

        btn_video.setOnClickListener(v -> {
            if (hasNetwork()) {

                Intent i=new Intent(App.currentActivity,VideoActivity.class);
                startActivity(i);
            } else {

                CustomToast.show(App.currentActivity,"عدم دسترسی به اینترنت", true);
            }
        });

        btn_telgram.setOnClickListener(v -> {
            if (hasNetwork()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://t.me/example_channel"));
                    try{
                        // The package is restricted only when the Telegram app is installed.
                        // Otherwise the link goes to whatever handles https URLs, and any error
                        // from the lookup is ignored.
                        if (isAppAvailable(App.currentActivity, "org.telegram.messenger")) {

                            intent.setPackage("org.telegram.messenger");
                        }
                    }catch (Exception e){

                    }

                    App.currentActivity.startActivity(intent);
                } catch (Exception e) {

                    CustomToast.show(App.currentActivity,"وجود ندارد", true);
                }
                // Runs after both a successful launch and the not-found toast, so the current
                // activity is finished either way once the network check has passed.
                App.currentActivity.finish();
            } else {

                CustomToast.show(App.currentActivity,"عدم دسترسی به اینترنت", true);
            }
        });

        btn_insta.setOnClickListener(v -> {
            if (hasNetwork()) {
                Uri uri = Uri.parse("http://instagram.com/_u/example_page");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the Instagram package makes startActivity throw
                // ActivityNotFoundException when the app is missing. The catch then opens the web
                // profile URL with no package set.
                instagramIntent.setPackage("com.instagram.android");

                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/example_page")));
                }
            } else {

                CustomToast.show(App.currentActivity,"عدم دسترسی به اینترنت", true);
            }
        });
        btn_exit.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            // Goes to the home screen and then removes this task, so the app also disappears from
            // the recent tasks list.
            finishAndRemoveTask();
        });

        btn_dont_show.setOnClickListener(v -> {

            SharedPreferences sharedPreferences = this.getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored in the "BOOT_PREF" file, the same file exitApp reads, not in the default
            // preferences.
            editor.putBoolean("firstBoot", false).apply();
            alertDialog.dismiss();
        });
    }

    /**
     * Reports whether a package with this exact name is installed. A NameNotFoundException from
     * the package manager becomes false.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks whether the account is active without writing any preference. The callback is invoked
     * once on every path. It is true only for a successful response whose date parses to a value
     * above zero, so "3" gives true and "0" gives false. The progress dialog is shown first and
     * hidden before each callback. Missing credentials and non-success responses also open
     * PaymentActivity, while a network failure does not.
     */
    public void getActiveAccount(final OnActiveAccountResult callback) {
        // Initialize and show the progress dialog
        showProgressDialog();

        String u = preferences.getString("phone", null);
        String p = preferences.getString("email", null);

        if (u == null) {
            hideProgressDialog();
            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(intent);
            callback.onResult(false); // Return false if user is not logged in
            return;
        }

        if (p == null) {
            hideProgressDialog();
            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(intent);
            callback.onResult(false); // Return false if user is not logged in
            return;
        }

        Call<User> call = ApiClient.getApi().getUser(u, p);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    boolean isActive = Integer.parseInt(response.body().date) > 0;
                    callback.onResult(isActive); // Return true if account is active
                } else {
                    hideProgressDialog();
                    Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                    startActivity(intent);
                    callback.onResult(false); // Return false on an error response
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                hideProgressDialog();
                callback.onResult(false); // Return false in case of failure
                Log.e("TAG", "onFailure: ", t);
            }
        });
    }

    // Progress Dialog management
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        // A new non-cancelable dialog on each call. The field keeps it so hideProgressDialog can
        // dismiss it later.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال دریافت اطلاعات...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // The null check lets hide run safely before show has ever been called.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only attaches a click listener. Each click opens the support link in the Telegram app when
     * it is installed, otherwise in the default handler. A failed launch shows a plain long toast,
     * and unlike the exit dialog's button it does not finish the activity.
     */
    public void chat(ImageView imageView) {
        imageView.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/example_support"));
                try{
                    if (isAppAvailable(App.currentActivity, "org.telegram.messenger")) {

                        intent.setPackage("org.telegram.messenger");
                    }
                }catch (Exception e){

                }

                App.currentActivity.startActivity(intent);
            } catch (Exception e) {

                Toast.makeText(App.currentActivity,"وجود ندارد",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Assigned only in startClicker, where it holds the Intent used to start FloatingClickService.
     */
    private Intent serviceIntent =null;
    public void showAccessDialog() {
        // Opens the general accessibility settings list, not this app's service entry, so the user
        // must find and enable the service there.
        Dialog dialog = new Dialog(EnhancedActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_access_permission);

        Button btnClose = dialog.findViewById(R.id.btn_go_to_settings);

        btnClose.setOnClickListener(view -> {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            dialog.dismiss();
        });
        dialog.show();
    }

    public boolean checkAccess() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only enabled services that declare generic feedback are listed. Any of them whose
        // package name equals this app's package makes the result true.
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);

        for (AccessibilityServiceInfo service : enabledServices) {
            if (service.getResolveInfo().serviceInfo.packageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks one requirement per call, overlay first. When a permission is missing it only shows
     * the matching dialog, so the user must trigger it again after granting. Once both are granted
     * it tries to open an auto-start settings screen by explicit component name, and then starts
     * the service.
     */
    public void startClicker(){

        boolean overlay = Settings.canDrawOverlays(EnhancedActivity.this);
        boolean access  = checkAccess();
        //Permission
        if (!overlay) {
            showOverlayDialog();
        } else if (!access) {
            showAccessDialog();
        } else {


            try{
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                startActivity(intent);

            }catch ( Exception e){

            }
            serviceIntent = new Intent(EnhancedActivity.this, FloatingClickService.class);
            startService(serviceIntent);

        }
    }

    public void showOverlayDialog(){
        Dialog dialog = new Dialog(EnhancedActivity.this);
        dialog.setContentView(R.layout.dialog_overlay_permission);

        Button btnClose = dialog.findViewById(R.id.btn_go_to_settings);

        btnClose.setOnClickListener(view -> {
            // The "package:" URI opens the overlay permission page for this app's own package, not
            // the list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }


}
