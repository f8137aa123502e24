/*
 * Hosts a broker web panel in a WebView and adds a scheduled order-sending bot on top of it. The
 * page is loaded from a stored link, and after each page load a bot button injects JavaScript that
 * reports the page's buy and sell buttons back through the JSInterface bridge. The bridge opens a
 * settings dialog, gated by hour and account status. From that dialog btnSend computes the delay
 * to a target clock time, counts down, then repeatedly loads a click script into the page every
 * TimeBetween milliseconds. A second countdown stops the clicking TimeEnd seconds later. All three
 * timers are kept in fields so stopSend, the cancel button and onDestroy can stop a running send.
 */
package activity;

import android.app.Dialog;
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

/**
 * Activity whose fields carry the bot state between the settings dialog, the timers and the
 * JavaScript bridge callbacks.
 */
public class AgahActivity extends EnhancedActivity {

    /**
     * Millisecond parts of the delay from now to the target time; timeOrder is their sum and sets
     * the first countdown's length.
     */
    int timeOrder;
    int HourOrder;
    int MinuteOrder;
    int SecondOrder;
    int MiliSecondOrder;

    /**
     * Target time parsed from the dialog; MiliSecond is read as milliseconds, TimeBetween as
     * milliseconds between clicks, and TimeEnd as seconds of clicking after the target.
     */
    int Hour;
    int Minute;
    int Second;
    int MiliSecond;
    /**
     * TimeBetween is passed straight to scheduleAtFixedRate as its period, so only values above
     * zero are let through in btnSend.
     */
    int TimeBetween;
    int TimeEnd;
    int currentHour;
    int currentSecond;

    /**
     * Start page for the WebView, read from default preferences with a fixed login page as the
     * fallback.
     */
    String link;

    Dialog dialog;
    /**
     * Blocking loading dialog created in onCreate and dismissed from onPageFinished.
     */
    Dialog dialogLoading;

    EditText edtH;
    EditText edtM;
    EditText edtS;
    EditText edtMs;
    EditText edtTimeEnd;
    EditText edtTimeBetween;
    CheckBox chkMobile;
    CheckBox chkPanel;

    Animation slideIn;
    Animation slideOut;

