/*
 * Hosts a web trading panel in a WebView and adds a timed clicker that, at a chosen time of day,
 * injects a script to press the panel's buy or sell button repeatedly for a set number of seconds.
 * onCreate shows a loading dialog, loads the saved link and wires the toolbar buttons, and the
 * WebViewClient from LoadUrl dismisses that dialog and arms the bot button once a page finishes.
 * dialogBotSetting collects the target time, click interval and run length, and its buy or sell
 * button hands the matching script to btnSend. btnSend turns the target into a countdown. When
 * that countdown ends, a Timer reloads the script every TimeBetween ms until a second countdown
 * stops it. The three timers sit in fields so that stopSend, the cancel button and onDestroy can
 * all stop them.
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

/**
 * The dialog, btnSend and the timer callbacks share state through fields rather than parameters,
 * so btnSend depends on dialogBotSetting having assigned the EditText and CheckBox fields first.
 */
public class AminActivity extends EnhancedActivity {

    WebView webView;
    String link;
    Dialog dialog, dialogLoading;
    ImageView btnShowDialogBot;
    EditText edtH, edtM, edtS, edtMs, edtTimeEnd, edtTimeBetween;
    CheckBox chkMobile, chkPanel;
    Animation slideIn, slideOut;
    LinearLayout litShowTime, litResult;
    Button btnCancel;
    TextView txtTime, txtResult;
    /**
     * Per-field millisecond gaps between the target and the current clock; timeOrder is their sum
     * and is zero or negative when the target has already passed today.
     */
    int HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder, timeOrder;
    /**
     * sPanel is written only by JSInterface.clock; TimeEnd is in seconds and TimeBetween in
     * milliseconds.
     */
    int currentHour, currentSecond, sPanel, TimeEnd, TimeBetween;
    /**
     * Target time parsed from the dialog; an Hour of 24 is rewritten to 0 before it is used.
     */
    int Hour, Minute, Second, MiliSecond;
    ProgressBar prgResult;
    /**
     * Repeats the injected script; it is created only when countDownTimer finishes, so it stays
     * null until the first send reaches its target.
     */
    Timer timer;
    /**
     * Counts down from now to the target time and starts the clicker when it finishes.
     */
    CountDownTimer countDownTimer;
    /**
     * Ends the clicking run TimeEnd seconds after the target, or TimeEnd seconds from now when the
     * target is already past.
     */
    CountDownTimer EndCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);

        // onCreate already runs on the UI thread, so this runs at once and dialogLoading exists
        // before any page can finish and try to dismiss it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // Falls back to the built-in login address when no link has been saved.
        link = preferences.getString("link", "https://mobile.mobinsb.com/login");

        webView = findViewById(R.id.web);

        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);

        // getActiveAccount answers through a callback; only an active account reaches
        // startClicker, and any other answer opens PaymentActivity with a notice.
        btnClicker.setOnClickListener(view -> getActiveAccount(aBoolean -> {
                    if (aBoolean)
                        startClicker();
                    else {
                        startActivity(new Intent(App.currentActivity, PaymentActivity.class));
                        CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                    }
                }
        ));

        litShowTime = findViewById(R.id.lit_show_time);
        litResult = findViewById(R.id.lit_result);
        btnCancel = findViewById(R.id.btn_cancel);
        txtTime = findViewById(R.id.txt_time);
        txtResult = findViewById(R.id.txt_result);
        prgResult = findViewById(R.id.prg_result);

        slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);

        // Each cancel is wrapped separately because any of the three timer fields may still be
        // null, and one failure must not stop the others from being cancelled.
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

        btnSearch.setOnClickListener(v -> {
            // Finishing this screen after opening panel selection means Back from there does not
            // return to this WebView.
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(view -> getUserAccount());
        chat(btnChat);

        //فعال کردن جاوااسکریپت
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        //فعال کردن جاوااسکریپت
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the injected order scripts and for the JSInterface bridge
        // registered above; DOM and database storage let the panel keep its web state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.loadUrl(link);
        // LoadUrl installs the WebViewClient after the first load has been requested; its
        // callbacks come on the UI thread, which is still busy in onCreate at this point.
        btnBack(webView);
        LoadUrl();
    }

    public void LoadUrl() {
        // One client handles three things: load errors, keeping navigation inside this WebView,
        // and the work done after each finished page.
        final WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    // Stops the failing load, steps back if there is history, and then shows a
                    // blank page so the broken content is not left on screen before loadError
                    // runs.
                    view.stopLoading();
                } catch (Exception ignored) {
                }

                if (view.canGoBack())
                    view.goBack();

                view.loadUrl("about:blank");

                loadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true tells the WebView that
                // the navigation has already been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                //loading
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.context);
                // The note dialog appears only after the first finished page ever, because the
                // flag is set to true on every finish and never cleared here.
                boolean note = preference.getBoolean("note", false);

                // Dismiss is posted on each finished page, including later navigations, after the
                // loading dialog has already been closed.
                runOnUiThread(() -> dialogLoading.dismiss());

                if (!note)
                    dialogNote();

                SharedPreferences.Editor editor = preference.edit();
                editor.putBoolean("note", true);
                editor.apply();

                // The bot button gets its listener here, so it has no handler from this code until
                // a page has finished loading; each finish replaces the listener.
                btnShowDialogBot.setOnClickListener(v -> {
                    Calendar call = Calendar.getInstance();
                    int time = call.get(Calendar.HOUR_OF_DAY);

                    // HOUR_OF_DAY 7 through 13 inclusive requires an active account, so 13:59 is
                    // still gated and 14:00 opens the settings directly.
                    if (time >= 7 && time <= 13) {
                        getActiveAccount(aBoolean -> {
                            if (aBoolean)
                                dialogBotSetting();
                            else {
                                Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
                                startActivity(intent);
                                CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 10 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                            }
                        });
                    } else
                        dialogBotSetting();
                });

                runOnUiThread(() -> dialogLoading.dismiss());
            }

        };

        webView.setWebViewClient(webViewClient);
    }

    public void dialogBotSetting() {
        // Each call builds a new dialog and reassigns the shared EditText and CheckBox fields that
        // btnSend reads.
        dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exir_bot_setting);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Sizes the dialog in pixels, 70 narrower and 200 shorter than the display; for example, a
        // 1080 by 1920 display gives 1010 by 1720.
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

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = preferences.getString("sHour", null);
        String sMinute = preferences.getString("sMinute", null);
        String sSecond = preferences.getString("sSecond", null);
        String sMiliSecond = preferences.getString("sMiliSecond", null);
        String sTimeBetween = preferences.getString("sTimeBetween", null);
        String sTimeEnd = preferences.getString("sTimeEnd", null);

        // Saved values are restored only when all six keys are present, and btnSend writes all six
        // together.
        if (sHour != null & sMinute != null & sSecond != null & sMiliSecond != null & sTimeBetween != null & sTimeEnd != null) {
            edtH.setText(sHour);
            edtM.setText(sMinute);
            edtS.setText(sSecond);
            edtMs.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }

        // The same activeN flag that hides the buy button also decides in btnSend whether the
        // entered values are saved.
        boolean b = PreferenceManager.getDefaultSharedPreferences(App.context).getBoolean("activeN", false);
        if (b)
            btnBuy.setVisibility(View.GONE);

        // The two checkboxes act as a radio pair: clicking one clears the other and re-checks
        // itself, so a click can never leave both unchecked.
        chkMobile.setOnClickListener(view -> {
            if (chkMobile.isChecked())
                chkPanel.setChecked(false);

            chkMobile.setChecked(true);
        });

        chkPanel.setOnClickListener(view -> {
            if (chkPanel.isChecked())
                chkMobile.setChecked(false);

            chkPanel.setChecked(true);
        });

        // Fills every field with a fixed preset; nothing is sent until the buy or sell button is
        // pressed.
        btnUto.setOnClickListener(view -> {
                    edtH.setText("8");
                    edtM.setText("44");
                    edtS.setText("59");
                    edtMs.setText("120");
                    edtTimeBetween.setText("350");
                    edtTimeEnd.setText("3");
                }
        );

        btnBuy.setOnClickListener(v -> {
            Intent intent = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(intent);
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        });

        anim_dialog(crdDialog);
        dialog.show();

        orderBuy.setOnClickListener(v -> {
            // The script clicks the first ion-button whose class attribute matches this exact
            // string; a missing button is swallowed by the try/catch, so the page gets no error.
            String js = "javascript:(function(){"
                    + "try {"
                    + "document.querySelector(\"ion-button[class='u-text-sm -is-expandable ion-color ion-color-buy md button button-small button-solid ion-activatable ion-focusable hydrated']\").click()} catch(err) {};"
                    + "})();";

            btnSend(js);
        });

        orderSell.setOnClickListener(v -> {
            String js = "javascript:(function(){"
                    + "try {"
                    + "document.querySelector(\"ion-button[class='u-text-sm -is-expandable ion-color ion-color-sell md button button-small button-solid ion-activatable ion-focusable hydrated']\").click()} catch(err) {};"
                    + "})();";
            btnSend(js);
        });

    }

    /**
     * Reads and checks the dialog fields, then starts the countdown that leads into the repeated
     * run of the given script.
     */
    public void btnSend(String js) {
        String sH = edtH.getText().toString();
        String sM = edtM.getText().toString();
        String sS = edtS.getText().toString();
        String sMs = edtMs.getText().toString();
        String TB = edtTimeBetween.getText().toString();
        String TE = edtTimeEnd.getText().toString();

        // If any field is empty, only a toast is shown; nothing is parsed and the dialog stays
        // open.
        if (sH.isEmpty() | sM.isEmpty() | sS.isEmpty() | sMs.isEmpty() | sH.isEmpty() | TB.isEmpty() | TE.isEmpty())
            CustomToast.show(App.currentActivity, "تمامی فیلد ها را پر کنید", true);
        else {
            Hour = Integer.parseInt(sH);
            Minute = Integer.parseInt(sM);
            Second = Integer.parseInt(sS);
            MiliSecond = Integer.parseInt(sMs);
            TimeBetween = Integer.parseInt(TB);
            TimeEnd = Integer.parseInt(TE);

            // Entered values are persisted only for activeN accounts; for others the dialog opens
            // empty next time.
            boolean b = preferences.getBoolean("activeN", false);
            if (b) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sHour", sH);
                editor.putString("sMinute", sM);
                editor.putString("sSecond", sS);
                editor.putString("sMiliSecond", sMs);
                editor.putString("sTimeBetween", TB);
                editor.putString("sTimeEnd", TE);
                editor.apply();
            }

            // Only upper bounds and a positive interval are checked, and the non-short-circuit &
            // evaluates every comparison; failing input shows a toast and keeps the dialog open.
            if (Hour <= 24 & Minute <= 59 & Second <= 59 & MiliSecond <= 1000 & TimeBetween > 0) {

                Calendar cal = Calendar.getInstance();
                // Every target is compared with the 24-hour clock; 24 is treated as 0.
                if (Hour >= 12 & Hour <= 23)
                    currentHour = cal.get(Calendar.HOUR_OF_DAY);
                else if (Hour < 12)
                    currentHour = cal.get(Calendar.HOUR_OF_DAY);
                else if (Hour == 24) {
                    Hour = 0;
                    currentHour = cal.get(Calendar.HOUR_OF_DAY);
                }

                runOnUiThread(() -> {
                    litShowTime.setVisibility(View.VISIBLE);
                    litShowTime.startAnimation(slideIn);

                });
                // The dialog closes only after the input has passed the range check.
                dialog.dismiss();

                int currentMinute = cal.get(Calendar.MINUTE);

                if (chkMobile.isChecked())
                    currentSecond = cal.get(Calendar.SECOND);
                else
                    currentSecond = cal.get(Calendar.SECOND);

                int currentMiliSecond = cal.get(Calendar.MILLISECOND);

                // Example: a target of 8:44:59.120 at a current time of 8:40:10.500 gives 0 +
                // 240000 + 49000 + (120 - 500) = 288620 ms.
                HourOrder = (Hour - currentHour) * 3600000;
                MinuteOrder = (Minute - currentMinute) * 60000;
                SecondOrder = (Second - currentSecond) * 1000;
                MiliSecondOrder = MiliSecond - currentMiliSecond;

                timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;
                // a new send replaces one that is still counting down or clicking
                stopSend();
                // Ticks every 20 ms to refresh the on-screen countdown; a zero or negative
                // timeOrder means CountDownTimer finishes at once, so clicking starts right away.
                countDownTimer = new CountDownTimer(timeOrder, 20) {

                    public void onTick(long millisUntilFinished) {
                        runOnUiThread(() -> {
                            txtTime.setVisibility(View.VISIBLE);
                            litResult.setVisibility(View.GONE);
                            // The fields print in the order milliseconds, seconds, minutes. For
                            // 125300 ms left, the minutes are 2, the remainder is 5300, the
                            // seconds are 5 and the milliseconds are 300, which prints as " 300 :
                            // 05 : 02 ".
                            txtTime.setText("زمان باقیمانده تا ارسال: " +
                                    String.format(" %02d : %02d : %02d ", (millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        });
                    }

                    public void onFinish() {
                        // Timer tasks run on the Timer's own thread, so view updates and
                        // webView.loadUrl are posted back to the UI thread.
                        timer = new Timer();
                        // The first run happens immediately and the script is then reloaded every
                        // TimeBetween ms; for example, 350 gives about three clicks a second.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            public void run() {
                                Log.i("TAG", "clicked");
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    prgResult.setVisibility(View.VISIBLE);
                                    txtResult.setText("در حال ارسال سفارش");
                                    webView.loadUrl(js);
                                });
                            }
                        }, 0, TimeBetween);
                    }
                }.start();

                if (timeOrder > 0) {
                    // The end countdown is TimeEnd seconds longer than the start countdown, so
                    // timer already exists when onFinish cancels it. For example, 288620 ms with
                    // TimeEnd 3 lasts 291620 ms.
                    EndCountDownTimer = new CountDownTimer(timeOrder + (TimeEnd * 1000), 1000) {
                        public void onTick(long millisUntilFinished) {
                            Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            timer.cancel();
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.GONE);
                                prgResult.setVisibility(View.GONE);
                                litResult.setVisibility(View.VISIBLE);
                                txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                            });
                            // Leaves the finished message on screen for two seconds, then hides
                            // the panel and restores txtTime for the next send.
                            new Handler().postDelayed(() -> {
                                runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                    txtTime.setVisibility(View.VISIBLE);
                                });
                            }, 2000);
                        }
                    }.start();
                } else {
                    // With the target already past, the run lasts TimeEnd seconds from now,
                    // starting from the immediate clicker start described above.
                    EndCountDownTimer = new CountDownTimer(TimeEnd * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            timer.cancel();
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.GONE);
                                prgResult.setVisibility(View.GONE);
                                litResult.setVisibility(View.VISIBLE);
                                txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                            });
                            new Handler().postDelayed(() -> {
                                runOnUiThread(() -> litShowTime.setVisibility(View.GONE));
                            }, 2000);
                        }
                    }.start();
                }

            } else
                CustomToast.show(App.currentActivity, "زمان وارد شده معتبر نیست.", true);
        }
    }

    // Dialog Loading
    public void loading(String text) {
        // A new loading dialog is built on each call; it cannot be cancelled by the user and is
        // closed by onPageFinished.
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);
        dialogLoading.setCancelable(false);
        TextView payment = dialogLoading.findViewById(R.id.payment);
        payment.setText(text);
        dialogLoading.show();
    }

    //back
    public void btnBack(final WebView mWeb) {
        // An empty WebChromeClient uses the default browser-chrome behaviour.
        mWeb.setWebChromeClient(new WebChromeClient() {
        });

        // Back moves back through the WebView history when there is one. Back pressed with no
        // history runs the script below and is not consumed; other key events only pass on.
        mWeb.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) v;

                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    mWeb.goBack();
                    Log.i("TAG", "s" + keyCode);
                    return true;
                }
            }
            Log.i("TAG", "false" + keyCode);
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            // Passes the element with id btn-login to the bridge method JSInterface.btnBack, which
            // calls exitApp only when it receives a non-null value.
            mWeb.loadUrl("javascript:var element = document.getElementById('btn-login');JSInterface.btnBack(element);");
            return false;
        });
    }

    //فراخوانی از جاوااسکریپت
    public class JSInterface {
        @JavascriptInterface
        public void btnBack(String s) {
            if (s != null) {
                runOnUiThread(() -> exitApp());
            } else
                Log.i("TAG", "-----NULL");
        }

        @JavascriptInterface
        public void clock(String s) {
            if (s != null) {
                // Takes characters 6 and 7 of the string as an integer; for example, "12:34:56"
                // gives 56.
                sPanel = Integer.parseInt(s.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);
            } else
                Log.i("TAG", "NULL");
        }
    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        // The null checks let stopSend run before any send has been started.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops countdown and clicker callbacks from touching the WebView and
        // views after this activity is destroyed.
        stopSend();
        super.onDestroy();
    }
}
