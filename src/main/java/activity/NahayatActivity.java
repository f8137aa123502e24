/*
 * Hosts a web trading page in a WebView and adds a timed order sender on top of it. Page scripts
 * report the page's buy and sell buttons through the JSInterface bridge. Once the user sets a
 * target time in the settings dialog, a countdown runs until that moment. A Timer then injects a
 * click on the chosen button every TimeBetween milliseconds, and a second countdown stops the
 * clicking TimeEnd seconds later. The timers, the btnSuccess choice and the schedule fields are
 * shared activity state, so stopSend runs before a new schedule and on destroy.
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
 * Views, timers and schedule values are kept in fields because the JavaScript bridge, timer
 * callbacks and dialogs all reach them after onCreate returns.
 */
public class NahayatActivity extends EnhancedActivity {
    WebView webView;
    Dialog dialogLoading;
    ImageView btnShowDialogBot;
    Button btnCancel;
    TextView txtTime,txtResult;
    ProgressBar prgResult;
    LinearLayout litShowTime,litResult;
    /**
     * Fires the repeated click once the countdown ends. It is created in countDownTimer.onFinish,
     * so it stays null until a first countdown has finished.
     */
    Timer timer;

    /**
     * Set by JSInterface.btnSend: true when the green button was found on the page, and then the
     * timer clicks green; otherwise it clicks red.
     */
    boolean btnSuccess;

    /**
     * Target time and settings parsed from the settings dialog. TimeBetween is the click period in
     * milliseconds and TimeEnd the clicking span in seconds. sPanel is filled from the page's
     * clock text by JSInterface.clock.
     */
    int Hour,Minute,Second,MiliSecond,TimeBetween,TimeEnd,sPanel;
    int currentHour,currentSecond;
    /**
     * Differences between target and current time per unit, in milliseconds; timeOrder is their
     * sum and becomes the countdown length.
     */
    int HourOrder,MinuteOrder,SecondOrder,MiliSecondOrder,timeOrder;
    CountDownTimer countDownTimer,EndCountDownTimer;
    Animation slideIn,slideOut;

