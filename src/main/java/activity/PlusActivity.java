/*
 * Hosts a trading web page in a WebView and adds a bot that clicks the page's send button
 * repeatedly, starting at a time the user enters and stopping a set number of seconds later.
 * onCreate wires the toolbar buttons, loads the stored link and installs the page client through
 * LoadUrl; once a page finishes loading, the bot button runs a script that looks up the send span
 * and hands it to JSInterface.bot. That method opens dialogBotSetting, directly or after an
 * account check. The dialog's send button computes the delay and starts three timers kept in
 * fields (countdown, click Timer, end countdown), which stopSend, the cancel button and onDestroy
 * tear down.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;

import application.App;
import application.CustomToast;

import ir.dr.nitro360.R;

import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PlusActivity extends EnhancedActivity {

    Animation slideIn, slideOut;
    WebView webView;
    Dialog dialogLoading;
    ImageView btnShowDialogBot;
    LinearLayout litShowTime, litResult;
    Button btnCancel;
    TextView txtTime, txtResult;
    ProgressBar prgResult;
    /**
     * Target time and bot settings parsed from the settings dialog: clicks stop TimeEnd seconds
     * after they start and are spaced TimeBetween milliseconds apart.
     */
    int Hour, Minute, Second, MiliSecond, TimeBetween, TimeEnd;
    /**
     * countDownTimer runs until the target time, and EndCountDownTimer runs until the end of the
     * click window; both stay null until the first send.
     */
    CountDownTimer countDownTimer, EndCountDownTimer;
    /**
     * Fires the repeated clicks; it is created only when countDownTimer finishes.
     */
    Timer timer;
    /**
     * Target time minus current time, one part per unit, all in milliseconds; timeOrder is their
     * sum and may be negative when the target has already passed.
     */
    int HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder, timeOrder;
    int currentHour, currentSecond;
    /**
     * Filled only by JSInterface.clock from the page's text.
     */
    int sPanel;
    /**
     * Page to open, read from the "link" preference, with a default URL when none is stored.
     */
    String link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);
        // The loading dialog stays up until onPageFinished dismisses it, so it covers the blank
        // WebView during the first load.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = preferences.getString("link", "https://mobile.mobinsb.com/login");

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

        // Any of the three timers may still be null before the first send, so each cancel is
        // wrapped separately; one failure must not keep the others running or the panel visible.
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
        // Leaves this screen for panel selection and finishes it, so the back button does not
        // return to this page.
        btnSearch.setOnClickListener(v -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(v -> getUserAccount());

        // getActiveAccount reports through a boolean callback; when the account is not active, the
        // payment screen opens and a message explains that the full version is needed.
        btnClicker.setOnClickListener(v -> getActiveAccount(active -> {
            if (active) {
                startClicker();
            } else {
                Intent i = new Intent(App.currentActivity, PaymentActivity.class);
                startActivity(i);
                CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
            }
        }));
        chat(btnChat);

        // The page reaches the methods of JSInterface as the global object JSInterface, and the
        // injected scripts below call JSInterface.bot by that name.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The page load continues after this method returns, so the client installed by LoadUrl
        // right after it still receives this page's callbacks.
        webView.loadUrl(link);
        LoadUrl();


        // Back steps through the WebView history first and exits only when there is no earlier
        // page.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    exitApp();
                }
            }
        });

    }

    /**
     * Installs the client that keeps navigation inside the WebView, replaces failed pages and
     * enables the bot button once a page has loaded.
     */
    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the broken load and steps back where possible, then blanks the view so the
                // browser's error page is not shown before loadError runs.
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
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the page element with id current-clock after each load.
                webView.loadUrl("javascript:var element = document.getElementById('current-clock').style.display = 'none';");

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = preferences.getBoolean("note", false);
                runOnUiThread(() -> dialogLoading.dismiss());
                // The note dialog appears only on the first page load ever, because the "note"
                // flag is saved as true right after and stays true.
                if (!note) {
                    dialogNote();
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("note", true);
                editor.apply();

                runOnUiThread(() -> dialogLoading.dismiss());

                // The listener is set only here, so tapping the bot button before a page has
                // finished loading does nothing; the script sends null to bot when the page has no
                // send span.
                btnShowDialogBot.setOnClickListener(v -> {
                    webView.loadUrl("javascript:var element = document.querySelector(\"span[class='send']\");JSInterface.bot(element);");
                });
            }
        });
    }

    /**
     * Methods called by page scripts; they run on a WebView background thread, which is why each
     * one posts its UI work with runOnUiThread.
     */
    public class JSInterface {

        @JavascriptInterface
        public void clock(String element) {

            if (element != null) {
                // Reads the two characters at indexes 6 and 7 as a number, so for text shaped like
                // "hh:mm:ss" this picks the seconds; shorter or non-numeric text makes this call
                // throw.
                sPanel = Integer.parseInt(element.substring(6, 8));
            }
        }

        @JavascriptInterface
        public void btnBack(String element) {

            // Any non-null value from the page closes the app on the UI thread.
            if (element != null) {
                runOnUiThread(() -> exitApp());
            }
        }

        @JavascriptInterface
        public void bot(String element) {

            // A null element means the page had no send span, so the user is told to choose a
            // symbol and share count first.
            if (element != null) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Between hours 7 and 13 inclusive of the 24-hour clock, the dialog opens only for
                // an active account; for example at 13:30 the account check still runs, while at
                // 14:00 the dialog opens at once.
                if (hour >= 7 && hour <= 13) {
                    runOnUiThread(() -> getActiveAccount(active -> {
                        if (active) {
                            dialogBotSetting();
                        } else {
                            Intent i = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(i);
                            CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
                        }
                    }));
                } else {
                    runOnUiThread(() -> dialogBotSetting());
                }
            } else {
                runOnUiThread(() -> CustomToast.show(App.currentActivity, "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.", true));
            }

        }
    }

    /**
     * Builds the bot settings dialog, fills it from saved values and, on send, checks the input,
     * computes the delay to the target time and starts the timers.
     */
    public void dialogBotSetting() {
        @SuppressLint("UseCheckBoxes") Dialog dialogBot = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialogBot.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogBot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBot.setContentView(R.layout.plus_bot_setting);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressLint("NewApi") Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The dialog takes the screen size in pixels minus a fixed margin: 70 in width and 200 in
        // height.
        dialogBot.getWindow().setLayout(width - 70, height - 200);

        CardView crd_dialog = dialogBot.findViewById(R.id.crd_dialog);
        Button btnSend, btnBuy;
        TextView btnUto;
        EditText edtHour, edtMinute, edtSecond, edtMiliSecond, edtTimeEnd, edtTimeBetween;
        CheckBox chkMobile, chkPanel;
        btnSend = dialogBot.findViewById(R.id.btn_send);
        btnBuy = dialogBot.findViewById(R.id.btn_buy);
        edtHour = dialogBot.findViewById(R.id.edt_h);
        edtMinute = dialogBot.findViewById(R.id.edt_m);
        edtSecond = dialogBot.findViewById(R.id.edt_s);
        edtMiliSecond = dialogBot.findViewById(R.id.edt_ms);
        edtTimeEnd = dialogBot.findViewById(R.id.edt_time_end);
        edtTimeBetween = dialogBot.findViewById(R.id.edt_time_between);
        chkMobile = dialogBot.findViewById(R.id.chk_mobile);
        chkPanel = dialogBot.findViewById(R.id.chk_panel);
        btnUto = dialogBot.findViewById(R.id.btn_uto);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = preferences.getString("sHour", null);
        String sMinute = preferences.getString("sMinute", null);
        String sSecond = preferences.getString("sSecond", null);
        String sMiliSecond = preferences.getString("sMiliSecond", null);
        String sTimeBetween = preferences.getString("sTimeBetween", null);
        String sTimeEnd = preferences.getString("sTimeEnd", null);
        // Saved values are restored only when all six are stored, and they are only stored for an
        // active account.
        if (sHour != null & sMinute != null & sSecond != null & sMiliSecond != null & sTimeBetween != null & sTimeEnd != null) {
            edtHour.setText(sHour);
            edtMinute.setText(sMinute);
            edtSecond.setText(sSecond);
            edtMiliSecond.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }

        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(App.context);
        // The "activeN" flag hides the buy button and decides below whether the entered values are
        // saved.
        boolean active = preferences2.getBoolean("activeN", false);
        if (active) {
            btnBuy.setVisibility(View.GONE);
        }

        // These two listeners make the boxes act like radio buttons: tapping one unchecks the
        // other and forces itself back on, so a box cannot be cleared by tapping it again.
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

        // Fills the fields with a preset: target 8:44:59.120, clicks every 350 ms, for 3 seconds.
        btnUto.setOnClickListener(v -> {
            edtHour.setText("8");
            edtMinute.setText("44");
            edtSecond.setText("59");
            edtMiliSecond.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");
        });
        // Opens payment and closes the dialog; the dismiss is wrapped so a failure there cannot
        // undo the screen change.
        btnBuy.setOnClickListener(v -> {
            Intent i = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(i);
            try {
                dialogBot.dismiss();
            } catch (Exception ignored) {
            }
        });

        // The send listener is attached after show, which is harmless because it only runs on a
        // later tap.
        anim_dialog(crd_dialog);
        dialogBot.show();

        btnSend.setOnClickListener(v -> {
            String sendHour, sendMinute, sendSecond, sendMiliSecond, sendTimeEnd, sendTimeBetween;
            sendHour = edtHour.getText().toString();
            sendMinute = edtMinute.getText().toString();
            sendSecond = edtSecond.getText().toString();
            sendMiliSecond = edtMiliSecond.getText().toString();
            sendTimeBetween = edtTimeBetween.getText().toString();
            sendTimeEnd = edtTimeEnd.getText().toString();

            if (!sendHour.isEmpty() & !sendMinute.isEmpty() & !sendSecond.isEmpty() & !sendMiliSecond.isEmpty() & !sendHour.isEmpty() & !sendTimeBetween.isEmpty() & !sendTimeEnd.isEmpty()) {
                Hour = Integer.parseInt(sendHour);
                Minute = Integer.parseInt(sendMinute);
                Second = Integer.parseInt(sendSecond);
                MiliSecond = Integer.parseInt(sendMiliSecond);
                TimeBetween = Integer.parseInt(sendTimeBetween);
                TimeEnd = Integer.parseInt(sendTimeEnd);

                // The fields are parsed first, so a value that parses is what gets saved for the
                // next dialog.
                if (active) {
                    android.content.SharedPreferences.Editor editor = preferences2.edit();
                    editor.putString("sHour", sendHour);
                    editor.putString("sMinute", sendMinute);
                    editor.putString("sSecond", sendSecond);
                    editor.putString("sMiliSecond", sendMiliSecond);
                    editor.putString("sTimeBetween", sendTimeBetween);
                    editor.putString("sTimeEnd", sendTimeEnd);
                    editor.apply();
                }

                // TimeBetween must be positive, because scheduleAtFixedRate rejects a period of
                // zero or less; an hour of 25 or a millisecond value of 1200 fails here and shows
                // a toast.
                if (Hour <= 24 & Minute <= 59 & Second <= 59 & MiliSecond <= 1000 & TimeBetween > 0) {

                    Calendar calendar = Calendar.getInstance();
                    // Morning and afternoon targets are both compared with the 24-hour field, so
                    // both sides of the subtraction use the same clock.
                    if (Hour >= 12 & Hour <= 23) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour < 12) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    } else if (Hour == 24) {
                        // Hour 24 is treated as midnight of the same day, so it usually yields a
                        // negative delay and the clicks start at once.
                        Hour = 0;
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    }
                    runOnUiThread(() -> {
                        litShowTime.setVisibility(View.VISIBLE);
                        litShowTime.startAnimation(slideIn);
                    });
                    dialogBot.dismiss();


                    int currentMinute = calendar.get(Calendar.MINUTE);
                    if (chkMobile.isChecked()) {
                        currentSecond = calendar.get(Calendar.SECOND);
                    } else {
                        currentSecond = calendar.get(Calendar.SECOND);
                    }

                    int currentMiliSecond = calendar.get(Calendar.MILLISECOND);


                    // Example: target 8:44:59.120 with the clock at 8:44:50.000 gives 0 + 0 + 9000
                    // + 120, so timeOrder is 9120 ms; with the clock at 14:00, the hour part alone
                    // is −6 × 3,600,000 and the total is negative.
                    HourOrder = (Hour - currentHour) * 60 * 60 * 1000;
                    MinuteOrder = (Minute - currentMinute) * 60 * 1000;

                    SecondOrder = (Second - currentSecond) * 1000;
                    MiliSecondOrder = (MiliSecond - currentMiliSecond);
                    timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // When timeOrder is zero or less, CountDownTimer calls onFinish at once, so
                    // clicking begins immediately; otherwise it ticks every 20 ms to refresh the
                    // countdown text.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {
                        @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
                        public void onTick(long millisUntilFinished) {
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                long restOfMinute = millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes);
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(restOfMinute);
                                // shown as milliseconds : seconds : minutes
                                txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ",
                                        restOfMinute - TimeUnit.SECONDS.toMillis(seconds),
                                        seconds,
                                        minutes)
                                );
                            });

                        }

                        // The Timer runs the first click with no delay and then one every
                        // TimeBetween ms on its own thread, so each click and view change is
                        // posted to the UI thread, where WebView calls must run.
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
                                        // Clicks the page's send span by script each period; if
                                        // the span is missing, the script throws inside the page
                                        // and nothing is sent.
                                        webView.loadUrl("javascript:(function(){document.querySelector(\"span[class='send']\").click();})();");
                                    });
                                }
                            }, 0, TimeBetween);
                        }
                    }.start();

                    // The end timer counts from now, so with a positive delay it covers the wait
                    // plus the click window: 3 s and 9120 ms give 12120 ms, about nine clicks at
                    // 350 ms apart.
                    if (timeOrder > 0) {
                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000 + timeOrder, 1000) {
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);

                            }

                            // Stops the clicks, shows the finished message, then hides the panel
                            // two seconds later and restores the countdown text for the next run.
                            public void onFinish() {
                                timer.cancel();

                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                    txtTime.setVisibility(View.VISIBLE);
                                }), 2000);
                            }
                        }.start();

                    } else {

                        // With no wait left, clicking has already started, so the end timer covers
                        // only the TimeEnd seconds.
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
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                }), 2000);
                            }
                        }.start();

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
     * Replaces dialogLoading with a new modal dialog that shows the given text; later dismiss
     * calls act only on this latest instance.
     */
    public void loading(String text) {
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back or an outside tap cannot close it; only dismiss in
        // onPageFinished removes it.
        dialogLoading.setCancelable(false);
        dialogLoading.setContentView(R.layout.dialog_loading);

        TextView payment = dialogLoading.findViewById(R.id.payment);
        payment.setText(text);
        dialogLoading.show();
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
        // Cancels the timers so their callbacks do not keep clicking or updating views after the
        // activity is gone.
        stopSend();
        super.onDestroy();
    }
}
