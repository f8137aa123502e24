/*
 * Hosts a WebView that loads a stored login page and lets the user schedule repeated automatic
 * clicks on the page's buy or danger order button at a chosen clock time. onCreate wires the
 * toolbar buttons, registers JSInterface under the name "JSInterface" and loads the page, while
 * LoadUrl's WebViewClient dismisses the loading dialog and binds the bot button each time a page
 * finishes. That button injects scripts whose results return through JSInterface.dialogBot and
 * btnSend, which open dialogBotSetting and record in btnSuccess which button to click.
 * dialogBotSetting turns the entered time into a delay and starts a countdown, a repeating click
 * Timer and an end countdown, and the cancel button, stopSend and onDestroy cancel all three
 * through the shared timer fields.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Fields are shared between onCreate, the dialog callbacks, the timer callbacks and the JavaScript
 * bridge, and the three timer fields stay null until the first send is scheduled.
 */
public class SahraActivity extends EnhancedActivity {
    Button btnCancel;
    ImageView btnShowDialogBot;
    Dialog dialogLoading;
    String link;
    /**
     * Repeating click task, created only in countDownTimer's onFinish and cancelled by
     * EndCountDownTimer, the cancel button or stopSend.
     */
    Timer timer;
    WebView webView;
    LinearLayout litShowTime, litResult;
    TextView txtTime, txtResult;
    ProgressBar prgResult;
    /**
     * countDownTimer counts down to the target time, and EndCountDownTimer runs until the click
     * window closes.
     */
    CountDownTimer EndCountDownTimer, countDownTimer;
    Animation slideIn, slideOut;
    /**
     * Hour through MiliSecond hold the parsed target time, TimeBetween is the click period in
     * milliseconds and TimeEnd the click window in seconds. The four *Order fields are per-unit
     * millisecond differences that are summed into timeOrder, and sPanel is written only by clock.
     */
    int sPanel, Hour, Minute, Second, MiliSecond, TimeBetween, TimeEnd, currentHour, currentSecond, timeOrder, HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder;
    /**
     * Set from the bridge by btnSend and read on the UI thread by each click task to choose the
     * buy button (true) or the danger button (false), with false as the default.
     */
    boolean btnSuccess;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);


        // onCreate already runs on the UI thread, so the lambda runs at once and the dialog is
        // showing before the page starts loading. onPageFinished dismisses it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // Falls back to a fixed login page when no link has been stored.
        link = sharedPreferences.getString("link", "https://mobile.mobinsb.com/login");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Resetting the flag makes the first finished page of this session show dialogNote again.
        // onPageFinished then sets it to true so later pages skip it.
        editor.putBoolean("note", false);
        editor.apply();

        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);


        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);

        // getActiveAccount answers through a callback. An active account starts the clicker,
        // otherwise the payment screen opens with a toast.
        btnClicker.setOnClickListener(view -> getActiveAccount(isActive -> {
            if (isActive) {
                startClicker();
            } else {
                startActivity(new Intent(App.currentActivity, PaymentActivity.class));
                CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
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

        // Each cancel sits in its own try because a field is null until a send has run, and the
        // resulting exception is swallowed so the remaining timers are still cancelled.
        btnCancel.setOnClickListener((View view) -> {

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
        // Opens the panel selection screen and finishes this activity, so returning does not come
        // back here.
        btnSearch.setOnClickListener(v -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(v -> getUserAccount());
        chat(btnChat);
        // Scripts call back through the name "JSInterface", which must match the string used in
        // every injected script.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(link);
        btnBack(webView);
        // btnBack and LoadUrl install the chrome client, key listener and page client after the
        // first load has been queued.
        LoadUrl();

        // Shown here at startup. Because note was reset above, the first finished page can show
        // the note dialog a second time.
        runOnUiThread(this::dialogNote);


    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void LoadUrl() {


        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // On a load error the view stops, steps back if it has history, then shows a blank
                // page and reports the error through loadError.
                try {
                    view.stopLoading();
                } catch (Exception ignored) {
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
                // Loading the URL here and returning true keeps every link navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            // run javascript code from here
            @Override
            public void onPageFinished(WebView view, String url) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = sharedPreferences.getBoolean("note", false);

                // dialogLoading is created once in onCreate, so every later page finish dismisses
                // the same dialog, even when it is already hidden.
                runOnUiThread(() -> dialogLoading.dismiss());

                if (!note) {
                    dialogNote();
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("note", true);
                editor.apply();

                // The listener is set on every page finish, so the bot button does nothing until
                // the first page has finished.
                btnShowDialogBot.setOnClickListener(v -> {

                    // The first script hands both order buttons to dialogBot, and a button that
                    // querySelector does not find arrives there as null. The second script sets
                    // btnSuccess through btnSend. btnSuccess is read only when a click task runs,
                    // so its arrival after the dialog opens does no harm.
                    webView.loadUrl("javascript:var success = document.querySelector(\"button[class='btn btn-buy send-order ng-tns-c68-6 ng-star-inserted']\");var danger = document.querySelector(\"button[class='btn btn-danger send-order ng-tns-c68-6 ng-star-inserted']\");JSInterface.dialogBot(success,danger);");

                    webView.loadUrl("javascript:var element = document.querySelector(\"button[class='btn btn-buy send-order ng-tns-c68-6 ng-star-inserted']\");JSInterface.btnSend(element);");

                });

            }
        });

    }

    /**
     * Builds the bot settings dialog, fills it from saved values, and on send validates the
     * entries, computes the delay until the target time and starts the timers.
     */
    public void dialogBotSetting() {

        final Dialog dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.plus_bot_setting);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        // The dialog fills the screen minus 70 pixels of width and 200 of height.
        dialog.getWindow().setLayout(width - 70, height - 200);

        CardView cardDialog = dialog.findViewById(R.id.crd_dialog);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);
        EditText edtHour = dialog.findViewById(R.id.edt_h);
        EditText edtMinute = dialog.findViewById(R.id.edt_m);
        EditText edtSecond = dialog.findViewById(R.id.edt_s);
        EditText edtMilliSecond = dialog.findViewById(R.id.edt_ms);
        EditText edtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        EditText edtTimeBetween = dialog.findViewById(R.id.edt_time_between);
        TextView btnAuto = dialog.findViewById(R.id.btn_uto);
        CheckBox chkMobile = dialog.findViewById(R.id.chk_mobile);
        CheckBox chkPanel = dialog.findViewById(R.id.chk_panel);


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHr = pref.getString("sHour", null);
        String sMn = pref.getString("sMinute", null);
        String sSe = pref.getString("sSecond", null);
        String sMi = pref.getString("sMiliSecond", null);
        String sTb = pref.getString("sTimeBetween", null);
        String sTe = pref.getString("sTimeEnd", null);

        // The fields are prefilled only when all six values were saved, which happens only on a
        // send while activeN is set.
        boolean saved = sHr != null & sMn != null & sSe != null & sMi != null & sTb != null & sTe != null;

        if (saved) {
            edtHour.setText(sHr);
            edtMinute.setText(sMn);
            edtSecond.setText(sSe);
            edtMilliSecond.setText(sMi);
            edtTimeBetween.setText(sTb);
            edtTimeEnd.setText(sTe);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // activeN both hides the buy button and enables saving the entered values on send.
        boolean activeN = sharedPreferences.getBoolean("activeN", false);

        if (activeN)
            btnBuy.setVisibility(View.GONE);


        // The two boxes act like radio buttons: a click unchecks the other box and forces the
        // clicked one back on, so clicking a checked box leaves it checked.
        chkMobile.setOnClickListener(v -> {
            if (chkMobile.isChecked()) {
                chkPanel.setChecked(false);
            }
            chkMobile.setChecked(true);

        });

        chkPanel.setOnClickListener(v -> {
            if (chkPanel.isChecked()) {
                chkMobile.setChecked(false);
            }
            chkPanel.setChecked(true);

        });

        // Fills a preset of 8:44:59.120 with a 350 ms click period and a 3 second window.
        btnAuto.setOnClickListener(v -> {
            edtHour.setText("8");
            edtMinute.setText("44");
            edtSecond.setText("59");
            edtMilliSecond.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");

        });

        btnBuy.setOnClickListener(view -> {
            startActivity(new Intent(App.currentActivity, PaymentActivity.class));
            dialog.dismiss();
        });

        anim_dialog(cardDialog);
        dialog.show();


        btnSend.setOnClickListener(view -> {

            String mHour = edtHour.getText().toString();
            String mMinute = edtMinute.getText().toString();
            String mSecond = edtSecond.getText().toString();
            String mMiliSecond = edtMilliSecond.getText().toString();
            String mTimeBetween = edtTimeBetween.getText().toString();
            String mTimeEnd = edtTimeEnd.getText().toString();


            // Non-short-circuit | evaluates every test, and any empty field shows the toast and
            // starts nothing.
            if (mHour.isEmpty() | mMinute.isEmpty() | mSecond.isEmpty() | mMiliSecond.isEmpty() | mHour.isEmpty() | mTimeBetween.isEmpty() | mTimeEnd.isEmpty()) {
                CustomToast.show(App.currentActivity, "تمامی فیلد ها را پر کنید", true);

            } else {

                // Integer.parseInt accepts only an optional sign and decimal digits. Other text
                // throws NumberFormatException.
                Hour = Integer.parseInt(mHour);
                Minute = Integer.parseInt(mMinute);
                Second = Integer.parseInt(mSecond);
                MiliSecond = Integer.parseInt(mMiliSecond);
                TimeBetween = Integer.parseInt(mTimeBetween);
                TimeEnd = Integer.parseInt(mTimeEnd);

                if (activeN) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sHour", mHour);
                    editor.putString("sMinute", mMinute);
                    editor.putString("sSecond", mSecond);
                    editor.putString("sMiliSecond", mMiliSecond);
                    editor.putString("sTimeBetween", mTimeBetween);
                    editor.putString("sTimeEnd", mTimeEnd);
                    editor.apply();
                }


                // The time has upper bounds and the interval must be above zero. Hour 24 is
                // accepted and handled as midnight below.
                if (Hour <= 24 & Minute <= 59 & Second <= 59 & MiliSecond <= 1000 & TimeBetween > 0) {

                    // All current-time fields come from this one Calendar, so hour, minute, second
                    // and millisecond describe the same instant.
                    Calendar cal = Calendar.getInstance();

                    // Every target is compared with the 24-hour clock field. Hour 24 is mapped to
                    // 0 first.
                    if (Hour >= 12 & Hour <=23) {
                        currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour < 12) {
                        currentHour = cal.get(Calendar.HOUR_OF_DAY);

                    } else if (Hour == 24) {
                        Hour = 0;
                        currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    }

                    runOnUiThread(() -> {
                        litShowTime.setVisibility(View.VISIBLE);
                        litShowTime.startAnimation(slideIn);

                    });
                    dialog.dismiss();
                    int currentMinute = cal.get(Calendar.MINUTE);


                    // Both branches read the same SECOND field.
                    if (chkMobile.isChecked()) {
                        currentSecond = cal.get(Calendar.SECOND);
                    } else {
                        currentSecond = cal.get(Calendar.SECOND);
                    }

                    int currentMiliSecond = cal.get(Calendar.MILLISECOND);

                    // Example: target 8:44:59.120 at 8:40:10.500 gives 0 + 4*60000 + 49*1000 +
                    // (120-500) = 288620 ms. A target earlier than now gives a negative sum
                    // because nothing wraps to the next day. For instance, hour 0 at 23:00 gives
                    // -82800000 ms for the hours alone.
                    HourOrder = (Hour - currentHour) * 3600000;
                    MinuteOrder = (Minute - currentMinute) * 60000;
                    SecondOrder = (Second - currentSecond) * 1000;
                    MiliSecondOrder = (MiliSecond - currentMiliSecond);

                    timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // Ticks every 20 ms. When timeOrder is zero or negative, start calls onFinish
                    // at once and clicking begins immediately.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            runOnUiThread(() -> {

                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                // Example: 288620 ms left gives 4 minutes, a remainder of 48620,
                                // 48 seconds and 620 ms. The format arguments are passed as ms,
                                // seconds, minutes, so the text reads " 620 : 48 : 04 ".
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                long remainder = millisUntilFinished - 60000L * minutes;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainder);
                                txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ",
                                        remainder - 1000L * seconds,
                                        seconds,
                                        minutes));

                            });
                        }

                        @Override
                        public void onFinish() {


                            // Timer runs its task on its own thread, and each run posts the click
                            // to the UI thread because the WebView must be used there. The first
                            // run is immediate, and TimeBetween must be above zero because
                            // scheduleAtFixedRate rejects a zero or negative period.
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.i("TAG", "clicked");
                                    runOnUiThread(() -> {

                                        txtTime.setVisibility(View.GONE);
                                        litResult.setVisibility(View.VISIBLE);
                                        prgResult.setVisibility(View.VISIBLE);
                                        txtResult.setText("در حال ارسال سفارش");
                                        // One click per period on the button that btnSend last
                                        // reported, using the same selectors that the bot button's
                                        // scripts use.
                                        if (btnSuccess) {
                                            webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='btn btn-buy send-order ng-tns-c68-6 ng-star-inserted']\").click();})();");
                                        } else {
                                            webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='btn btn-danger send-order ng-tns-c68-6 ng-star-inserted']\").click();})();");
                                        }
                                    });
                                }
                            }, 0, TimeBetween);

                        }
                    }.start();


                    // With a positive delay, the end countdown lasts the delay plus TimeEnd
                    // seconds, so clicking runs for about TimeEnd seconds after the target.
                    // Example: 288620 + 3*1000 = 291620 ms.
                    if (timeOrder > 0) {

                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000 + timeOrder, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                // Stops further clicks, then shows the finished message with the
                                // progress bar hidden.
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });

                                // After 2 seconds the panel hides and txtTime is made visible
                                // again for the next run. The Handler uses the main looper on
                                // which onFinish runs.
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                    txtTime.setVisibility(View.VISIBLE);
                                }), 2000);


                            }
                        }.start();
                    } else {
                        // When the target has already passed, clicking started at once, so the
                        // window is only TimeEnd seconds.
                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });
                                new Handler().postDelayed(() -> runOnUiThread(() -> litShowTime.setVisibility(View.GONE)), 2000);

                            }
                        }.start();
                    }

                } else {
                    // Shown for an hour above 24, minute or second above 59, millisecond above
                    // 1000 or an interval of zero or less.
                    CustomToast.show(App.currentActivity, "زمان وارد شده معتبر نیست.", true);
                }
            }
        });
    }

    /**
     * Creates a non-cancelable dialog and keeps it in dialogLoading so onPageFinished can dismiss
     * it later.
     */
    public void loading(String message) {
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);

        TextView payment = dialogLoading.findViewById(R.id.payment);
        dialogLoading.setCancelable(false);
        payment.setText(message);

        dialogLoading.show();
    }

    public void btnBack(WebView webView) {
        // Installs an empty WebChromeClient, so the view runs with the default chrome behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Back moves through the WebView history when possible. A Back press with no history runs
        // a script that checks for the login button. If that button exists, JSInterface.btnBack
        // exits the app.
        webView.setOnKeyListener((view, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView1 = (WebView) view;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView1.canGoBack()) {
                        webView.goBack();
                        Log.i("TAG", "s" + keyCode);
                        return true;
                    }
                }
            }
            Log.i("TAG", "false" + keyCode);
            // Any key other than a Back press returns false, and so does Back after goBack has
            // been skipped. For a Back press with no history, the script runs and false still lets
            // the system handle the key as well.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            webView.loadUrl("javascript:var element = document.getElementById('btn-login');JSInterface.btnBack(element);");
            return false;
        });
    }

    public class JSInterface {
        @JavascriptInterface
        public void dialogBot(String success, String danger) {

            // Both buttons missing means nothing is ready to order, so only a toast is shown.
            if (success == null & danger == null) {
                runOnUiThread(() -> CustomToast.show(App.currentActivity, "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.", true));
                Log.i("TAG", "-----NULL");
            } else {


                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);


                // Between hours 7 and 13 inclusive, the settings dialog needs an active account,
                // while at all other hours it opens directly.
                if (currentHour >= 7 & currentHour <= 13) {


                    runOnUiThread(() -> getActiveAccount(isActive -> {

                        if (isActive) {
                            dialogBotSetting();

                        } else {
                            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(intent);
                            CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                        }
                    }));

                } else {

                    runOnUiThread(() -> dialogBotSetting());

                }
                Log.i("TAG", "dialogBot");
            }
        }

        @JavascriptInterface
        public void btnSend(String element) {
            // Written on the bridge thread and later read by click tasks on the UI thread.
            if (element != null) {
                btnSuccess = true;
            } else {
                btnSuccess = false;
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String value) {
            // A login button on the page means the user is not signed in, so a Back press with no
            // history exits the app.
            if (value != null) {
                runOnUiThread(() -> exitApp());
            } else Log.i("TAG", "-----NULL");
        }

        @JavascriptInterface
        public void clock(String value) {
            if (value != null) {
                // Takes characters 6 and 7, so "12:34:56" gives 56. A string shorter than 8
                // characters throws StringIndexOutOfBoundsException, and non-digits throw
                // NumberFormatException.
                sPanel = Integer.parseInt(value.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);

            } else Log.i("TAG", "NULL");
        }
    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        // Null checks cover the time before the first send. Cancelled timers cannot be restarted,
        // so each send creates new ones.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps timer callbacks from clicking or touching views after the
        // activity is gone.
        stopSend();
        super.onDestroy();
    }
}