    /**
     * Page loaded at start, read from the "link" preference with a fixed default.
     */
    String link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);
        // The loading dialog is not cancelable and stays up until onPageFinished dismisses it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = settings.getString("link", "https://mobile.mobinsb.com/login");
        SharedPreferences.Editor editor = settings.edit();
        // Clearing "note" means the first page to finish in this activity shows the note dialog;
        // onPageFinished then sets the flag back to true.
        editor.putBoolean("note",false);
        editor.apply();

        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);

        // The clicker needs an active account; without one the user is sent to PaymentActivity
        // instead.
        btnClicker.setOnClickListener(v -> getActiveAccount(Result -> {
            if (Result) {
                startClicker();
            } else {
                Intent payment = new Intent(App.currentActivity, PaymentActivity.class);
                startActivity(payment);
                CustomToast.show(App.currentActivity,"برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.",true);
            }
        }));

        litShowTime = findViewById(R.id.lit_show_time);
        litResult = findViewById(R.id.lit_result);
        btnCancel = findViewById(R.id.btn_cancel);
        txtTime = findViewById(R.id.txt_time);
        txtResult = findViewById(R.id.txt_result);
        prgResult = findViewById(R.id.prg_result);
        slideIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out);

        // Each cancel has its own try because any of the three fields may still be null before a
        // send has run, and one failure must not stop the others from being cancelled.
        btnCancel.setOnClickListener(v -> {
            try {
                timer.cancel();
            }catch (Exception ignored){}
            try {
                EndCountDownTimer.cancel();
            }catch (Exception ignored){}
            try {
                countDownTimer.cancel();
            }catch (Exception ignored){}

            litShowTime.setVisibility(View.GONE);
        });

        btnSearch.setOnClickListener(v -> {
            Intent search = new Intent(App.currentActivity,SelectPanelActivity.class);
            startActivity(search);
            // finish removes this activity from the back stack, so it is not resumed when the user
            // returns.
            finish();
        });

        btnAccount.setOnClickListener(v -> getUserAccount());
        chat(btnChat);
        // The bridge name "JSInterface" must match the name used in every injected javascript: URL
        // in this activity.
        webView.addJavascriptInterface(new JSInterface(),"JSInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();
        runOnUiThread(this::dialogNote);
    }
    public void LoadUrl(){

        // Installs the client that handles load errors, keeps navigation inside the WebView and
        // wires the bot button after each page load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // On a failed load it steps back if history exists, then blanks the view so the
                // error page is not shown, and loadError reports the failure.
                try {
                    webView.stopLoading();
                } catch (Exception ignored) {

                }

                if (webView.canGoBack()) {
                    webView.goBack();
                }

                webView.loadUrl("about:blank");
                loadError();
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = settings.getBoolean("note",false);
                runOnUiThread(() -> dialogLoading.dismiss());
                if (!note) {
                    dialogNote();
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("note", true);
                editor.apply();

                // Reports the page's buy/sell buttons back through JSInterface
                btnShowDialogBot.setOnClickListener(v -> {
                    // The first script reports both buttons so dialogBot can check that a symbol
                    // is selected. The second reports only the green one so btnSend records which
                    // side the timer will click. The listener is replaced on every finished page.
                    webView.loadUrl("javascript:var success = document.querySelector(\"button[class='button button-green pull-right relative button-full-width']\");var danger = document.querySelector(\"button[class='button button-red pull-right relative button-full-width']\");JSInterface.dialogBot(success,danger);");
                    webView.loadUrl("javascript:var element = document.querySelector(\"button[class='button button-green pull-right relative button-full-width']\");JSInterface.btnSend(element);");
                });
            }
        });
    }
    public class JSInterface {
        @JavascriptInterface
        public void dialogBot(String success,String danger) {
            // Both buttons absent means no symbol and quantity have been chosen yet, so only a
            // toast is shown.
            if ((success == null) && (danger == null)) {
                runOnUiThread(() -> CustomToast.show(App.currentActivity,"ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.",true));
                Log.i("TAG", "-----NULL");
            } else {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Between 7:00 and 13:59 the settings dialog needs an active account; at other
                // hours it opens directly. For example, hour 13 is gated and hour 14 is not.
                if ((hour >= 7) && (hour <= 13)) {
                    runOnUiThread(() -> getActiveAccount(Result -> {
                        if (Result){
                            dialogBotSetting();
                        }else {
                            Intent payment = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(payment);
                            CustomToast.show(App.currentActivity,"برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.",true);
                        }
                    }));
                }else {
                    runOnUiThread(() -> dialogBotSetting());
                }
            }
           Log.i("TAG","dialogBot");
        }
        @JavascriptInterface
        public void btnSend(String element) {
            if (element != null) {
                // Written on the bridge thread and read later inside the timer's UI-thread
                // callback.
                btnSuccess = true;
            } else {
                btnSuccess = false;
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String element) {
            // A non-null element means the page has an element with id btn-login, so the back
            // press exits through exitApp instead of navigating.
            if (element != null){
                runOnUiThread(() -> exitApp());
            }else {
                Log.i("TAG", "-----NULL");
            }
        }
        @JavascriptInterface
        public void clock(String time) {
            // Takes characters 6 to 8 of the time text; "08:44:59" gives 59. Text shorter than 8
            // characters, or non-numeric at that spot, leaves sPanel unchanged.
            if (time != null && time.length() >= 8){
                try {
                    sPanel = Integer.parseInt(time.substring(6, 8));
                    Log.i("TAG", "sPanel: " + sPanel);
                } catch (NumberFormatException e) {
                    Log.i("TAG", "sPanel: " + time);
                }
            }else {
                Log.i("TAG","NULL");
            }
        }
    }
    /**
     * Opens the schedule dialog, prefills saved values, and on send parses the fields, computes
     * the wait until the target time and starts the countdown, click timer and end timer.
     */
    public void dialogBotSetting(){
        Dialog dialogBotSetting = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialogBotSetting.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogBotSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBotSetting.setContentView(R.layout.plus_bot_setting);
        WindowManager wm;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final int displayWidth = display.getWidth();
        final int displayHeight = display.getHeight();
        // The dialog is sized in raw pixels to the screen less 70 in width and 200 in height.
        final int dialogWidth = displayWidth - 70;
        final int dialogHeight = displayHeight - 200;
        dialogBotSetting.getWindow().setLayout(dialogWidth, dialogHeight);
        CardView crdDialog = dialogBotSetting.findViewById(R.id.crd_dialog);
        Button btnSend = dialogBotSetting.findViewById(R.id.btn_send);
        Button btnBuy = dialogBotSetting.findViewById(R.id.btn_buy);
        EditText edtH = dialogBotSetting.findViewById(R.id.edt_h);
        EditText edtM = dialogBotSetting.findViewById(R.id.edt_m);
        EditText edtS = dialogBotSetting.findViewById(R.id.edt_s);
        EditText edtMs = dialogBotSetting.findViewById(R.id.edt_ms);
        EditText edtTimeEnd = dialogBotSetting.findViewById(R.id.edt_time_end);
        EditText edtTimeBetween = dialogBotSetting.findViewById(R.id.edt_time_between);
        TextView btnUto = dialogBotSetting.findViewById(R.id.btn_uto);
        CheckBox chkMobile = dialogBotSetting.findViewById(R.id.chk_mobile);
        CheckBox chkPanel = dialogBotSetting.findViewById(R.id.chk_panel);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = settings.getString("sHour",null);
        String sMinute = settings.getString("sMinute",null);
        String sSecond = settings.getString("sSecond",null);
        String sMiliSecond = settings.getString("sMiliSecond",null);
        String sTimeBetween = settings.getString("sTimeBetween",null);
        String sTimeEnd = settings.getString("sTimeEnd",null);
        // Saved values are filled in only when all six are stored. They are saved only for an
        // active account (activeN), so other users start with empty fields.
        if ((sHour != null) & (sMinute != null) & (sSecond != null) & (sMiliSecond != null) & (sTimeBetween != null) & (sTimeEnd != null)){
            edtH.setText(sHour);
            edtM.setText(sMinute);
            edtS.setText(sSecond);
            edtMs.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        boolean activeN = prefs.getBoolean("activeN",false);
        if (activeN) {
            btnBuy.setVisibility(View.GONE);
        }

        // The two checkboxes act as a pair: a click unchecks the other box and forces this one
        // back to checked, so clicking a checked box cannot clear it.
        chkMobile.setOnClickListener(v -> {
            if (chkMobile.isChecked()){
                chkPanel.setChecked(false);
            }
            chkMobile.setChecked(true);
        });
        chkPanel.setOnClickListener(v -> {
            if (chkPanel.isChecked()){
                chkMobile.setChecked(false);
            }
            chkPanel.setChecked(true);
        });

        // Fills a preset of 8:44:59.120, 350 ms between clicks and 3 seconds of clicking.
        btnUto.setOnClickListener(v -> {
            edtH.setText("8");
            edtM.setText("44");
            edtS.setText("59");
            edtMs.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");
        });

        btnBuy.setOnClickListener(v -> {
            Intent payment = new Intent(App.currentActivity,PaymentActivity.class);
            startActivity(payment);
            dialogBotSetting.dismiss();
        });

        anim_dialog(crdDialog);
        dialogBotSetting.show();
        btnSend.setOnClickListener(v -> {
            String sH = edtH.getText().toString();
            String sM = edtM.getText().toString();
            String sS = edtS.getText().toString();
            String sMs = edtMs.getText().toString();
            String sTB = edtTimeBetween.getText().toString();
            String sTE = edtTimeEnd.getText().toString();

            // Every field must be non-empty before parsing. The parsed values go into the shared
            // fields even if the range check below then rejects them.
            if ((sH.isEmpty() | sM.isEmpty() | sS.isEmpty() | sMs.isEmpty() | sH.isEmpty() | sTB.isEmpty() | sTE.isEmpty()) == false) {
                Hour = Integer.parseInt(sH);
                Minute = Integer.parseInt(sM);
                Second = Integer.parseInt(sS);
                MiliSecond = Integer.parseInt(sMs);
                TimeBetween = Integer.parseInt(sTB);
                TimeEnd = Integer.parseInt(sTE);
                if (activeN) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("sHour",sH);
                    editor.putString("sMinute",sM);
                    editor.putString("sSecond",sS);
                    editor.putString("sMiliSecond",sMs);
                    editor.putString("sTimeBetween",sTB);
                    editor.putString("sTimeEnd",sTE);
                    editor.apply();
                }

                // Hour 24 passes and is mapped to 0 below. TimeBetween must be positive because
                // scheduleAtFixedRate rejects a period of zero or less.
                if ((Hour > 24) | (Minute > 59) | (Second > 59) | (MiliSecond > 1000) | (TimeBetween <= 0)) {
                    CustomToast.show(App.currentActivity,"زمان وارد شده معتبر نیست.",true);
                }else {
                    Calendar calendar = Calendar.getInstance();
                    // Every branch reads the current hour of day; only Hour 24 is rewritten, to 0.
                    if ((Hour >= 12) & (Hour <= 23)) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    } else if ((Hour < 12)) {
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    }else if (Hour == 24){
                        Hour = 0;
                        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    }

                    runOnUiThread(() -> {
                        litShowTime.setVisibility(View.VISIBLE);
                        litShowTime.startAnimation(slideIn);
                    });

                    dialogBotSetting.dismiss();
                    int currentMinute  = calendar.get(Calendar.MINUTE);
                    if (chkMobile.isChecked()) {
                        currentSecond= calendar.get(Calendar.SECOND);
                    }else {
                        currentSecond= calendar.get(Calendar.SECOND);
                    }
                    int currentMiliSecond= calendar.get(Calendar.MILLISECOND);
                    // Example: a target of 8:44:59.120 at 8:40:30.500 gives 0 + 4*60000 + 29*1000
                    // + (120-500) = 268620 ms. Negative parts are allowed because only the sum
                    // matters, and a target already past gives a negative timeOrder.
                    HourOrder = (Hour - currentHour) * 3600000;
                    MinuteOrder = (Minute - currentMinute) * 60000;
                    SecondOrder = (Second - currentSecond) * 1000;
                    MiliSecondOrder = (MiliSecond - currentMiliSecond);

                    timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // Ticks every 20 ms to redraw the remaining time. A zero or negative timeOrder
                    // makes CountDownTimer finish at once, so clicking starts immediately.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                // Splits the remaining time: 125430 ms gives 2 minutes, a
                                // remainder of 5430, 5 seconds and 430 ms. The text lists
                                // milliseconds, seconds, then minutes, in that order.
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                long remainder = millisUntilFinished - 60000L * minutes;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainder);
                                txtTime.setText("زمان باقیمانده تا ارسال: "+
                                        String.format(" %02d : %02d : %02d ",
                                                remainder - 1000L * seconds,
                                                seconds,
                                                minutes)
                                );
                            });
                        }

                        @Override
                        public void onFinish() {
                            // A java.util.Timer runs the task on its own thread, starting at once
                            // and repeating every TimeBetween ms. Each click is therefore posted
                            // back to the UI thread, where WebView calls must run.
                            timer = new Timer();
                            timer.scheduleAtFixedRate(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            Log.i("TAG", "clicked");
                                            runOnUiThread(() -> {
                                                txtTime.setVisibility(View.GONE);
                                                litResult.setVisibility(View.VISIBLE);
                                                prgResult.setVisibility(View.VISIBLE);
                                                txtResult.setText("در حال ارسال سفارش");
                                                // btnSuccess, set when the page was last inspected,
                                                // picks the green or the red button.
                                                if (btnSuccess) {
                                                    webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='button button-green pull-right relative button-full-width']\").click();})();");
                                                } else {
                                                    webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='button button-red pull-right relative button-full-width']\").click();})();");
                                                }
                                            });
                                        }
                                    },
                                    0,
                                    TimeBetween
                            );
                        }
                    }.start();

                    //TIME END
                    if (timeOrder > 0) {
                        // This timer starts together with the countdown, so its length is the
                        // countdown plus the clicking span. With timeOrder 268620 and TimeEnd 3 it
                        // lasts 271620 ms and ends about 3 s after clicking begins, roughly nine
                        // clicks at 350 ms each.
                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000 + timeOrder, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                // Cancelling the Timer stops the clicks. The panel is hidden two
                                // seconds after the result text is shown.
                                timer.cancel();
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    prgResult.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                                });

                                new Handler().postDelayed(() -> {
                                    runOnUiThread(() -> {
                                        litShowTime.setVisibility(View.GONE);
                                        txtTime.setVisibility(View.VISIBLE);
                                    });
                                },2000);
                            }
                        }.start();
                    }else{
                        // When the target is already past, clicking starts immediately, so this
                        // timer covers only the TimeEnd seconds.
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

                                new Handler().postDelayed(() -> runOnUiThread(() -> litShowTime.setVisibility(View.GONE)),2000);
                            }
                        }.start();
                    }

                }

            }else {
                CustomToast.show(App.currentActivity,"تمامی فیلد ها را پر کنید",true);
            }
        });
    }
    /**
     * Builds a titleless transparent dialog with the given message. Its reference is kept in
     * dialogLoading so the page-load callback can close it, and back presses cannot dismiss it.
     */
    public void loading(String loading){
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);
        TextView txtView = dialogLoading.findViewById(R.id.payment);
        dialogLoading.setCancelable(false);
        txtView.setText(loading);
        dialogLoading.show();
    }

    /**
     * A back press first walks the WebView history. With no history left, it asks the page for an
     * element with id btn-login, and JSInterface.btnBack exits the app when that element exists.
     */
    public void btnBack(WebView webView){
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView1 = (WebView) v;
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && webView1.canGoBack()) {
                    webView.goBack();
                    Log.i("TAG","s"+keyCode);
                    return true;
                }
            }
            Log.i("TAG","false"+keyCode);
            // Only a back key-down reaches the script injection; returning false leaves every
            // event unconsumed for the activity's own handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            webView.loadUrl("javascript:var element = document.getElementById('btn-login');JSInterface.btnBack(element);");
            return false;
        });
    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        // Null checks cover a send that never started. A cancelled Timer cannot be reused, so each
        // send creates a new one.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the timers so no callback touches this activity's views or WebView after it is
        // destroyed.
        stopSend();
        super.onDestroy();
    }
}
