/*
 * Hosts a web trading page in a WebView and runs a timed clicker against it. Injected JavaScript
 * finds the page's primary or red submit button and reports back through JSInterface. The settings
 * dialog turns a target hour, minute, second and millisecond into a delay from now. A
 * CountDownTimer shows the time left, then a java.util.Timer clicks the found button every
 * TimeBetween milliseconds, and a second CountDownTimer ends the clicking TimeEnd seconds after
 * the target. The timers, btnSuccess and the parsed time fields are shared by the dialog, the
 * JavaScript callbacks and the cancel button, and stopSend clears all three timers before a new
 * send and on destroy.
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
 * Activity holding the WebView, the countdown panel (litShowTime) and the bot settings dialog;
 * helpers such as dialogNote, getActiveAccount, getUserAccount, chat, anim_dialog, loadError and
 * exitApp come from EnhancedActivity.
 */
public class FaraActivity extends EnhancedActivity {

    WebView webView;
    /**
     * Start URL, read from the "link" preference, with a fixed login page used when none is
     * stored.
     */
    String link;
    ImageView btnShowDialogBot;
    LinearLayout litShowTime, litResult;
    Button btnCancel;
    TextView txtTime, txtResult;
    Timer timer;
    /**
     * Hour to MiliSecond hold the target clock time entered in the dialog. The *Order fields hold
     * each part's signed difference from now in milliseconds, and timeOrder is their sum, the
     * delay before clicking starts. TimeBetween is the click period in milliseconds, and TimeEnd
     * is how many seconds clicking continues after the target.
     */
    int Hour, Minute, Second, MiliSecond,
            HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder, timeOrder, sPanel,
            currentSecond, currentHour, TimeBetween, TimeEnd;
    /**
     * Set by JSInterface.btnSend. When true the clicker presses the primary submit button;
     * otherwise it presses the red one.
     */
    boolean btnSuccess;
    Animation slideIn, slideOut;
    Dialog dialogLoading;
    /**
     * countDownTimer counts down to the target time and starts the clicking Timer.
     * EndCountDownTimer stops that Timer and closes the status panel.
     */
    CountDownTimer countDownTimer, EndCountDownTimer;
    ProgressBar prgResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);

        // onCreate runs on the main thread, so runOnUiThread calls loading at once. dialogLoading
        // therefore exists before any page finishes, and onPageFinished can dismiss it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        link = prefs.getString("link", "https://mobile.mobinsb.com/login");

        // Resetting "note" to false lets the first finished page of each new activity show
        // dialogNote; onPageFinished sets the flag back to true.
        SharedPreferences.Editor editorNote = prefs.edit();
        editorNote.putBoolean("note", false);
        editorNote.apply();

        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);

        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);
        // The clicker only starts when getActiveAccount reports an active account. Otherwise the
        // payment screen opens and a toast explains why.
        btnClicker.setOnClickListener(v -> {
            getActiveAccount(activeN -> {
                if (activeN) {
                    startClicker();
                } else {
                    Intent i = new Intent(App.currentActivity, PaymentActivity.class);
                    startActivity(i);
                    CustomToast.show(App.currentActivity,
                            "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید."
                            , true);
                }
            });
        });

        litShowTime = findViewById(R.id.lit_show_time);
        litResult = findViewById(R.id.lit_result);
        btnCancel = findViewById(R.id.btn_cancel);
        txtTime = findViewById(R.id.txt_time);
        txtResult = findViewById(R.id.txt_result);
        prgResult = findViewById(R.id.prg_result);

        slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);

        // Each cancel sits in its own try block, so a timer that was never created (its field is
        // still null) does not stop the others from being cancelled. The countdown panel is then
        // hidden.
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

        // Opens the panel selection screen and finishes this activity, so its WebView and page
        // state are dropped.
        btnSearch.setOnClickListener(v -> {
            Intent i = new Intent(App.currentActivity, SelectPanelActivity.class);
            startActivity(i);
            finish();
        });

        btnAccount.setOnClickListener(v -> getUserAccount());
        chat(btnChat);

        // The injected scripts call Java through the name "JSInterface", so the bridge must be
        // registered and JavaScript enabled before a page can use them. DOM storage and database
        // are enabled for the page's own scripts.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Loads the start URL, then installs the back-key handling and the WebViewClient through
        // LoadUrl.
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();
        runOnUiThread(this::dialogNote);
    }

    /**
     * Installs the WebViewClient that handles load errors, keeps navigation inside the WebView and
     * wires the bot button after each page load.
     */
    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {

            // On a load error the page is stopped and stepped back if there is history, then
            // replaced by a blank page, and loadError is called.
            @Override
            public void onReceivedError(WebView w, int errorCode, String description, String failingUrl) {
                try {
                    w.stopLoading();
                } catch (Exception ignored) {
                }

                if (w.canGoBack()) {
                    w.goBack();
                }

                w.loadUrl("about:blank");
                loadError();
                super.onReceivedError(w, errorCode, description, failingUrl);
            }

            // Returning true after loading the URL into the same view keeps every link inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Runs after every page load: it closes the loading dialog, shows dialogNote only on
            // the first load since onCreate, and re-binds the bot button.
            @Override
            public void onPageFinished(WebView view, String url) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = prefs.getBoolean("note", false);
                runOnUiThread(() -> dialogLoading.dismiss());
                if (!note) {
                    dialogNote();
                }

                SharedPreferences.Editor editorNote = prefs.edit();
                editorNote.putBoolean("note", true);
                editorNote.apply();

                // The listener is set again on each page finish and replaces the previous one, so
                // it always queries the current page.
                btnShowDialogBot.setOnClickListener(v -> {

                    // Finds the two order buttons by their full, exact class attribute and passes
                    // both to JSInterface.dialogBot. A button that is missing, or whose class text
                    // differs in any way, arrives as null.
                    webView.loadUrl("javascript:var success = document.querySelector(\"button[class='rounded-md px-3 duration-150 transition-colors border focus:outline-none disabled:cursor-not-allowed h-12 text-b bg-primary disabled:bg-primary-30 active:bg-primary-160 md:hover:bg-primary-160 text-white border-transparent w-full font-bold mt-2']\");" +
                            "" +
                            "var danger = document.querySelector(\"button[class='rounded-md px-3 duration-150 transition-colors border focus:outline-none disabled:cursor-not-allowed h-12 text-b bg-red disabled:bg-red-30 active:bg-red-160 md:hover:bg-red-160 text-white border-transparent w-full font-bold mt-2']\");" +
                            "JSInterface.dialogBot(success,danger);");


                    // A second script looks up the primary button again and reports through
                    // btnSend whether it exists, which sets btnSuccess for the later clicks.
                    webView.loadUrl("javascript:var element = document.querySelector(\"button[class='rounded-md px-3 duration-150 transition-colors border focus:outline-none disabled:cursor-not-allowed h-12 text-b bg-primary disabled:bg-primary-30 active:bg-primary-160 md:hover:bg-primary-160 text-white border-transparent w-full font-bold mt-2']\");" +
                            "JSInterface.btnSend(element);");
                });

            }
        });
    }

    /**
     * Shows the bot settings dialog. On send, it validates and parses the target time, computes
     * the delay, and starts the countdown and end timers.
     */
    public void dialogBotSetting() {
        Dialog dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.plus_bot_setting);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        // Sizes the dialog to the display minus 70 pixels of width and 200 pixels of height.
        dialog.getWindow().setLayout(w - 70, h - 200);

        CardView cardBg = dialog.findViewById(R.id.crd_dialog);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);
        EditText edtHour = dialog.findViewById(R.id.edt_h);
        EditText edtMinute = dialog.findViewById(R.id.edt_m);
        EditText edtSecond = dialog.findViewById(R.id.edt_s);
        EditText edtMiliSecond = dialog.findViewById(R.id.edt_ms);
        EditText edtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        EditText edtTimeBetween = dialog.findViewById(R.id.edt_time_between);
        TextView btnUto = dialog.findViewById(R.id.btn_uto);
        CheckBox mobileChk = dialog.findViewById(R.id.chk_mobile);
        CheckBox pcChk = dialog.findViewById(R.id.chk_panel);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = prefs.getString("sHour", null);
        String sMinute = prefs.getString("sMinute", null);
        String sSecond = prefs.getString("sSecond", null);
        String sMiliSecond = prefs.getString("sMiliSecond", null);
        String sTimeBetween = prefs.getString("sTimeBetween", null);
        String sTimeEnd = prefs.getString("sTimeEnd", null);

        // Saved values fill the fields only when all six are stored. The non-short-circuit & still
        // evaluates every comparison.
        if ((sHour != null) & (sMinute != null) & (sSecond != null)
                & (sMiliSecond != null) & (sTimeBetween != null) & (sTimeEnd != null)) {
            edtHour.setText(sHour);
            edtMinute.setText(sMinute);
            edtSecond.setText(sSecond);
            edtMiliSecond.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }

        SharedPreferences active = PreferenceManager.getDefaultSharedPreferences(App.context);
        boolean activeN = active.getBoolean("activeN", false);
        // activeN comes from the "activeN" preference. It hides the buy button and also decides
        // below whether entered values are saved.
        if (activeN) {
            btnBuy.setVisibility(View.GONE);
        }

        // Clicking either checkbox unchecks the other and forces itself back to checked, so the
        // pair behaves like a radio group.
        mobileChk.setOnClickListener(v -> {
            if (mobileChk.isChecked()) {
                pcChk.setChecked(false);
            }
            mobileChk.setChecked(true);
        });

        pcChk.setOnClickListener(v -> {
            if (pcChk.isChecked()) {
                mobileChk.setChecked(false);
            }
            pcChk.setChecked(true);
        });

        // Fills a fixed preset: 8:44:59.120, a 350 ms click period and 3 seconds of clicking.
        btnUto.setOnClickListener(v -> {
            edtHour.setText("8");
            edtMinute.setText("44");
            edtSecond.setText("59");
            edtMiliSecond.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");
        });

        btnBuy.setOnClickListener(v -> {
            Intent i = new Intent(App.currentActivity, PaymentActivity.class);
            startActivity(i);
            dialog.dismiss();
        });

        anim_dialog(cardBg);

        dialog.show();

        // Each press reads all six fields again, so edits made after a failed validation are
        // picked up.
        btnSend.setOnClickListener(v -> {

            String hour = edtHour.getText().toString();
            String minute = edtMinute.getText().toString();
            String second = edtSecond.getText().toString();
            String milisecond = edtMiliSecond.getText().toString();
            String timeBetween = edtTimeBetween.getText().toString();
            String timeEnd = edtTimeEnd.getText().toString();

            // Any empty field stops the send with a toast before parseInt is reached.
            if (hour.isEmpty()
                    | minute.isEmpty()
                    | second.isEmpty()
                    | milisecond.isEmpty()
                    | hour.isEmpty()
                    | timeBetween.isEmpty()
                    | timeEnd.isEmpty()) {
                CustomToast.show(App.currentActivity
                        , "تمامی فیلد ها را پر کنید"
                        , true);
            } else {
                Hour = Integer.parseInt(hour);
                Minute = Integer.parseInt(minute);
                Second = Integer.parseInt(second);
                MiliSecond = Integer.parseInt(milisecond);
                TimeBetween = Integer.parseInt(timeBetween);
                TimeEnd = Integer.parseInt(timeEnd);

                // Values are saved for the next dialog only when the account is active, and they
                // are saved before the range check.
                if (activeN) {
                    SharedPreferences.Editor editorTime = active.edit();
                    editorTime.putString("sHour", hour);
                    editorTime.putString("sMinute", minute);
                    editorTime.putString("sSecond", second);
                    editorTime.putString("sMiliSecond", milisecond);
                    editorTime.putString("sTimeBetween", timeBetween);
                    editorTime.putString("sTimeEnd", timeEnd);
                    editorTime.apply();
                }

                // MiliSecond may be up to 1000 inclusive. TimeBetween must be positive because it
                // becomes the scheduleAtFixedRate period, which does not accept zero or negative
                // values.
                if (Hour > 24 || Minute > 59 || Second > 59 || MiliSecond > 1000 || TimeBetween <= 0) {
                    CustomToast.show(App.currentActivity
                            , "زمان وارد شده معتبر نیست."
                            , true);
                } else {

                    Calendar calendar = Calendar.getInstance();

                    // Every branch reads the current hour of day; an entered 24 is first mapped to
                    // 0.
                    if ((Hour >= 12) & (Hour <= 23)) {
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
                    dialog.dismiss();

                    int currentMinute = calendar.get(Calendar.MINUTE);
                    if (mobileChk.isChecked()) {
                        currentSecond = calendar.get(Calendar.SECOND);
                    } else {
                        currentSecond = calendar.get(Calendar.SECOND);
                    }
                    int currentMiliSecond = calendar.get(Calendar.MILLISECOND);

                    // Example: a target of 8:44:59.120 at a current time of 8:40:10.500 gives 0 +
                    // 240000 + 49000 − 380 = 288620 ms. A target earlier than now gives a negative
                    // sum.
                    HourOrder = (Hour - currentHour) * 3600000;
                    MinuteOrder = (Minute - currentMinute) * 60000;
                    SecondOrder = (Second - currentSecond) * 1000;
                    MiliSecondOrder = (MiliSecond - currentMiliSecond);

                    timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                    // a new send replaces one that is still counting down or clicking
                    stopSend();
                    // Ticks every 20 ms to refresh the on-screen countdown. When it finishes, the
                    // clicking starts.
                    countDownTimer = new CountDownTimer(timeOrder, 20) {
                        public void onTick(long millisUntilFinished) {

                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.VISIBLE);
                                litResult.setVisibility(View.GONE);
                                // shown as milliseconds : seconds : minutes
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                // Example: with 125430 ms left, minutes is 2, rest is 5430 and
                                // seconds is 5, shown as "430 : 05 : 02". %02d pads short numbers
                                // but does not cut the three-digit millisecond part.
                                long rest = millisUntilFinished - 60000L * minutes;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(rest);
                                txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ",
                                        rest - 1000L * seconds,
                                        seconds,
                                        minutes));
                            });
                        }

                        public void onFinish() {

                            // The Timer is created only when the countdown ends. Its first run is
                            // immediate, and later runs follow every TimeBetween milliseconds.
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {

                                    Log.i("TAG", "clicked");

                                    // TimerTask runs on the Timer's own thread, and the WebView
                                    // may only be touched on the main thread, so each click is
                                    // posted with runOnUiThread.
                                    runOnUiThread(() -> {
                                        txtTime.setVisibility(View.GONE);
                                        litResult.setVisibility(View.VISIBLE);
                                        prgResult.setVisibility(View.VISIBLE);
                                        txtResult.setText("در حال ارسال سفارش");
                                        // btnSuccess selects which button class is clicked; each
                                        // run re-queries the DOM rather than keeping a reference.
                                        if (btnSuccess) {

                                            webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='rounded-md px-3 duration-150 transition-colors border focus:outline-none disabled:cursor-not-allowed h-12 text-b bg-primary disabled:bg-primary-30 active:bg-primary-160 md:hover:bg-primary-160 text-white border-transparent w-full font-bold mt-2']\").click();})();");

                                        } else {

                                            webView.loadUrl("javascript:(function(){document.querySelector(\"button[class='rounded-md px-3 duration-150 transition-colors border focus:outline-none disabled:cursor-not-allowed h-12 text-b bg-red disabled:bg-red-30 active:bg-red-160 md:hover:bg-red-160 text-white border-transparent w-full font-bold mt-2']\").click();})();");

                                        }
                                    });
                                }

                            }, 0, TimeBetween);

                        }
                    }.start();

                    // The end timer spans the countdown plus TimeEnd seconds. Example: TimeEnd 3
                    // and timeOrder 288620 give 291620 ms, so clicking lasts about 3 seconds after
                    // the target time. When timeOrder is not positive, the countdown has no time
                    // to run and the end timer covers only TimeEnd seconds.
                    if (timeOrder > 0) {

                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000 + timeOrder, 1000) {

                            public void onTick(long millisUntilFinished) {

                                Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);

                            }

                            @Override
                            public void onFinish() {
                                // Stops the clicking and shows a finished message, then hides the
                                // panel 2000 ms later. This branch also makes txtTime visible
                                // again for the next run.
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
                                        }),
                                        2000);
                            }

                        }.start();
                    } else {
                        // Here clicking starts straight away, so only TimeEnd seconds are counted
                        // before the clicking stops.
                        EndCountDownTimer = new CountDownTimer(TimeEnd * 1000, 1000) {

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
                                new Handler().postDelayed(() -> runOnUiThread(() -> {
                                            litShowTime.setVisibility(View.GONE);
                                        }),
                                        2000);
                            }
                        }.start();
                    }
                }
            }
        });
    }

    /**
     * Methods called from page JavaScript. They run on a WebView background thread, so any UI work
     * is posted with runOnUiThread.
     */
    public class JSInterface {

        @JavascriptInterface
        public void dialogBot(String success, String danger) {
            if (success == null && danger == null) {

                runOnUiThread(() -> CustomToast.show(App.currentActivity
                        , "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید."
                        , true));
                Log.i("TAG", "-----NULL");
            } else {
                Calendar d = Calendar.getInstance();
                int currentTime = d.get(Calendar.HOUR_OF_DAY);

                if ((currentTime >= 7) & (currentTime <= 13)) {
                    runOnUiThread(() -> getActiveAccount(activeAccount -> {
                        if (activeAccount) {
                            dialogBotSetting();
                        } else {
                            Intent i = new Intent(App.currentActivity, PaymentActivity.class);
                            startActivity(i);
                            CustomToast.show(App.currentActivity
                                    , "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 10 صبح باید نسخه کامل ربات رو خریداری کنید."
                                    , true);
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
            if (element != null) {
                btnSuccess = true;
            } else {
                btnSuccess = false;
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String element) {

            if (element != null) {
                runOnUiThread(() -> exitApp());
            } else {
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void clock(String time) {
            if (time != null) {

                sPanel = Integer.parseInt(time.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);
            } else {
                Log.i("TAG", "NULL");
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only through the dismiss call in
     * onPageFinished.
     */
    public void loading(String text) {
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);

        TextView txt = dialogLoading.findViewById(R.id.payment);

        dialogLoading.setCancelable(false);
        txt.setText(text);

        dialogLoading.show();
    }

    /**
     * Installs a plain WebChromeClient and a key listener on the WebView. Back steps through
     * WebView history while there is any.
     */
    public void btnBack(WebView view) {
        view.setWebChromeClient(new WebChromeClient());
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView mWebView = (WebView) v;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

                    view.goBack();
                    Log.i("TAG", "s" + keyCode);
                    return true;
                }
            }

            Log.i("TAG", "false" + keyCode);
            // Reached only for a back press with no history. The script asks the page for
            // btn-login to decide on exit, and returning false lets the key also reach the default
            // handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            view.loadUrl("javascript:var element = document.getElementById('btn-login');" +
                    "JSInterface.btnBack(element);");
            return false;
        });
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
        // Cancels all pending timers so none fire after the activity and its views are gone.
        stopSend();
        super.onDestroy();
    }
}
