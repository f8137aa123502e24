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

public class ExirActivity extends EnhancedActivity {

    int sPanel, Hour, Minute, Second, MiliSecond, TimeBetween, TimeEnd;

    Timer timer;
    CountDownTimer EndCountDownTimer, countDownTimer;

    EditText edtH, edtM, edtS, edtMs, edtTimeEnd, edtTimeBetween;
    CheckBox chkMobile, chkPanel;
    Dialog dialogLoading;
    Dialog dialog;
    ImageView btnShowDialogBot;
    String link;

    Button btnCancel;
    LinearLayout litResult, litShowTime;
    ProgressBar prgResult;

    Animation slideIn, slideOut;
    TextView txtTime, txtResult;

    int currentHour, currentSecond,HourOrder,MinuteOrder,SecondOrder,MiliSecondOrder,timeOrder;

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus);

        // onCreate runs on the UI thread, so runOnUiThread creates dialogLoading immediately,
        // before any page can finish and dismiss it.
        runOnUiThread(() -> loading("لطفا کمی صبر کنید ..."));

        link = PreferenceManager.getDefaultSharedPreferences(App.context).getString("link", "https://mobile.mobinsb.com/login");

        webView = findViewById(R.id.web);
        btnShowDialogBot = findViewById(R.id.btn_show_bot);

        ImageView btnSearch = findViewById(R.id.btn_search);
        ImageView btnAccount = findViewById(R.id.btn_account);
        ImageView btnChat = findViewById(R.id.btn_chat);

        ImageView btnClicker = findViewById(R.id.btn_clicker);
        btnClicker.setOnClickListener(v -> getActiveAccount(active -> {
            if (active)
            {
                startClicker();
            }else {
                startActivity(new Intent(App.currentActivity, PaymentActivity.class));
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

        // Each timer stays null until a send is scheduled. The separate catches let the later
        // cancels run when an earlier one fails.
        btnCancel.setOnClickListener(v -> {
            try {
                timer.cancel();
            } catch (Exception e){}

            try {
                EndCountDownTimer.cancel();
            } catch (Exception e){}

            try {
                countDownTimer.cancel();
            } catch (Exception e){}

            litShowTime.setVisibility(View.GONE);
        });

        btnSearch.setOnClickListener(v -> {
            startActivity(new Intent(App.currentActivity, SelectPanelActivity.class));
            finish();
        });

        btnAccount.setOnClickListener(v -> getUserAccount());
        chat(btnChat);

        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(link);
        btnBack(webView);
        LoadUrl();

    }
    public void LoadUrl() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) { }
                if (view.canGoBack()) {
                    view.goBack();
                }
                // The blank page replaces whatever goBack started, so loadError shows over an
                // empty view.
                view.loadUrl("about:blank");
                loadError();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every page load, so the note dialog is guarded by a
                // flag that is set after the first page ever finishes.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                boolean note = preferences.getBoolean("note", false);

                runOnUiThread(() -> dialogLoading.dismiss());
                if (!note) dialogNote();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("note", true);
                editor.apply();

                // This listener is installed on each page load, replacing the previous one. The
                // button does nothing until the first page finishes.
                btnShowDialogBot.setOnClickListener(v -> {
                    int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // From 7:00 through 13:59 the dialog requires an active account. At other
                    // hours it opens directly.
                    if (h>=7&&h<=13)
                    {
                        getActiveAccount(active -> {
                            if (active)
                            {
                                dialogBotSetting();
                            }else {
                                Intent i = new Intent(App.currentActivity, PaymentActivity.class);
                                startActivity(i);
                                CustomToast.show(App.currentActivity,"برای استفاده از ربات در فاصله زمانی ساعت 7 الی 10 صبح باید نسخه کامل ربات رو خریداری کنید.",true);
                            }
                        });
                    }else {
                        dialogBotSetting();
                    }

                });

                runOnUiThread(() -> dialogLoading.dismiss());
            }
        });
    }

    public class JSInterface {

        /**
         * JavascriptInterface methods are called on a WebView background thread, not the UI
         * thread.
         */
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
                // Reads only the characters at index 6 and 7, so the string needs at least 8
                // characters with digits there.
                sPanel = Integer.parseInt(time.substring(6, 8));
                Log.i("TAG", "sPanel: "+sPanel);
            } else {
                Log.i("TAG", "NULL");

            }
        }
    }

    public void dialogBotSetting() {
        dialog = new Dialog(App.currentActivity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exir_bot_setting);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The dialog is 70 px narrower and 200 px shorter than the display.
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

        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(App.context);
        String sHour = sh.getString("sHour", null);
        String sMinute = sh.getString("sMinute", null);
        String sSecond = sh.getString("sSecond", null);
        String sMiliSecond = sh.getString("sMiliSecond", null);
        String sTimeBetween = sh.getString("sTimeBetween", null);
        String sTimeEnd = sh.getString("sTimeEnd", null);

        // All six saved values must be present. If any is missing, every field stays as the layout
        // defines it.
        if (sHour != null & sMinute != null & sSecond != null & sMiliSecond != null & sTimeBetween != null & sTimeEnd != null) {
            edtH.setText(sHour);
            edtM.setText(sMinute);
            edtS.setText(sSecond);
            edtMs.setText(sMiliSecond);
            edtTimeBetween.setText(sTimeBetween);
            edtTimeEnd.setText(sTimeEnd);
        }

        boolean active = PreferenceManager.getDefaultSharedPreferences(App.context).getBoolean("activeN", false);
        if (active) btnBuy.setVisibility(View.GONE);

        // The two boxes act as a radio pair: clicking one clears the other, and clicking a checked
        // box leaves it checked.
        chkMobile.setOnClickListener(v -> {
            if (chkMobile.isChecked()) chkPanel.setChecked(false);
            chkMobile.setChecked(true);
        });

        chkPanel.setOnClickListener(v -> {
            if (chkPanel.isChecked()) chkMobile.setChecked(false);
            chkPanel.setChecked(true);
        });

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
            } catch (Exception e) {
            }
        });

        anim_dialog(crdDialog);
        dialog.show();
        // The attribute selector matches the class string exactly, so a change in class order or
        // spacing on the page makes querySelector return null.
        String sell = "javascript:(function(){document.querySelector(\"span[class='btn danger mt-0 mr-0 mb-0 btn-block']\").click();})();";
        String buy = "javascript:(function(){document.querySelector(\"span[class='btn success mt-0 mr-0 mb-0 btn-block']\").click();})();";
        orderBuy.setOnClickListener(v -> btnSend(buy));
        orderSell.setOnClickListener(v -> btnSend(sell));
    }

    public void btnSend(String script){
        String h, m, s, ms, TB, TE;
        h = edtH.getText().toString();
        m = edtM.getText().toString();
        s = edtS.getText().toString();
        ms = edtMs.getText().toString();
        TB = edtTimeBetween.getText().toString();
        TE = edtTimeEnd.getText().toString();

        if (h.isEmpty() | m.isEmpty() | s.isEmpty() | ms.isEmpty() | h.isEmpty() | TB.isEmpty() | TE.isEmpty()) {
            CustomToast.show(App.currentActivity,"تمامی فیلد ها را پر کنید",true);
        } else {
            Hour = Integer.parseInt(h);
            Minute = Integer.parseInt(m);
            Second = Integer.parseInt(s);
            MiliSecond = Integer.parseInt(ms);
            TimeBetween = Integer.parseInt(TB);
            TimeEnd = Integer.parseInt(TE);

            // Entered values persist only for accounts flagged activeN. dialogBotSetting restores
            // them only when all six keys exist.
            boolean active = preferences.getBoolean("activeN", false);
            if (active) {
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("sHour", h);
                editor.putString("sMinute", m);
                editor.putString("sSecond", s);
                editor.putString("sMiliSecond", ms);
                editor.putString("sTimeBetween", TB);
                editor.putString("sTimeEnd", TE);
                editor.apply();
            }

            // Hour may be 24 and MiliSecond 1000. Larger values, and an interval below 1 ms, show
            // the invalid-time toast.
            if (Hour <= 24 & Minute <= 59 & Second <= 59 & MiliSecond <= 1000 & TimeBetween > 0) {
                Calendar calendar = Calendar.getInstance();
                // Every target, 24 mapped to 0 included, is compared against HOUR_OF_DAY, so a
                // morning target seen at 14:30 has passed.
                if (Hour >= 12 & Hour <= 23) {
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
                if (chkMobile.isChecked())
                    currentSecond = calendar.get(Calendar.SECOND);
                else
                    currentSecond = calendar.get(Calendar.SECOND);
                int currentMS = calendar.get(Calendar.MILLISECOND);

                // milliseconds left until the entered send time
                HourOrder = (Hour - currentHour) * 60 * 60 * 1000;
                MinuteOrder = (Minute - currentMinute) * 60 * 1000;
                SecondOrder = (Second - currentSecond) * 1000;
                MiliSecondOrder = MiliSecond - currentMS;

                // Example: target 8:44:59.120 and now 8:44:50.000 give 0 + 0 + 9000 + 120 = 9120
                // ms. Single parts may be negative. The sum is zero or below once the target has
                // passed.
                timeOrder = HourOrder + MinuteOrder + SecondOrder + MiliSecondOrder;

                // a new send replaces one that is still counting down or clicking
                stopSend();
                // Ticks every 20 ms to refresh the display. A CountDownTimer whose duration is
                // zero or negative calls onFinish right away on start, so clicking begins at once
                // when the target has passed.
                countDownTimer = new CountDownTimer(timeOrder, 20) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        runOnUiThread(() -> {
                            txtTime.setVisibility(View.VISIBLE);
                            litResult.setVisibility(View.GONE);

                            // The three values are milliseconds within the second, seconds within
                            // the minute, and whole minutes. For 9120 ms they are 120, 09, 00, and
                            // %02d prints 120 with three digits.
                            txtTime.setText("زمان باقیمانده تا ارسال: " + String.format(" %02d : %02d : %02d ",
                                    (millisUntilFinished - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        });
                    }

                    @Override
                    public void onFinish() {
                        timer = new Timer();
                        // The period must be above zero, or scheduleAtFixedRate throws. TimerTask
                        // runs on the Timer's own thread, so the WebView is only touched inside
                        // runOnUiThread.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.i("TAG", "clicked");
                                runOnUiThread(() -> {
                                    txtTime.setVisibility(View.GONE);
                                    litResult.setVisibility(View.VISIBLE);
                                    prgResult.setVisibility(View.VISIBLE);
                                    txtResult.setText("در حال ارسال سفارش");
                                    webView.loadUrl(script);

                                });
                            }
                        }, 0, TimeBetween);
                    }
                }.start();

                if (timeOrder > 0) {
                    // The end timer outlasts the start timer by TimeEnd seconds, so clicks repeat
                    // for that long after the send time. Example: 9120 + 3 * 1000 = 12120 ms.
                    EndCountDownTimer = new CountDownTimer(timeOrder + TimeEnd * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            Log.i("TAG", "EndCountDownTimer: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            // `timer` is assigned in the start timer's onFinish, which fires first
                            // because its duration is TimeEnd seconds shorter.
                            timer.cancel();
                            runOnUiThread(() -> {
                                txtTime.setVisibility(View.GONE);
                                prgResult.setVisibility(View.GONE);
                                litResult.setVisibility(View.VISIBLE);
                                txtResult.setText(TimeEnd + " ثانیه ارسال سفارش به پایان رسید.");
                            });
                            // Leaves the result visible for 2 seconds before hiding the panel.
                            new Handler().postDelayed(() ->
                                    runOnUiThread(() -> {
                                        litShowTime.setVisibility(View.GONE);
                                        txtTime.setVisibility(View.VISIBLE);
                                    }), 2000);
                        }
                    }.start();
                } else {
                    // The target is already past, so clicking started immediately and runs for
                    // TimeEnd seconds from now.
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

                            new Handler().postDelayed(() ->
                                    runOnUiThread(() -> litShowTime.setVisibility(View.GONE)), 2000);
                        }
                    }.start();
                }
            } else {
                CustomToast.show(App.currentActivity,"زمان وارد شده معتبر نیست.",true);
            }
        }
    }
    public void loading(String txt) {
        dialogLoading = new Dialog(this);
        Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setContentView(R.layout.dialog_loading);
        dialogLoading.setCancelable(false);
        TextView payment = dialogLoading.findViewById(R.id.payment);

        payment.setText(txt);
        dialogLoading.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void btnBack(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {});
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
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            // the page reports whether its login button exists; JSInterface.btnBack exits the app if it does
            webView.loadUrl("javascript:" +
                    "var element = document.getElementById('btn-login');" +
                    "JSInterface.btnBack(element);");
            // Returning false passes the key on to default handling. The page check runs only for
            // a Back press that is not consumed as a back navigation.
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
        stopSend();
        super.onDestroy();
    }
}