    CountDownTimer countDownTimer;
    CountDownTimer EndCountDownTimer;
    /**
     * Set by the bridge to record whether the page's buy button was found on the last bot-button
     * press.
     */
    boolean btnSuccess;
    Timer timer;
    /**
     * Seconds value the page's clock reports through JSInterface.clock.
     */
    int sPanel;
    LinearLayout litShowTime;
    LinearLayout litResult;
    TextView txtTime;
    TextView txtResult;
    ProgressBar prgResult;
    WebView webView;
    ImageView btnShowDialogBot;
    Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);
        // The loading dialog is shown before the page starts loading, so onPageFinished can always
        // dismiss it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = defaultSharedPreferences.getString("link", "https://mobile.mobinsb.com/login");
        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnClicker = findViewById(R.id.btn_clicker);
        ImageView btnChat = findViewById(R.id.btn_chat);
        litShowTime = findViewById(R.id.lit_show_time);
        litResult = findViewById(R.id.lit_result);
        btnCancel = findViewById(R.id.btn_cancel);
        txtTime = findViewById(R.id.txt_time);
        txtResult = findViewById(R.id.txt_result);
        prgResult = findViewById(R.id.prg_result);

        slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);

        //onClicker
        btnClicker.setOnClickListener(v -> {
            // The clicker only starts when getActiveAccount reports an active account; otherwise
            // the payment screen opens with a toast.
            getActiveAccount(isActivePlus -> {
                if (isActivePlus) {
                    startClicker();
                } else {
                    startActivity(new Intent(App.currentActivity, PaymentActivity.class));
                    CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                }
            });
        });
        // Each cancel sits in its own try, so a timer that was never created does not keep the
        // others from stopping; the time panel is hidden after.
        btnCancel.setOnClickListener(v -> {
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

        //onSearch
        btnSearch.setOnClickListener(v -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            // The search screen replaces this one, so the activity is finished rather than left on
            // the back stack.
            finish();
        });

        //onAccount
        btnAccount.setOnClickListener(v -> getUserAccount());

        // chat
        chat(btnChat);

        // The bridge name must match the JSInterface calls in the injected scripts, or those calls
        // find no object in the page.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.loadUrl(link);
        // Installs the back-key handling on the same WebView before LoadUrl attaches the page
        // client.
        btnBack(webView);
        LoadUrl();

    }

    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in the same view keeps navigation inside the WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the page's connection element after every finished load.
                webView.loadUrl("javascript:var element = document.querySelector(\"div.connection\").style.display = 'none';");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = preferences.getBoolean("note", false);
                runOnUiThread(() -> dialogLoading.dismiss());
                // The note dialog appears only on the first finished load ever, because the flag
                // is written as true right after.
                if (!note) {
                    dialogNote();
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("note", true);
                editor.apply();
                // The bot button is wired only once a page has loaded, so the scripts it injects
                // run against a loaded document.
                btnShowDialogBot.setOnClickListener(v ->{
                    // The first script sends both order buttons to dialogBot, which needs at least
                    // one of them to be present; the second reports the buy button alone to
                    // btnSend to set btnSuccess.
                    webView.loadUrl("javascript:var success = document.querySelector(\"button[class='btn btn-success fa fa-plus large mg-r-5 outlined']\");"+
                            "var danger = document.querySelector(\"button[class='btn btn-danger fa fa-plus large mg-r-5 outlined']\");"+
                            "JSInterface.dialogBot(success,danger);");
                    webView.loadUrl("javascript:var element = document.querySelector(\"button[class='btn btn-success fa fa-plus large mg-r-5 outlined']\");" +
                            "JSInterface.btnSend(element);");
                });

                runOnUiThread(() -> dialogLoading.dismiss());
            }
        });
    }

    public void dialogBotSetting() {
        // Builds a fresh settings dialog each time, so the edit-text and checkbox fields always
        // point at the latest one.
        dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.agah_bot_setting);
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Sizes the dialog to the screen minus 70 pixels of width and 200 of height.
        dialog.getWindow().setLayout(width - 70, height - 200);
        CardView crdDialog = dialog.findViewById(R.id.crd_dialog);
        Button orderBuy = dialog.findViewById(R.id.order_buy);
        Button orderSell = dialog.findViewById(R.id.order_sell);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);
        edtH = dialog.findViewById(R.id.edt_h);
        edtM = dialog.findViewById(R.id.edt_m);
        edtS = dialog.findViewById(R.id.edt_s);
        edtMs = dialog.findViewById(R.id.edt_ms);
        edtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        edtTimeBetween = dialog.findViewById(R.id.edt_time_between);
        TextView btnUto = dialog.findViewById(R.id.btn_uto);
        chkMobile = dialog.findViewById(R.id.chk_mobile);
        chkPanel = dialog.findViewById(R.id.chk_panel);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = defaultSharedPreferences.getString("sHour", null);
        String sMinute = defaultSharedPreferences.getString("sMinute", null);
        String sSecond = defaultSharedPreferences.getString("sSecond", null);
        String sMiliSecond = defaultSharedPreferences.getString("sMiliSecond", null);
        String sTimeBetween = defaultSharedPreferences.getString("sTimeBetween", null);
        String sTimeEnd = defaultSharedPreferences.getString("sTimeEnd", null);
        // Saved values are restored only when all six keys exist; the non-short-circuit & still
        // checks every operand.
        if (sHour != null & sMinute != null & sSecond != null & sMiliSecond != null & sTimeBetween != null & sTimeEnd != null) {
            edtH.setText(sHour);
            edtM.setText(sMinute);
            edtS.setText(sSecond);
            edtMs.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }
        // Accounts with activeN set do not see the buy button.
        boolean active = PreferenceManager.getDefaultSharedPreferences(App.context).getBoolean("activeN", false);
        if (active) {
            btnBuy.setVisibility(View.GONE);
        }
        // The two checkboxes act as a pair: checking one clears the other, and clicking an already
        // checked one keeps it checked.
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

        // Fills a preset: target 8:44:59.120, a click every 350 ms, clicking for 3 seconds.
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
            try {
                dialog.dismiss();
            }catch (Exception ignored){}
        });

        anim_dialog(crdDialog);
        dialog.show();
        // Buy and sell share btnSend; only the injected script differs, picking the success or
        // danger button to click.
        orderBuy.setOnClickListener(v -> btnSend("javascript:var btn = document.querySelector(\"button[class='btn btn-success fa fa-plus large mg-r-5 outlined']\");" +
                "btn.addEventListener('click', function () {}, false);" +
                "btn.click();"));
        orderSell.setOnClickListener(v -> btnSend("javascript:var btn = document.querySelector(\"button[class='btn btn-danger fa fa-plus large mg-r-5 outlined']\");" +
                "btn.addEventListener('click', function () {}, false);" +
                "btn.click();"));
    }

    /**
     * Reads the dialog fields, schedules the countdown and the repeated clicks, and needs
     * dialogBotSetting to have built the dialog first.
     */
    public void btnSend(final String StringOrder) {

        String dHour = edtH.getText().toString();
        String dMinute = edtM.getText().toString();
        String dSecond = edtS.getText().toString();
        String dMiliSecond = edtMs.getText().toString();
        String dTimeBetween = edtTimeBetween.getText().toString();
        String dTimeEnd = edtTimeEnd.getText().toString();

        // Every field must be non-empty before any of them is parsed; otherwise a toast asks to
        // fill all fields.
        if (!dHour.isEmpty() & !dMinute.isEmpty() & !dSecond.isEmpty() & !dMiliSecond.isEmpty() & (!dHour.isEmpty()) & !dTimeBetween.isEmpty() & !dTimeEnd.isEmpty()) {

            Hour = Integer.parseInt(dHour);
            Minute = Integer.parseInt(dMinute);
            Second = Integer.parseInt(dSecond);
            MiliSecond = Integer.parseInt(dMiliSecond);
            TimeBetween = Integer.parseInt(dTimeBetween);
            TimeEnd = Integer.parseInt(dTimeEnd);

            // The entered values are saved for next time only for accounts with activeN set.
            boolean active = preferences.getBoolean("activeN", false);
            if (active) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sHour", dHour);
                editor.putString("sMinute", dMinute);
                editor.putString("sSecond", dSecond);
                editor.putString("sMiliSecond", dMiliSecond);
                editor.putString("sTimeBetween", dTimeBetween);
                editor.putString("sTimeEnd", dTimeEnd);
                editor.apply();
            }

            // Accepts hours up to 24, minutes and seconds up to 59, milliseconds up to 1000, and a
            // click interval above zero.
            if ((Hour <= 24) && (Minute <= 59) && (Second <= 59) && MiliSecond <= 1000 && TimeBetween > 0) {
                Calendar calendar = Calendar.getInstance();
                // Every branch reads the current hour of day the same way; only the hour-24 branch
                // also changes the target, turning 24 into 0.
                if (((Hour >= 12) & (Hour <= 23))) {
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                } else if (Hour < 12) {
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                } else if (Hour == 24) {
                    Hour = 0;
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                }

                runOnUiThread(() -> {
                    litShowTime.setVisibility(View.VISIBLE);
                    litShowTime.startAnimation(slideIn);
                });
                // The settings dialog closes as soon as the send is scheduled.
                dialog.dismiss();

                int currentMinute = calendar.get(Calendar.MINUTE);
                // Both branches read the device clock's seconds, so the mobile and panel choice
                // does not change the result here.
                if (chkMobile.isChecked()) {
                    currentSecond = calendar.get(Calendar.SECOND);
                } else {
                    currentSecond = calendar.get(Calendar.SECOND);
                }
                int currentMiliSecond = calendar.get(Calendar.MILLISECOND);

                // milliseconds from now until the requested send time
                HourOrder = (Hour - currentHour) * (3600 * 1000);
                MinuteOrder = (Minute - currentMinute) * (60 * 1000);
                SecondOrder = (Second - currentSecond) * (1000);
                MiliSecondOrder = MiliSecond - currentMiliSecond;

                // Example: target 8:44:59.120 at 8:44:50.000 gives 0 + 0 + 9000 + 120, so
                // timeOrder is 9120 ms.
                timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;
                // a new send replaces one that is still counting down or clicking
                stopSend();
                // Ticks every 20 ms to refresh the display; a zero or negative timeOrder makes the
                // countdown finish at once and start clicking right away.
                countDownTimer = new CountDownTimer(timeOrder, 20) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        runOnUiThread(() -> {
                            txtTime.setVisibility(View.VISIBLE);
                            litResult.setVisibility(View.GONE);
                            // hms keeps what is left under one minute and ss what is left under
                            // one second; for 75430 ms the text shows 430, 15 and 01, in that
                            // order.
                            long hms = millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            long ss = hms - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(hms));
                            String HH = String.format(" %02d : %02d : %02d ", ss, TimeUnit.MILLISECONDS.toSeconds(hms), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            txtTime.setText("زمان باقیمانده تا ارسال: " + HH);

                        });
                    }

                    @Override
                    public void onFinish() {

                        // When the countdown ends, the click script is loaded on the UI thread
                        // immediately and then every TimeBetween ms until the end countdown
                        // cancels the timer.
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
                                    webView.loadUrl(StringOrder);
                                });
                            }
                        }, 0, TimeBetween);

                    }
                }.start();

                if (timeOrder > 0) {
                    // The end countdown spans the wait plus TimeEnd seconds; with timeOrder 9120
                    // and TimeEnd 3 it runs 12120 ms, giving clicks at 9120 ms and every 350 ms
                    // after, about nine in all.
                    EndCountDownTimer = new CountDownTimer((timeOrder + (TimeEnd * 1000)), 1000) {
                        @Override
                        public void onTick(long millisUntilFinishedN) {
                            Log.i("TAG", "EndCountDownTimer: " + (millisUntilFinishedN / 1000));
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
                            // The finished message stays up for two seconds before the time panel
                            // hides and the countdown text is made visible again for the next
                            // send.
                            new Handler().postDelayed(() -> runOnUiThread(() -> {
                                litShowTime.setVisibility(View.GONE);
                                txtTime.setVisibility(View.VISIBLE);
                            }), 2000);
                        }
                    }.start();
                } else {
                    // When the target time has already passed, clicking starts at once, so the end
                    // countdown is only TimeEnd seconds long.
                    EndCountDownTimer = new CountDownTimer((TimeEnd * 1000), 1000) {
                        @Override
                        public void onTick(long millisUntilFinishedN) {
                            Log.i("TAG", "EndCountDownTimer: " + (millisUntilFinishedN / 1000));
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
                CustomToast.show(App.currentActivity,"زمان وارد شده معتبر نیست.",true);
            }
        } else {
            CustomToast.show(App.currentActivity,"تمامی فیلد ها را پر کنید",true);
        }
    }

    public void loading(String message) {
        // Created with this activity as context; the text goes into the layout view with the
        // payment id.
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);
        // Not cancelable, so only the dismiss calls in onPageFinished remove it.
        dialogLoading.setCancelable(false);
        TextView txt = dialogLoading.findViewById(R.id.payment);
        txt.setText(message);
        dialogLoading.show();
    }

    public void btnBack(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        // Back presses first walk the WebView history; the event is consumed only when a page was
        // popped.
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
            // With no history left, a back press injects a script that passes the login button to
            // the bridge, which exits the app when that button is present; the event is still not
            // consumed.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            webView.loadUrl("javascript:var element = document.getElementById('btn-login');" +
                    "JSInterface.btnBack(element);");
            return false;
        });
    }

    /**
     * Bridge methods are called by page scripts on a background thread, so UI work in them is
     * posted with runOnUiThread.
     */
    public class JSInterface {

        @JavascriptInterface
        public void dialogBot(String css1,String css2) {
            // One button being present is enough to continue; when both are missing, a toast asks
            // the user to pick a symbol and a share count first.
            if (css1 != null|css2 != null) {

                Calendar calendar = Calendar.getInstance();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

                // between 7 and 13 the bot needs an active account
                if (currentHour >= 7 && currentHour <= 13) {
                    // Inside the 7 to 13 hour window the dialog opens only for an active account;
                    // otherwise the payment screen opens.
                    runOnUiThread(() -> getActiveAccount(isActivePlus -> {
                        if (isActivePlus) {
                            dialogBotSetting();
                        } else {
                            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(intent);
                            CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                        }
                    }));
                } else {
                    // Outside that window the settings dialog opens with no account check.
                    runOnUiThread(() -> dialogBotSetting());
                }

            } else {
                runOnUiThread(() -> CustomToast.show(App.currentActivity,"ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.",true));
                Log.i("TAG", "-----NULL");
                return;
            }
            Log.i("TAG", "dialogBot");
        }

        @JavascriptInterface
        public void btnSend(String css) {
            // Only records the result; nothing else happens on either branch.
            if (css != null) {
                btnSuccess = true;
            } else {
                btnSuccess = false;
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String css) {
            // Exits the app only when the page passed a login button, meaning the back press
            // happened on the login page.
            if (css != null) {
                runOnUiThread(() -> exitApp());
            } else {
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void clock(String s) {
            if (s != null) {
                // Parses the two characters at index 6 and 7, so a value like 12:34:56 gives 56.
                sPanel = Integer.parseInt(s.substring(6, 8));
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
        // Each timer is checked for null because a send may never have run, and cancelling all
        // three lets a new send start from a clean state.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending countdown or click timer so none keeps loading scripts into the
        // WebView after the activity is gone.
        stopSend();
        super.onDestroy();
    }
}
