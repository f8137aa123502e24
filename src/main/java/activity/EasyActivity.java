/*
 * Hosts a web trading page in a WebView and adds a timed order bot on top of it. onCreate shows a
 * loading dialog, wires the toolbar buttons, registers JSInterface as the page's JavaScript bridge
 * and loads the saved link; the client set in LoadUrl dismisses the loader and enables the bot
 * button once a page finishes. The bot button asks the page for its success-styled and
 * danger-styled buttons through JSInterface, which records which one exists and opens
 * dialogBotSetting. That dialog turns the entered target time into a delay, counts it down, then
 * clicks the recorded button every TimeBetween ms for TimeEnd seconds. stopSend and the cancel
 * button end that chain.
 */
package activity;

import android.annotation.SuppressLint;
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

public class EasyActivity extends EnhancedActivity {

    ImageView                btnShowDialogBot;
    WebView                  webView;
    Dialog                   dialogLoading;
    /**
     * Repeats the page click every TimeBetween ms; it is created only when countDownTimer
     * finishes, so it stays null until a send first reaches its target time.
     */
    Timer                    timer;
    /**
     * Ends the clicking window: it runs TimeEnd seconds past the countdown and then cancels timer.
     */
    CountDownTimer           EndCountDownTimer;
    /**
     * Counts down from the computed delay to the send time, refreshing txtTime every 20 ms.
     */
    CountDownTimer           countDownTimer;
    Animation                slideIn, slideOut;
    LinearLayout             litResult,
                             litShowTime;
    TextView                 txtTime,
                             txtResult;
    Button                   btnCancel;
    ProgressBar              prgResult;
    /**
     * Start page for the WebView, read from the "link" preference with a built-in default.
     */
    String                   link;
    /**
     * Send timing: timeOrder is the delay in ms from now to the entered
     * Hour:Minute:Second.MiliSecond, summed from the four *Order parts; TimeEnd is seconds of
     * clicking and TimeBetween is ms between clicks. sPanel holds the seconds value the page clock
     * reported.
     */
    int                      timeOrder,
                             TimeEnd,
                             TimeBetween,
                             sPanel,
                             Hour,
                             HourOrder,
                             Minute,
                             MinuteOrder,
                             Second,
                             SecondOrder,
                             MiliSecond,
                             MiliSecondOrder,
                             currentHour,
                             currentSecond;
    /**
     * Set by JSInterface.btnSend: true when the success-styled button was found, so each click
     * targets it; otherwise the danger-styled one is clicked.
     */
    boolean                  btnSuccess;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);//اتصال به xml
        // The loading dialog stays up and cannot be cancelled until onPageFinished dismisses it,
        // so dialogLoading must exist before the first page can finish.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = prefs.getString("link", "https://mobile.mobinsb.com/login");

        // Resetting "note" makes the first onPageFinished after each creation show the note
        // dialog, after which it is set back to true.
        SharedPreferences.Editor editor = prefs.edit(); //شروع و پایان ذخیره سازی داده ها
        editor.putBoolean("note", false);
        editor.apply();

        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);

        // The clicker is gated on an active account; the callback gets the result from
        // getActiveAccount, and an inactive account is sent to PaymentActivity with an explanatory
        // toast.
        btnClicker.setOnClickListener(v12 -> getActiveAccount(active -> {

            if (active) {
                startClicker();
            } else {
                startActivity(new Intent(App.currentActivity, PaymentActivity.class));
                CustomToast.show(App.currentActivity
                        , "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید."
                        , true);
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

        // The try blocks catch the NullPointerException thrown when a timer was never created;
        // cancelling does not clear the fields, and a later send replaces them through stopSend.
        btnCancel.setOnClickListener(v -> {
            try {
                timer.cancel();
            } catch (Exception e) {
            }

            try {
                EndCountDownTimer.cancel();
            } catch (Exception e) {
            }

            try {
                countDownTimer.cancel();
            } catch (Exception e) {
            }

            litShowTime.setVisibility(View.GONE);
        });

        // Opens panel selection and finishes this screen, so back does not return here.
        btnSearch.setOnClickListener(view -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(view -> getUserAccount());

        chat(btnChat);

        // Exposes JSInterface to page scripts under the name JSInterface; the javascript: URLs
        // below call it by that name.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on both for the page's own scripts and for the javascript: URLs this
        // activity injects into it.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();

        runOnUiThread(this::dialogNote);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void LoadUrl() {

        webView.setWebViewClient(new WebViewClient() {
            // Stops the failed load, steps back if history allows, blanks the view and hands the
            // error to loadError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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

            // Loading every link in this same WebView keeps navigation inside the app instead of
            // handing it to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Runs after each page load: closes the loading dialog, shows the note only while the
            // flag is false, then binds the bot button.
            public void onPageFinished(WebView view, String url) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean showNote = prefs.getBoolean("note", false);
                runOnUiThread(() -> dialogLoading.dismiss());

                if (!showNote) {
                    dialogNote();
                }

                SharedPreferences.Editor editor = prefs.edit(); //شروع و پایان ذخیره سازی داده ها
                editor.putBoolean("note", true);
                editor.apply();

                // The bot button gets its listener only here, so it does nothing until a page has
                // finished loading. Both scripts query the same button classes: the first lets
                // dialogBot open the settings when either button exists, the second records in
                // btnSuccess which one a later send will click.
                btnShowDialogBot.setOnClickListener(view1 -> {

                    webView.loadUrl("javascript:" +
                            "var success = document.querySelector(\"button[class='btn btn-success d-flex flex-grow-1 justify-content-center rounded-3']\");" +
                            "var danger = document.querySelector(\"button[class='btn btn-danger d-flex flex-grow-1 justify-content-center rounded-3']\");" +
                            "JSInterface.dialogBot(success,danger);");

                    webView.loadUrl("javascript:" +
                            "var element = document.querySelector(\"button[class='btn btn-success d-flex flex-grow-1 justify-content-center rounded-3']\");" +
                            "JSInterface.btnSend(element);");

                });
            }
        });
    }

    /**
     * Bridge called from page JavaScript. Its methods run on the WebView's bridge thread rather
     * than the UI thread, which is why every UI step goes through runOnUiThread. The page passes
     * query results, and only whether they are null is used.
     */
    public class JSInterface {

        @JavascriptInterface
        public void clock(String clock) {

            if (clock != null) {

                // Reads characters 6 and 7 as the seconds of an HH:MM:SS clock; for "09:15:42"
                // sPanel becomes 42. A string shorter than eight characters throws
                // StringIndexOutOfBoundsException.
                sPanel = Integer.parseInt(clock.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);

            } else {
                Log.i("TAG", "NULL");
            }
        }

        @JavascriptInterface
        public void dialogBot(String s, String d) {

            // Either button existing means an order form is ready; with both null the user is told
            // to pick a symbol and quantity first.
            if (s != null || d != null) {

                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                // From hour 7 through hour 13 inclusive the settings need an active account; at
                // other hours they open without the check.
                if (currentHour >= 7 && currentHour <= 13) {
                    runOnUiThread(() -> getActiveAccount(active -> {
                        if (active) {
                            dialogBotSetting();
                        } else {
                            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(intent);
                            CustomToast.show(App.currentActivity
                                    , "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید."
                                    , true);
                        }
                    }));
                } else {
                    runOnUiThread(() -> dialogBotSetting());
                }

                Log.i("TAG", "dialogBot");

            } else {
                runOnUiThread(() -> CustomToast.show(App.currentActivity
                        , "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید."
                        , true));
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnSend(String element) {

            // The result decides every later click: true targets the success-styled button, false
            // the danger-styled one.
            if (element != null) {
                btnSuccess = true;
            } else {
                btnSuccess = false;
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String back) {
            // A non-null element means the login button is on screen, so back exits the app
            // instead of navigating.
            if (back != null) {
                runOnUiThread(() -> exitApp());
            } else
                Log.i("TAG", "-----NULL");
        }
    }

    public void dialogBotSetting() {
        final Dialog dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.plus_bot_setting);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // Sized from the raw display in pixels: 70 narrower and 200 shorter than the screen.
        dialog.getWindow().setLayout(displayWidth - 70, displayHeight - 200);

        CardView crdDialog = dialog.findViewById(R.id.crd_dialog);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);

        EditText edtH = dialog.findViewById(R.id.edt_h);
        EditText edtM = dialog.findViewById(R.id.edt_m);
        EditText edtS = dialog.findViewById(R.id.edt_s);
        EditText edtMs = dialog.findViewById(R.id.edt_ms);
        EditText edtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        EditText edtTimeBetween = dialog.findViewById(R.id.edt_time_between);

        TextView btnUto =  dialog.findViewById(R.id.btn_uto);

        CheckBox chkMobile = dialog.findViewById(R.id.chk_mobile);
        CheckBox chkPanel = dialog.findViewById(R.id.chk_panel);

        String restoreHour, restoreMinute, restoreSecond, restoreMiliSecond, restoreTimeBetween, restoreTimeEnd;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);

        restoreHour = prefs.getString("sHour", null);//بازگردانی داده ها
        restoreMinute = prefs.getString("sMinute", null);
        restoreSecond = prefs.getString("sSecond", null);
        restoreMiliSecond = prefs.getString("sMiliSecond", null);
        restoreTimeBetween = prefs.getString("sTimeBetween", null);
        restoreTimeEnd = prefs.getString("sTimeEnd", null);

        // Fields are restored only when all six saved values exist; any missing one leaves every
        // field as the layout defines it.
        if (restoreHour != null & restoreMinute != null & restoreSecond != null & restoreMiliSecond != null & restoreTimeBetween != null & restoreTimeEnd != null) {
            edtH.setText(restoreHour);
            edtM.setText(restoreMinute);
            edtS.setText(restoreSecond);
            edtMs.setText(restoreMiliSecond);
            edtTimeBetween.setText(restoreTimeBetween);
            edtTimeEnd.setText(restoreTimeEnd);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // activeN hides the buy button and, on send, lets the entered values be saved for the next
        // time.
        boolean activeNew =  preferences.getBoolean("activeN", false);
        if (activeNew){
            btnBuy.setVisibility(View.GONE);
        }

        // The two boxes act as a radio pair: tapping one unchecks the other, and re-checking
        // itself keeps a tap from leaving both unchecked.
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

        // Fills a preset: target 8:44:59.120, 350 ms between clicks and 3 seconds of clicking.
        btnUto.setOnClickListener(v -> {
            edtH.setText("8");
            edtM.setText("44");
            edtS.setText("59");
            edtMs.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");
        });

        btnBuy.setOnClickListener(v -> {
            startActivity(new Intent(App.currentActivity, PaymentActivity.class));
            dialog.dismiss();
        });

        anim_dialog(crdDialog);
        dialog.show();

        btnSend.setOnClickListener(view -> {
            String editTextHour = edtH.getText().toString();//ذخیره سازی ورودی ها
            String editTextMinute = edtM.getText().toString();
            String editTextSecond = edtS.getText().toString();
            String editTextMiliSecond = edtMs.getText().toString();
            String editTextTimeBetween = edtTimeBetween.getText().toString();
            String editTextTimeEnd = edtTimeEnd.getText().toString();

            // Every field must be non-empty before parsing; Integer.parseInt throws
            // NumberFormatException on text that is not a whole number.
            if (!editTextHour.isEmpty() & !editTextMinute.isEmpty() & !editTextSecond.isEmpty() & !editTextMiliSecond.isEmpty() & !editTextHour.isEmpty() & !editTextTimeBetween.isEmpty() & !editTextTimeEnd.isEmpty()) {

                Hour = Integer.parseInt(editTextHour);
                Minute = Integer.parseInt(editTextMinute);
                Second = Integer.parseInt(editTextSecond);
                MiliSecond = Integer.parseInt(editTextMiliSecond);
                TimeBetween = Integer.parseInt(editTextTimeBetween);
                TimeEnd = Integer.parseInt(editTextTimeEnd);

                if (activeNew) {
                    SharedPreferences.Editor editor = prefs.edit(); //شروع و پایان ذخیره سازی داده ها
                    editor.putString("sHour", editTextHour);
                    editor.putString("sMinute", editTextMinute);
                    editor.putString("sSecond", editTextSecond);
                    editor.putString("sMiliSecond", editTextMiliSecond);
                    editor.putString("sTimeBetween", editTextTimeBetween);
                    editor.putString("sTimeEnd", editTextTimeEnd);
                    editor.apply();
                }

                // Hour may be 24, mapped to 0 below, and MiliSecond may be 1000, which adds a
                // whole second. TimeBetween must be positive because scheduleAtFixedRate rejects a
                // period of zero or less.
                if (Hour <= 24 && Minute <= 59 && Second <= 59 && MiliSecond <= 1000 && TimeBetween > 0) {

                    Calendar c = Calendar.getInstance();
                    // Each branch reads the current hour of day; only the value 24 is changed, to
                    // hour 0 of today.
                    if (Hour >= 12 & Hour <= 23) {
                        currentHour = c.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour < 12) {
                        currentHour = c.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour == 24) {
                        Hour = 0;
                        currentHour = c.get(Calendar.HOUR_OF_DAY);
                    }

                    int currentMinute = c.get(Calendar.MINUTE);

                    int currentMiliSecond = c.get(Calendar.MILLISECOND);

                    if (chkMobile.isChecked()) {

                        currentSecond = c.get(Calendar.SECOND);

                    } else {
                        currentSecond = c.get(Calendar.SECOND);
                    }

                    runOnUiThread(() -> {
                        litShowTime.setVisibility(View.VISIBLE);
                        litShowTime.startAnimation(slideIn);
                    });
                    dialog.dismiss();


                    // Difference from now to the target in ms; the parts may be negative and
                    // offset each other. Example: target 8:44:59.120 at 8:44:30.500 gives 0 + 0 +
                    // 29000 - 380 = 28620 ms. A target already passed today gives a negative
                    // total; the largest span, 24 hours, is 86400000 and fits in an int.
                    HourOrder = (Hour - currentHour) * 3600000;
                    MinuteOrder = (Minute - currentMinute) * 60000;
                    SecondOrder = (Second - currentSecond) * 1000;
                    MiliSecondOrder = (MiliSecond - currentMiliSecond);
                    timeOrder = MiliSecondOrder + SecondOrder + MinuteOrder + HourOrder;

                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // Ticks every 20 ms to refresh the remaining time. CountDownTimer callbacks
                    // run on the thread that started it, here the UI thread; a delay of zero or
                    // less makes it finish at once, so clicking starts immediately.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {

                        @SuppressLint("DefaultLocale")
                        public void onTick(long millisUntilFinished) {

                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                // shown as milliseconds : seconds : total minutes
                                txtTime.setText("زمان باقیمانده تا ارسال: "
                                        + String.format(" %02d : %02d : %02d ",
                                        TimeUnit.MILLISECONDS.toMillis(millisUntilFinished) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                                );

                            });

                        }

                        // Starts clicking at the target time: the first click runs right away,
                        // then one every TimeBetween ms until EndCountDownTimer cancels the timer.
                        public void onFinish() {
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

                                        if (btnSuccess) {
                                            webView.loadUrl("javascript:" +
                                                    "(function(){document.querySelector(\"button[class='btn btn-success d-flex flex-grow-1 justify-content-center rounded-3']\").click();" +
                                                    "})();");
                                        } else {
                                            webView.loadUrl("javascript:" +
                                                    "(function(){document.querySelector(\"button[class='btn btn-danger d-flex flex-grow-1 justify-content-center rounded-3']\").click();" +
                                                    "})();");
                                        }

                                    });

                                }
                            }, 0, TimeBetween);

                        }

                    }.start();

                    // Clicking is meant to last TimeEnd seconds after the target: with the 28620
                    // ms delay and TimeEnd 3 the end timer runs 31620 ms, about nine clicks at 350
                    // ms. When the target has already passed, clicking starts now and lasts just
                    // TimeEnd seconds.
                    if (timeOrder > 0) {
                        EndCountDownTimer = new CountDownTimer(timeOrder + (TimeEnd * 1000), 1000) {
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                // timer was set when countDownTimer finished, which is due TimeEnd
                                // seconds before this one.
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);

                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });
                                // After the result has shown for 2 seconds the panel is hidden and
                                // txtTime is made visible again for the next send.
                                new Handler().postDelayed(()
                                        -> runOnUiThread(()
                                        -> {
                                    litShowTime.setVisibility(View.GONE);
                                    txtTime.setVisibility(View.VISIBLE);
                                }), 2000);
                            }

                        }.start();

                    } else {
                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                // Here countDownTimer finished at once, so timer already exists
                                // when this end timer fires.
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);

                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });
                                // Hides the panel 2 seconds after the result appears.
                                new Handler().postDelayed(()
                                        -> runOnUiThread(()
                                        -> {
                                    litShowTime.setVisibility(View.GONE);
                                }), 2000);
                            }

                        }.start();
                    }

                } else {
                    CustomToast.show(App.currentActivity
                            , "زمان وارد شده معتبر نیست."
                            , true);
                }

            } else {
                CustomToast.show(App.currentActivity
                        , "تمامی فیلد ها را پر کنید"
                        , true);
            }

        });
    }

    /**
     * Builds a fresh untitled dialog on each call and stores it in dialogLoading, replacing any
     * earlier reference; the user cannot dismiss it.
     */
    public void loading(String msg) {

        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);
        TextView payment = dialogLoading.findViewById(R.id.payment);

        dialogLoading.setCancelable(false);
        payment.setText(msg);
        dialogLoading.show();
    }

    /**
     * Installs a default chrome client and a key listener that routes the back key.
     */
    public void btnBack(WebView webView) {

        webView.setWebChromeClient(new WebChromeClient());

        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView1 = (WebView) v;
                // Back first walks the WebView history, and the key is consumed only in that case.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView1.canGoBack()) {
                        webView.goBack();
                        Log.i("TAG", "s" + keyCode);
                        return true;
                    }
                }
            }

            Log.i("TAG", "false" + keyCode);
            // With no history left, back on key down asks the page for its login button;
            // JSInterface.btnBack exits the app when that button exists. Returning false still
            // passes the key on.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            webView.loadUrl("javascript:" +
                    "var element = document.getElementById('btn-login');" +
                    "JSInterface.btnBack(element);");

            return false;
        });
    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        // The null checks cover timers not yet created; cancelling one that already finished or
        // was cancelled has no effect.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown keeps the timers from clicking the page or updating views of
        // a destroyed activity.
        stopSend();
        super.onDestroy();
    }
}
