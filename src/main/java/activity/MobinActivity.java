/*
 * Hosts a brokerage web panel in a WebView and lets the user schedule repeated automatic clicks on
 * the page's send button at a chosen time of day. onCreate reads the saved link and wires the
 * toolbar buttons. It also installs the JavaScript bridge, back-key handling and page client.
 * After a page finishes, the bot button asks the page for its send element, and JSInterface.bot
 * decides by hour and account status whether to open the settings dialog. That dialog turns the
 * entered time into a delay: countDownTimer waits it out, timer then clicks every TimeBetween
 * milliseconds, and EndCountDownTimer cancels timer, all three being fields that stopSend cancels.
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

public class MobinActivity extends EnhancedActivity {
    WebView webView;
    LinearLayout litResult;
    LinearLayout litShowTime;
    Button btnCancel;
    TextView txtResult;
    TextView txtTime;
    ProgressBar prgResult;
    /**
     * Target time read from the settings dialog; an entered Hour of 24 is rewritten to 0 before
     * the delay is computed.
     */
    int Hour, Minute, Second, MiliSecond;
    /**
     * Device clock values taken when Send is pressed and subtracted from the target.
     */
    int currentSecond, currentHour;
    /**
     * Per-unit differences in milliseconds between target and current time; each may be negative,
     * only their sum in timeOrder matters.
     */
    int HourOrder, MinuteOrder, SecondOrder, MiliSecondOrder;
    /**
     * Milliseconds between clicks; must be positive because it is the fixed-rate period of timer.
     */
    int TimeBetween;
    /**
     * Seconds that clicking continues once it has started.
     */
    int TimeEnd;
    CountDownTimer EndCountDownTimer;
    /**
     * Signed milliseconds until the target time; zero or negative when the target has already
     * passed.
     */
    int timeOrder;
    Animation slideIn, slideOut;
    String link;
    /**
     * Seconds field parsed from the page clock string by JSInterface.clock.
     */
    int sPanel;
    ImageView btnShowDialogBot;
    Dialog dialogLoading;
    /**
     * Timer whose task clicks the page's send button; created anew in countDownTimer's onFinish
     * for each send.
     */
    Timer timer;
    /**
     * Waits from Send until the target time, then starts timer.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);
        // The loading dialog stays up until onPageFinished in LoadUrl dismisses it.
        runOnUiThread(() -> {
            loading("لطفا کمی صبر کنید ...");
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        // Falls back to the built-in panel address when no link has been saved.
        link = sharedPreferences.getString("link", "https://smobile.mobinsb.ir/User");
        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);
        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);
        ImageView btnClicker = findViewById(R.id.btn_clicker);

        // Account status arrives through a callback from getActiveAccount; inactive accounts are
        // sent to PaymentActivity with a toast instead of starting the clicker.
        btnClicker.setOnClickListener(view -> {
            getActiveAccount(active -> {
                if (active) {
                    startClicker();
                } else {
                    startActivity(new Intent(App.currentActivity,PaymentActivity.class));
                    CustomToast.show(App.currentActivity, "برای استفاده از ربات در فاصله زمانی ساعت 7 الی 12 صبح باید نسخه کامل ربات رو خریداری کنید.", true);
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

        // Each cancel sits in its own try because the fields stay null until the first send, and
        // the catch swallows the resulting NullPointerException so the remaining timers are still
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

        // finish() removes this screen, so going back from panel selection does not return here.
        btnSearch.setOnClickListener(view -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(view -> {
            getUserAccount();
        });

        chat(btnChat);
        // The bridge name must stay JSInterface: the injected scripts in LoadUrl and btnBack call
        // JSInterface.bot and JSInterface.btnBack by it.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true); // Enable Storage.
        webView.getSettings().setDatabaseEnabled(true); // Enable Database.
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();
    }

    /**
     * Installs the page client: load errors replace the page with a blank one and call loadError,
     * every link is kept inside this WebView, and each finished page hides the clock, dismisses
     * the loading dialog and binds the bot button.
     */
    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }

                // Steps back first, then loads about:blank, so the failed page is not left on
                // screen.
                if (view.canGoBack()) {
                    view.goBack();
                }

                view.loadUrl("about:blank");
                loadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the page element with id current-clock.
                webView.loadUrl("javascript:var element = document.getElementById('current-clock').style.display = 'none';");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                // The note dialog shows only while the note flag is false; the flag is then set
                // true, so later page loads skip it.
                boolean note = sharedPreferences.getBoolean("note", false);
                runOnUiThread(() -> {
                    dialogLoading.dismiss();
                });
                if (!note) {
                    dialogNote();
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("note", true);
                editor.apply();
                runOnUiThread(() -> {
                    dialogLoading.dismiss();
                });
                // The bot button only works after a page has finished; it passes the page's
                // btn-send element to JSInterface.bot, and a page without that element passes
                // null.
                btnShowDialogBot.setOnClickListener(view1 -> {
                    webView.loadUrl("javascript:var element = document.getElementById('btn-send');JSInterface.bot(element);");
                });
            }

        });

    }

    /**
     * Builds the bot settings dialog, pre-filled from saved values; Send validates the fields,
     * computes the delay, replaces any running send and starts the timers.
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
        // Sized to the display minus fixed margins, e.g. a 1080x1920 display gives a 1010x1720
        // dialog.
        dialog.getWindow().setLayout(width - 70, height - 200);
        CardView crdDialog = dialog.findViewById(R.id.crd_dialog);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        Button btnBuy = dialog.findViewById(R.id.btn_buy);
        EditText edtHour = dialog.findViewById(R.id.edt_h);
        EditText edtMinute = dialog.findViewById(R.id.edt_m);
        EditText edtSecond = dialog.findViewById(R.id.edt_s);
        EditText edtMiliSecond = dialog.findViewById(R.id.edt_ms);
        EditText edtTimeEnd = dialog.findViewById(R.id.edt_time_end);
        EditText edtTimeBetween = dialog.findViewById(R.id.edt_time_between);
        CheckBox chkByMobile = dialog.findViewById(R.id.chk_mobile);
        CheckBox chkByPanel = dialog.findViewById(R.id.chk_panel);
        TextView btnAuto = dialog.findViewById(R.id.btn_uto);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = sharedPreferences.getString("sHour", null);
        String sMinute = sharedPreferences.getString("sMinute", null);
        String sSecond = sharedPreferences.getString("sSecond", null);
        String sMiliSecond = sharedPreferences.getString("sMiliSecond", null);
        String sTimeBetween = sharedPreferences.getString("sTimeBetween", null);
        String sTimeEnd = sharedPreferences.getString("sTimeEnd", null);
        // Pre-fills only when all six values were saved; the non-short-circuit & still evaluates
        // every check, with the same result as &&.
        if ((sHour != null) & (sMinute != null) & (sSecond != null) & (sMiliSecond != null) & (sTimeBetween != null) & (sTimeEnd != null)) {
            edtHour.setText(sHour);
            edtMinute.setText(sMinute);
            edtSecond.setText(sSecond);
            edtMiliSecond.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }

        SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(App.context);
        // activeN hides the buy button and, on Send, enables saving the entered values.
        boolean activeN = sharedPreferences2.getBoolean("activeN", false);
        if (activeN) {
            btnBuy.setVisibility(View.GONE);
        }



        // The two checkboxes act as a radio pair: checking one unchecks the other, and the final
        // setChecked(true) means clicking a checked box leaves it checked.
        chkByMobile.setOnClickListener(view -> {
            if (chkByMobile.isChecked()) {
                chkByPanel.setChecked(false);
            }
            chkByMobile.setChecked(true);
        });

        chkByPanel.setOnClickListener(view -> {
            if (chkByPanel.isChecked()) {
                chkByMobile.setChecked(false);
            }
            chkByPanel.setChecked(true);
        });

        // Fills a preset: target 8:44:59.120, 350 ms between clicks, clicking for 3 seconds.
        btnAuto.setOnClickListener(view -> {
            edtHour.setText("8");
            edtMinute.setText("44");
            edtSecond.setText("59");
            edtMiliSecond.setText("120");
            edtTimeBetween.setText("350");
            edtTimeEnd.setText("3");
        });
        btnBuy.setOnClickListener(view -> {
            startActivity(new Intent(App.currentActivity, PaymentActivity.class));
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        });

        anim_dialog(crdDialog);
        dialog.show();

        btnSend.setOnClickListener(view -> {
            String hour = edtHour.getText().toString();
            String minute = edtMinute.getText().toString();
            String second = edtSecond.getText().toString();
            String miliSecond = edtMiliSecond.getText().toString();
            String timeBetween = edtTimeBetween.getText().toString();
            String timeEnd = edtTimeEnd.getText().toString();

            // Only checks that no field is empty; parseInt below still throws
            // NumberFormatException on text that is not an integer.
            if (!hour.isEmpty() & !minute.isEmpty() & !second.isEmpty() & !miliSecond.isEmpty() & !hour.isEmpty() & !timeBetween.isEmpty() & !timeEnd.isEmpty()) {
                Hour = Integer.parseInt(hour);
                Minute = Integer.parseInt(minute);
                Second = Integer.parseInt(second);
                MiliSecond = Integer.parseInt(miliSecond);
                TimeBetween = Integer.parseInt(timeBetween);
                TimeEnd = Integer.parseInt(timeEnd);

                // Values are saved before the range check below, so out-of-range input is saved
                // too.
                if (activeN) {
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    editor.putString("sHour", hour);
                    editor.putString("sMinute", minute);
                    editor.putString("sSecond", second);
                    editor.putString("sMiliSecond", miliSecond);
                    editor.putString("sTimeBetween", timeBetween);
                    editor.putString("sTimeEnd", timeEnd);
                    editor.apply();
                }

                // TimeBetween must be positive because Timer.scheduleAtFixedRate throws
                // IllegalArgumentException for a period of zero or less.
                if (Hour > 24 || Minute > 59 || Second > 59 || MiliSecond > 1000 || TimeBetween <= 0) {
                    CustomToast.show(App.currentActivity, "زمان وارد شده معتبر نیست.", true);
                    return;
                }

                Calendar calendar = Calendar.getInstance();

                // Every branch reads the device hour; only Hour == 24 also changes the target,
                // mapping it to 0 for midnight.
                if (Hour >= 12 & Hour < 24) {
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                } else if (Hour < 12) {
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                } else if (Hour == 24) { // Timing from 00:00 to 12:00 AM ==>'12:00:00.000 AM'
                    Hour = 0;
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                }

                // The status panel slides in before the timers start so the countdown has
                // somewhere to show.
                runOnUiThread(() -> {
                    litShowTime.setVisibility(View.VISIBLE);
                    litShowTime.startAnimation(slideIn);
                });
                dialog.dismiss();
                int currentMin = calendar.get(Calendar.MINUTE);
                if (chkByMobile.isChecked()) {
                    currentSecond = calendar.get(Calendar.SECOND);
                } else {
                    currentSecond = calendar.get(Calendar.SECOND);
                }
                int currentMiliSecond = calendar.get(Calendar.MILLISECOND);

                /*---------converting time to mili second------------*/
                HourOrder = (Hour - currentHour) * 60 * 60 * 1000;
                MinuteOrder = (Minute - currentMin) * 60 * 1000;
                SecondOrder = (Second - currentSecond) * 1000;
                MiliSecondOrder = MiliSecond - currentMiliSecond;
                // Example: target 8:44:59.120 with the clock at 8:44:50.500 gives 0 + 0 + 9000 +
                // (120 - 500) = 8620 ms; a target earlier than now gives a negative total.
                timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                // a new send replaces one that is still counting down or clicking
                stopSend();
                 /*---------run countdown time click------------*/
                countDownTimer = new CountDownTimer(timeOrder, 20) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        // onTick runs every 20 ms and hides the result row while the countdown is
                        // shown.
                        runOnUiThread(() -> {
                            txtTime.setVisibility(View.VISIBLE);
                            litResult.setVisibility(View.GONE);
                            // Splits the remaining time: 8620 ms gives minutes 0, seconds 8,
                            // millis 620, printed in the order millis, seconds, minutes as " 620 :
                            // 08 : 00 ".
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                            long millis = millisUntilFinished - 60000L * minutes;
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                            millis = millis - seconds * 1000;
                            txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ", millis, seconds, minutes));
                        });
                    }

                    public void onFinish() {
                        // Clicking starts with no delay and repeats every TimeBetween ms on the
                        // Timer's own thread, so the UI changes and the injected click are posted
                        // with runOnUiThread.
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            public void run() {

                                Log.i("TAG", "clicked");
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    prgResult.setVisibility(View.VISIBLE);
                                    txtResult.setText("در حال ارسال سفارش");
                                    webView.loadUrl("javascript:(function(){document.getElementById('btn-send').click();})();");
                                });

                            }
                        }, 0, TimeBetween);
                    }
                }.start();

                // With the target ahead, the end timer covers the wait plus TimeEnd seconds, e.g.
                // 8620 + 3000 = 11620 ms, so clicking lasts about TimeEnd seconds after it starts.
                if (timeOrder > 0) {
                    EndCountDownTimer = new CountDownTimer(TimeEnd * 1000 + timeOrder, 1000) {
                        @SuppressLint("SetTextI18n")
                        public void onTick(long millisUntilFinished) {
                            long timeSec = millisUntilFinished / 1000;
                            Log.i("TAG", "EndCountDownTimer: " + timeSec);
                        }

                        public void onFinish() {

                            // timer was assigned by countDownTimer's onFinish, whose duration is
                            // TimeEnd seconds shorter than this one.
                            timer.cancel();
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.GONE);
                                prgResult.setVisibility(View.GONE);
                                litResult.setVisibility(View.VISIBLE);
                                txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                            });
                            // After 2 seconds the panel hides and txtTime is made visible again
                            // for the next run.
                            new Handler().postDelayed(() -> {
                                runOnUiThread(() -> {
                                    litShowTime.setVisibility(View.GONE);
                                    txtTime.setVisibility(View.VISIBLE);
                                });
                            }, 2000);
                        }
                    }.start();
                } else {
                    // With the target already passed, countDownTimer has no time left to wait, so
                    // clicking lasts only TimeEnd seconds.
                    EndCountDownTimer = new CountDownTimer(TimeEnd * 1000, 1000) {
                        @SuppressLint("SetTextI18n")
                        public void onTick(long millisUntilFinished) {
                            long timeSec = millisUntilFinished / 1000;
                            Log.i("TAG", "EndCountDownTimer: " + timeSec);
                        }

                        public void onFinish() {
                            // Stops the repeated clicks started by countDownTimer's onFinish.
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
                                });
                            }, 2000);
                        }
                    }.start();
                }

            } else {
                CustomToast.show(App.currentActivity, "تمامی فیلد ها را پر کنید", true);
            }

        });

    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps only the latest in dialogLoading,
     * which LoadUrl dismisses.
     */
    public void loading(String txt) {
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogLoading.setCancelable(false);
        dialogLoading.setContentView(R.layout.dialog_loading);
        TextView payment = dialogLoading.findViewById(R.id.payment);
        payment.setText(txt);
        dialogLoading.show();
    }

    public class JSInterface {
        @JavascriptInterface
        public void bot(String element) {
            // A null element means the page has no btn-send element, so the user is told to pick a
            // symbol and quantity first. Bridge methods run off the UI thread, so all dialog and
            // toast work is posted with runOnUiThread.
            if (element != null) {
                int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // From hour 7 through hour 13 inclusive, the settings dialog requires an active
                // account; outside those hours it opens directly.
                if (currHour >= 7 & currHour <= 13) {
                    runOnUiThread(() -> getActiveAccount(active -> {
                        if (active) {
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
            } else {
                runOnUiThread(() -> CustomToast.show(App.currentActivity, "ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.", true));
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void btnBack(String element) {
            // When the page has a btn-login element, the back press exits the app through exitApp;
            // otherwise only a log line is written.
            if (element != null) {
                runOnUiThread(() -> exitApp());
            } else {
                Log.i("TAG", "-----NULL");
            }
        }

        @JavascriptInterface
        public void clock(String time) {
            if (time != null) {
                // Takes characters 6 and 7 as the seconds, e.g. "12:34:56" gives 56; a shorter
                // string throws StringIndexOutOfBoundsException and non-digits throw
                // NumberFormatException.
                sPanel = Integer.parseInt(time.substring(6, 8));
                Log.i("TAG", "sPanel: " + sPanel);
            } else {
                Log.i("TAG", "NULL");
            }
        }
    }

    /**
     * Back inside the WebView history goes back and consumes the key; otherwise the page is asked
     * through JSInterface.btnBack whether to exit, and the key is not consumed.
     */
    public void btnBack(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                WebView mWebView = (WebView) v;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    webView.goBack();
                    Log.i("TAG", "s" + keyCode);
                    return true;
                }
            }
            Log.i("TAG", "false" + keyCode);
            // Only a back key-down reaches the page query; every other key event is passed on
            // untouched.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            webView.loadUrl("javascript:var element = document.getElementById('btn-login');JSInterface.btnBack(element);");
            return false;
        });

    }

    /**
     * Stops a send that is still counting down or clicking.
     */
    void stopSend() {
        // Null checks cover fields never assigned before the first send; cancelled timers are not
        // cleared, and cancelling them again has no effect.
        if (timer != null) timer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        if (EndCountDownTimer != null) EndCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps timer's thread from clicking in the WebView after the activity is
        // gone.
        stopSend();
        super.onDestroy();
    }
}
