/*
 * Shows a web page in a WebView and, at a time of day the user enters, repeatedly clicks the order
 * buttons inside that page. After each page load, the bot button injects JavaScript that looks for
 * either of two styled buttons and reports back through JSInterface.bot, which may check the
 * account and then opens the settings dialog. Sending from that dialog converts the target time
 * into milliseconds from now, runs countDownTimer to show the wait, then starts a Timer that
 * clicks every TimeBetween ms, while EndCountDownTimer cancels that Timer TimeEnd seconds after
 * the target. The three timers are shared fields, and stopSend, the cancel button and onDestroy
 * each cancel them.
 */
package activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import application.App;
import application.CustomToast;

import ir.dr.nitro360.R;

import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PlusMActivity extends EnhancedActivity {
    /**
     * Start URL read from the "link" preference, falling back to a default address when the key is
     * absent.
     */
    String link;
    int currentHour;
    int currentSecond;
    TextView txtTime,txtResult;
    ProgressBar prgResult;
    LinearLayout litShowTime,litResult;
    Button btnCancel;
    CountDownTimer countDownTimer,EndCountDownTimer;
    /**
     * Target time and repeat settings parsed from the dialog; sPanel is written only by
     * JSInterface.clock.
     */
    int Hour, Minute, Second, MiliSecond ,sPanel,TimeBetween,TimeEnd;
    /**
     * Per-unit differences in milliseconds between the target and the current time, summed into
     * timeOrder.
     */
    int HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder, timeOrder;
    Timer timer;
    ImageView btnShowDialogBot;
    WebView webView;
    Dialog dialogLoading;
    Animation slideIn, slideOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);
        // onCreate already runs on the UI thread, so the loading dialog is shown at once; it stays
        // up until onPageFinished dismisses it.
        runOnUiThread(() ->loading("لطفا کمی صبر کنید ..."));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = prefs.getString("link", "https://mobile.mobinsb.com/login");
        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);

        ImageView btnSearch= findViewById(R.id.btn_search);
        ImageView btnAccount= findViewById(R.id.btn_account);
        ImageView btnChat= findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);
        // getActiveAccount reports through a boolean callback; only a true result starts the
        // clicker, otherwise the payment screen opens.
        btnClicker.setOnClickListener(view -> getActiveAccount(success ->{
            if (success){
                startClicker();
            }else {
                startActivity(new Intent(App.currentActivity,PaymentActivity.class));
                CustomToast.show(App.currentActivity,"برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.",true);
            }
        }));

        litShowTime = findViewById(R.id.lit_show_time);
        litResult = findViewById(R.id.lit_result);
        btnCancel = findViewById(R.id.btn_cancel);
        txtTime = findViewById(R.id.txt_time);
        txtResult = findViewById(R.id.txt_result);
        prgResult = findViewById(R.id.prg_result);
        slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
        // Cancel hides the panel and stops all three timers; each cancel has its own try block, so
        // a timer that was never created (still null) does not keep the others from being
        // cancelled.
        btnCancel.setOnClickListener(view -> {
            try {
                timer.cancel();
            } catch (Exception ignored) {
            }
            try {
                EndCountDownTimer.cancel();
            } catch (Exception ignored) {
            }
            try {
                countDownTimer.cancel();
            } catch (Exception ignored) {
            }

            litShowTime.setVisibility(View.GONE);
        });

        btnSearch.setOnClickListener(view -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            // The activity finishes after opening the panel picker, so going back does not return
            // here.
            finish();
        });
        btnAccount.setOnClickListener(view -> getUserAccount());
        chat(btnChat);

        WebSettings webSettings = webView.getSettings();
        // The bridge is exposed to page scripts as "JSInterface", the name the injected scripts in
        // LoadUrl and btnBack call.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The page starts loading before LoadUrl installs the WebViewClient, so the error and
        // finish callbacks depend on that client being set before the first load completes.
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();
    }


    /**
     * Installs the WebViewClient that handles load errors, keeps navigation inside the WebView and
     * wires the bot button once a page has finished.
     */
    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                if (view.canGoBack()) {
                    view.goBack();
                }
                view.loadUrl("about:blank");
                loadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same WebView and returning true keeps links from opening
                // outside the app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the page element with id current-clock each time a page finishes.
                String jsRemoveClock = "javascript:var element = document.getElementById('current-clock').style.display = 'none';";
                webView.loadUrl(jsRemoveClock);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = prefs.getBoolean("note", false);
                runOnUiThread(() -> dialogLoading.dismiss());
                // The note dialog appears only on the first finished load; the "note" flag is then
                // stored as true for later runs.
                if (!note) {
                    dialogNote();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("note", true);
                editor.apply();
                runOnUiThread(() -> dialogLoading.dismiss());
                // The click handler is reassigned on every page finish, so it always runs its
                // script against the current page.
                btnShowDialogBot.setOnClickListener(view1 -> {
                    // Looks for the success-styled button first and, if absent, the error-styled
                    // one; bot receives null when neither exists.
                    String jsCode = "javascript:(function() {" +
                            "var successBtn = document.querySelector('button.bg-brand-semantic-success-normal');" +
                            "if (successBtn) {" +
                            "JSInterface.bot(successBtn);" +
                            "} else {" +
                            "var errorBtn = document.querySelector('button.bg-brand-semantic-error-normal');" +
                            "if (errorBtn) {" +
                            "JSInterface.bot(errorBtn);" +
                            "} else {" +
                            "JSInterface.bot(null);" +
                            "}" +
                            "}" +
                            "})()";
                    webView.loadUrl(jsCode);
                });            }

        });
    }

    /**
     * Builds the bot settings dialog, restores saved values, and on send validates the time,
     * computes the delay and starts the countdown, click and end timers.
     */
    public void dialogBotSetting() {
        final Dialog dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.plus_bot_setting);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The dialog is sized from the display in pixels, 70 narrower and 200 shorter than the
        // screen.
        dialog.getWindow().setLayout(width - 70, height - 200);
        CardView dialogCard = dialog.findViewById(R.id.crd_dialog);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);
        EditText txtH = dialog.findViewById(R.id.edt_h);
        EditText txtM = dialog.findViewById(R.id.edt_m);
        EditText txtS = dialog.findViewById(R.id.edt_s);
        EditText txtMS = dialog.findViewById(R.id.edt_ms);
        EditText txtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        EditText txtTimeBetween = dialog.findViewById(R.id.edt_time_between);
        CheckBox chkMobile = dialog.findViewById(R.id.chk_mobile);
        CheckBox chkPanel = dialog.findViewById(R.id.chk_panel);
        TextView btnUto =dialog.findViewById(R.id.btn_uto);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = prefs.getString("sHour", null);
        String sMinute = prefs.getString("sMinute", null);
        String sSecond = prefs.getString("sSecond", null);
        String sMiliSecond = prefs.getString("sMiliSecond", null);
        String sTimeBetween = prefs.getString("sTimeBetween", null);
        String sTimeEnd = prefs.getString("sTimeEnd", null);
        // The non-short-circuit & checks all six keys; the fields are filled only when every one
        // was saved.
        boolean fill = sHour != null & sMinute != null & sSecond != null & sMiliSecond != null & sTimeBetween != null & sTimeEnd != null;
        if (fill) {
            txtH.setText(sHour);
            txtM.setText(sMinute);
            txtS.setText(sSecond);
            txtMS.setText(sMiliSecond);
            txtTimeBetween.setText(sTimeBetween);
            txtTimeEnd.setText(sTimeEnd);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        boolean activeN =preferences.getBoolean("activeN", false);
        if (activeN){
            // Saved values and the buy button depend on the activeN flag: the buy button is hidden
            // when it is set, and values are saved only then.
            btnBuy.setVisibility(View.GONE);
        }
        // The two checkboxes behave as a pair: tapping one clears the other and forces itself
        // checked, so a box cannot be unchecked by tapping it.
        chkMobile.setOnClickListener(view -> {
            if (chkMobile.isChecked()){
                chkPanel.setChecked(false);
            }
            chkMobile.setChecked(true);
        });
        chkPanel.setOnClickListener(view -> {
            if (chkPanel.isChecked()){
                chkMobile.setChecked(false);
            }
            chkPanel.setChecked(true);
        });
        // Fills every field with a fixed preset in one tap.
        btnUto.setOnClickListener(v -> {
            txtH.setText("8");
            txtM.setText("44");
            txtS.setText("59");
            txtMS.setText("120");
            txtTimeBetween.setText("350");
            txtTimeEnd.setText("3");
        });
        btnBuy.setOnClickListener(view -> {
           startActivity(new Intent(App.currentActivity,PaymentActivity.class));
            try {
                dialog.dismiss();
            }catch (Exception ignored){}
        });
        anim_dialog(dialogCard);
        dialog.show();
        btnSend.setOnClickListener(view -> {
            String h = txtH.getText().toString();
            String m = txtM.getText().toString();
            String s = txtS.getText().toString();
            String ms = txtMS.getText().toString();
            String timeBetween = txtTimeBetween.getText().toString();
            String timeEnd = txtTimeEnd.getText().toString();

            // Every field must be non-empty before parsing; h is tested twice and ms once.
            if (!h.isEmpty() & !m.isEmpty() & !s.isEmpty() & !ms.isEmpty()
                    & !h.isEmpty() & !timeBetween.isEmpty() & !timeEnd.isEmpty()) {
                Hour = Integer.parseInt(h);
                Minute = Integer.parseInt(m);
                Second = Integer.parseInt(s);
                MiliSecond = Integer.parseInt(ms);
                TimeBetween = Integer.parseInt(timeBetween);
                TimeEnd = Integer.parseInt(timeEnd);
                if (activeN) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sHour", h);
                    editor.putString("sMinute", m);
                    editor.putString("sSecond", s);
                    editor.putString("sMiliSecond", ms);
                    editor.putString("sTimeBetween", timeBetween);
                    editor.putString("sTimeEnd", timeEnd);
                    editor.apply();
                }

                // Accepts hours up to 24, minutes and seconds up to 59, milliseconds up to 1000,
                // and needs TimeBetween above zero, because scheduleAtFixedRate rejects a period
                // that is not positive.
                if (Hour<=24 & Minute<=59 & Second<=59 & MiliSecond<=1000 & TimeBetween>0) {
                    Calendar calendar = Calendar.getInstance();
                    if (Hour >= 12 & Hour<=23) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour < 12) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    }else if (Hour == 24) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        Hour=0;
                    }
                    runOnUiThread(() -> {
                        litShowTime.setVisibility(View.VISIBLE);
                        litShowTime.startAnimation(slideIn);
                    });

                    dialog.dismiss();
                    int currentMinute = calendar.get(Calendar.MINUTE);
                    if (chkMobile.isChecked()) {
                        currentSecond = calendar.get(Calendar.SECOND);
                    }else {
                        currentSecond = calendar.get(Calendar.SECOND);

                    }
                    int currentMiliSecond = calendar.get(Calendar.MILLISECOND);
                    // Example: target 8:44:59.120 and now 8:40:10.500 give 0 + 4*60000 +
                    // (59-10)*1000 + (120-500) = 288620 ms. A target already past gives zero or
                    // less.
                    HourOrder = (Hour - currentHour) * 60 * 60 * 1000;
                    MinuteOrder = (Minute - currentMinute) * 60 * 1000;
                    SecondOrder = Second - currentSecond;
                    MiliSecondOrder = MiliSecond - currentMiliSecond;
                    SecondOrder = SecondOrder * 1000;
                    timeOrder = (HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder);
                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // Ticks every 20 ms to refresh the remaining-time label; onFinish starts the
                    // repeating clicks.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            runOnUiThread(() -> {

                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                // The label prints milliseconds, then seconds within the minute,
                                // then whole minutes; 288620 ms shows as 620 : 48 : 4, and %02d
                                // does not cut a three-digit millisecond value.
                                txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ", millisUntilFinished - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                                        + "");
                            });
                        }

                        @Override
                        public void onFinish() {
                            // A new Timer is made here because a cancelled Timer cannot be
                            // scheduled again; its tasks run on the Timer's own thread, so UI and
                            // WebView work is posted with runOnUiThread.
                            timer = new Timer();
                            // Click the order button in the page every TimeBetween ms
                            timer.scheduleAtFixedRate(new TimerTask()
                            {
                                public void run()
                                {
                                    Log.i("TAG", "clicked");
                                    runOnUiThread(() -> {
                                        txtTime.setVisibility(View.GONE);
                                        litResult.setVisibility(View.VISIBLE);
                                        prgResult.setVisibility(View.VISIBLE);
                                        txtResult.setText("در حال ارسال سفارش");
                                        // Clicks whichever of the two styled buttons is present,
                                        // both if both exist.
                                        String jsCode = "javascript:(function(){" +
                                                "var btnSuccess = document.querySelector('button.bg-brand-semantic-success-normal');" +
                                                "if (btnSuccess) {" +
                                                " btnSuccess.click();" +
                                                " }" +
                                                "var btnError = document.querySelector('button.bg-brand-semantic-error-normal');" +
                                                "if (btnError) {" +
                                                " btnError.click();" +
                                                " }" +
                                                "})();";
                                        webView.loadUrl(jsCode);
                                    });
                                }
                            }, 0, TimeBetween);
                        }
                    };
                    countDownTimer.start();

                    // With a future target the end timer covers the wait plus TimeEnd seconds,
                    // e.g. 288620 + 3*1000 = 291620 ms; otherwise it runs for TimeEnd seconds
                    // alone.
                    if (timeOrder>0){
                        EndCountDownTimer = new CountDownTimer((TimeEnd*1000) + (timeOrder), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: "+millisUntilFinished/1000);
                            }

                            @Override
                            public void onFinish() {
                                // Stopping the Timer here ends the clicking, then the panel shows
                                // the result and hides itself 2000 ms later.
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd+" ثانیه ارسال سفارش به پایان رسید.");
                                });
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                    // txtTime is made visible again so the panel shows the
                                    // countdown label the next time it opens.
                                    txtTime.setVisibility(View.VISIBLE);
                                }),2000);
                            }
                        };
                        EndCountDownTimer.start();
                    }else {
                        // Past-target branch: the end is counted from now, so clicks last only
                        // TimeEnd seconds.
                        EndCountDownTimer = new CountDownTimer((TimeEnd*1000), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: "+millisUntilFinished/1000);
                            }

                            @Override
                            public void onFinish() {
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd+" ثانیه ارسال سفارش به پایان رسید.");
                                });
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                }),2000);
                            }
                        };
                        EndCountDownTimer.start();
                    }





                } else {
                    CustomToast.show(App.currentActivity, "زمان وارد شده معتبر نیست.", true);
                }

            } else {
                CustomToast.show(App.currentActivity, "تمامی فیلد ها را پر کنید", true);
            }
        });
    }

    /**
     * Replaces dialogLoading with a new non-cancelable dialog showing the given text; a dialog
     * shown earlier is no longer held by the field.
     */
    public void loading(String text) {

        dialogLoading = new Dialog(PlusMActivity.this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setCancelable(false);
        dialogLoading.setContentView(R.layout.dialog_loading);
        TextView payment = dialogLoading.findViewById(R.id.payment);
        payment.setText(text);
        dialogLoading.show();
    }

    public void btnBack(WebView webView) {
        // An empty WebChromeClient is installed alongside the key listener.
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Back with history steps the WebView back and consumes the key; otherwise, on key down, a
        // script passes the page's btn-login element to JSInterface.btnBack.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView1 = (WebView) v;
                if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) {
                    webView.goBack();
                    Log.i("TAG", "s" + keyCode);
                    return true;
                }
            }
            Log.i("TAG", "false" + keyCode);
            // Key-up events and keys other than back return false here, so they pass through
            // without running the script.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            String jsCode = "javascript:" +
                    "var element = document.getElementById('btn-login');" +
                    "JSInterface.btnBack(element);";
            webView.loadUrl(jsCode);

            // Returns false after injecting the script, so this listener does not consume the back
            // key.
            return false;
        });
    }

    /**
     * Methods here are called from page scripts on a thread other than the UI thread, so each one
     * posts UI work through runOnUiThread.
     */
    public class JSInterface {
        @JavascriptInterface
        public void bot(String element) {
            if (element != null) {
                Calendar calendar = Calendar.getInstance();
                int Hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Between hours 7 and 13 inclusive the dialog needs an active account; outside
                // that window it opens with no check.
                if (Hour>=7 & Hour<=13){
                    runOnUiThread(() -> getActiveAccount(success ->{
                        if (success){
                            dialogBotSetting();
                        }else {
                            Intent browserIntent = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(browserIntent);
                            CustomToast.show(App.currentActivity,"برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.",true);
                        }
                    }));
                }else {
                    runOnUiThread(() -> dialogBotSetting());

                }

            } else {
                runOnUiThread(() -> CustomToast.show(App.currentActivity, "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.",true));
                Log.i("TAG", "-----NULL");
            }
        }
        @JavascriptInterface
        public void btnBack(String element) {
            // A non-null element means the login button exists on the page, and the app exits.
            if (element != null) {
                runOnUiThread(() -> exitApp());
            } else {
                Log.i("TAG", "-----NULL");
            }
        }
        @JavascriptInterface
        public void clock(String element) {
            if (element != null) {
                // Reads the characters at positions 6 and 7 as an integer; a string shorter than 8
                // characters or a non-numeric pair throws.
                sPanel = Integer.parseInt(element.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);
            } else {
                Log.i("TAG", "NULL");
            }
        }
    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops timer callbacks from touching views or the WebView after the
        // activity is destroyed.
        stopSend();
        super.onDestroy();
    }
}
