/*
 * Runs the purchase screen for the app's full version: a user picks a paid plan and pays, or asks
 * the server whether an earlier purchase exists. onResume loads the plan list into the spinner.
 * The pay button checks phone and email, saves them with any discount code in the default
 * SharedPreferences, then purchase and payment send a CreatePayment and open the returned URL. The
 * second button calls purchaseValid instead. Results come back in Retrofit callbacks or, after a
 * redirect, through onNewIntent. Each path that activates the app writes the "expire" int and the
 * "activeN" flag to the same preferences.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;

import application.App;
import application.CustomToast;
import application.RtlMaterialSpinner;

import com.jaredrummler.android.device.DeviceName;

import ir.dr.nitro360.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import models.CreatePayment;
import models.CreatePaymentResponse;
import models.Price;
import models.PurchaseValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends EnhancedActivity {

    /**
     * Holds the most recent dialog built by loading(). The callbacks, onNewIntent, onStop and
     * onDestroy all dismiss it, so it is null-checked and isShowing-checked before each dismiss.
     */
    private Dialog dialogLoading;

    private EditText edtDiscount;

    private SharedPreferences preferences;

    /**
     * Built once in onCreate and shared by the click handlers and the purchaseValid callback, so
     * their writes all go to the same default preferences file.
     */
    private SharedPreferences.Editor editor;
    private ArrayAdapter<String> adapter;
    private RtlMaterialSpinner spnPrice;
    /**
     * Static, so every instance shares the one list of spinner labels. Price() clears it before
     * refilling it, which keeps entries from piling up when onResume runs again.
     */
    public static ArrayList<String> ITEMS = new ArrayList<>();
    /**
     * Server plan list in response order. purchase() reads it by spinner position minus one, so
     * its order must match the order of ITEMS.
     */
    private List<Price> prices;


    private String label;
    /**
     * After Price() runs, this holds the last plan's price string from the loop. purchase() only
     * uses it to tell whether a price list has arrived.
     */
    private String price;
    private String serialNumber;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Set when this screen is opened to extend a plan. In that case the saved phone and email
        // are filled in and hidden, so the pay checks still see non-empty values.
        final boolean isExtension = getIntent().getBooleanExtra("is_extension", false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        final TextView btnPay = findViewById(R.id.btn_pay);
        TextView btnPay2 = findViewById(R.id.btn_pay_2);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        final EditText edtPhone = findViewById(R.id.edt_phone);
        final EditText edtMail = findViewById(R.id.edt_mail);
        edtDiscount = findViewById(R.id.edt_discount);
        TextView btnChat = findViewById(R.id.btn_chat);
        TextView btnChatBale = findViewById(R.id.btn_chat_bale);
        if (isExtension) {
            String phone = preferences.getString("phone", "");
            String email = preferences.getString("email", "");
            edtPhone.setText(phone);
            edtMail.setText(email);


            // Disabled and hidden, but the text stays set, because the pay handlers read these
            // fields whether or not they are visible.
            edtPhone.setEnabled(false);
            edtMail.setEnabled(false);
            edtPhone.setVisibility(View.GONE);
            edtMail.setVisibility(View.GONE);


        }
        btnChat.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/example_support"));

                String packageName = "org.telegram.messenger";
                // The intent is tied to the messaging app's package only when isAppAvailable
                // reports it. Otherwise any handler of the link may open it. If no handler exists,
                // startActivity throws and the catch shows a toast.
                if (this.isAppAvailable(this, packageName)) {
                    intent.setPackage(packageName);
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "وجود ندارد", Toast.LENGTH_LONG).show();
            }
        });
        btnChatBale.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://eitaa.com/example_support"));

                String packageName = "ir.eitaa.messenger";
                if (this.isAppAvailable(this, packageName)) {
                    intent.setPackage(packageName);
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "برنامه ایتا نصب نیست یا مشکلی پیش آمد", Toast.LENGTH_LONG).show();
            }
        });
        spnPrice = findViewById(R.id.spn_price);

        // Checks run in order: network first, then non-empty phone and email, then their formats.
        // Only when all pass are the values saved and purchase() called, which reads them back
        // from preferences.
        btnPay.setOnClickListener(v -> {

            if (hasNetwork()) {

                String phone = edtPhone.getText().toString().trim();
                String mail = edtMail.getText().toString().trim();
                String discountCode = edtDiscount.getText().toString().trim();

                if (!phone.isEmpty() && !mail.isEmpty()) {
                    if (isValidMobile(phone) && isValidMail(mail)) {

                        editor.putString("phone", phone);
                        editor.putString("email", mail);
                        // An empty discount code is still stored, so payment() always sends the
                        // current field's value rather than a code left over from a past attempt.
                        editor.putString("discount_code", discountCode);
                        editor.apply();
                        purchase();
                    } else {
                        CustomToast.show(PaymentActivity.this, "شماره همراه یا ایمیل شما نامعتبر است.", true);
                    }
                } else {
                    CustomToast.show(PaymentActivity.this, "شماره همراه و ایمیل خود را وارد کنید.", true);
                }
            } else {
                CustomToast.show(PaymentActivity.this, "عدم دسترسی به اینترنت", true);
            }


        });
        // Restores an existing purchase. Unlike the pay button, it checks only that phone and
        // email are non-empty and does not run isValidMobile or isValidMail before calling the
        // server.
        btnPay2.setOnClickListener(v -> {

            if (hasNetwork()) {

                String phone = edtPhone.getText().toString().trim();
                String mail = edtMail.getText().toString().trim();

                if (!phone.isEmpty() && !mail.isEmpty()) {


                    editor.putString("phone", phone);
                    editor.putString("email", mail);
                    editor.apply();
                    PurchaseValidator();

                } else {
                    CustomToast.show(PaymentActivity.this, "شماره همراه و ایمیل خود را وارد کنید.", true);
                }
            } else {
                CustomToast.show(PaymentActivity.this, "عدم دسترسی به اینترنت", true);
            }


        });
        btnCancel.setOnClickListener(v -> finish());
    }

    /**
     * Handles a redirect back into this existing instance. setIntent makes later getIntent calls
     * return the redirect rather than the first launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        Uri uri = intent.getData();

        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }

        if (uri != null) {
            String path = uri.getPath();
            String host = uri.getHost();



            // "success" or "failed" may appear in either the path or the host, so both are
            // checked. A URI that matches neither changes nothing.
            if ((path != null && path.contains("success")) || (host != null && host.contains("success"))) {
                // The expiry value comes from the "tsarkhati" query parameter, or else from the
                // last path segment. For example, a path ending in "/success/30" with no such
                // parameter yields "30", which is stored as expire 30.
                String extension = uri.getQueryParameter("tsarkhati");

                if (extension == null) {
                    extension = uri.getLastPathSegment();
                }

                if (extension != null && !extension.isEmpty()) {
                    CustomToast.show(App.currentActivity, "تبریک! نسخه کامل برنامه فعال شد.", true);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("expire", Integer.parseInt(extension));
                    editor.putBoolean("activeN", true);
                    editor.apply();
                }

            } else if ((path != null && path.contains("failed")) || (host != null && host.contains("failed"))) {
                CustomToast.show(App.currentActivity, "پرداخت ناموفق", true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // DeviceName.init runs on each resume, before any getDeviceName call in PurchaseValidator
        // or payment.
        DeviceName.init(this);

        if (hasNetwork()) {
            // The price list is fetched again on every resume, so the spinner is rebuilt each time
            // the user comes back to the screen.
            Price();
        }
    }

    /**
     * Leaving the app for the payment page stops this activity, and this dismisses the loading
     * dialog even if the response callback has not run yet.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
        super.onDestroy();
    }

    public void loading(String text) {
        // A dialog must not be shown on a finishing or destroyed activity. In that case no dialog
        // is created and dialogLoading keeps its old value.
        if (!isFinishing() && !isDestroyed()) {
            dialogLoading = new Dialog(this);

            // The title feature must be requested before setContentView, so these calls must stay
            // in this order.
            Objects.requireNonNull(dialogLoading.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogLoading.setContentView(R.layout.dialog_loading_pay);
            TextView pay = dialogLoading.findViewById(R.id.payment);

            pay.setText(text);
            dialogLoading.setCancelable(false);
            dialogLoading.setCanceledOnTouchOutside(false);
            dialogLoading.show();
        }
    }

    /**
     * Fetches plans asynchronously and rebuilds the spinner on the main thread in onResponse. A
     * null body leaves the old spinner and fields as they were. A failure is only logged.
     */
    public void Price() {
        ApiClient.getApi().getPrice().enqueue(new Callback<List<Price>>() {
            @Override
            public void onResponse(Call<List<Price>> call, Response<List<Price>> response) {

                prices = response.body();
                if (prices == null) return;

                ITEMS.clear();

                for (int i = 0; i < prices.size(); i++) {
                    price = prices.get(i).getPrice();
                    label = prices.get(i).getLabel();
                    // Each label is numbered from 1, and the price is grouped by splitDigits. For
                    // example, plan "Monthly" priced "150000" becomes "1) Monthly - 150,000 تومان"
                    // in a locale that groups with commas.
                    ITEMS.add((i + 1) + ") " + label + " - " + PaymentActivity.splitDigits(Integer.parseInt(price)) + " تومان");

                }
                adapter = new ArrayAdapter<>(PaymentActivity.this, R.layout.item_spiner, ITEMS);

                spnPrice.setAdapter(adapter);
                spnPrice.setPaddingSafe(0, 0, 0, 0);
            }

            @Override
            public void onFailure(Call<List<Price>> call, Throwable t) {
                Log.e("TAG", "onFailure: ", t);
            }
        });

    }

    /**
     * Asks the server for an existing purchase using the saved phone and email plus the device
     * name. The reply's date is stored as expire and picks the outcome.
     */
    public void PurchaseValidator() {
        String phone = preferences.getString("phone", null);

        String email = preferences.getString("email", null);

        loading("لطفا کمی صبر کنید ...");
        try {
            deviceName = DeviceName.getDeviceName();
            if (deviceName == null) deviceName = "unknown";
        } catch (Exception e) {
            serialNumber = "unknown";
            deviceName = "unknown";
        }
        ApiClient.getApi().purchaseValid(phone, email, deviceName).enqueue(new Callback<PurchaseValidator>() {
            @Override
            public void onResponse(Call<PurchaseValidator> call, Response<PurchaseValidator> response) {
                if (dialogLoading != null && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
                // An unsuccessful reply or an empty body closes the screen after the toast, unlike
                // a network failure, which leaves the screen open.
                if (!response.isSuccessful() || response.body() == null) {
                    CustomToast.show(PaymentActivity.this, "متاسفم! نسخه کامل برنامه از قبل برای شما فعال نشده است.", true);
                    finish();
                    return;
                }

                int date = Integer.parseInt(response.body().date);

                // Expire is written before any branch, so a -1 or 0 reply is also saved over any
                // earlier value.
                editor.putInt("expire", date)
                        .apply();

                // Outcomes by date: -1 means not activated; any positive value, for example 45,
                // sets activeN and closes the screen; 0 or any other negative value shows the
                // expired message.
                if (date == -1) {
                    CustomToast.show(PaymentActivity.this, "نسخه کامل برای شما فعال نشده است.", true);
                } else if (date > 0) {

                    editor.putBoolean("activeN", true)
                            .apply();
                    CustomToast.show(PaymentActivity.this, "تبریک! نسخه کامل برنامه فعال شد.", true);
                    finish();

                } else {
                    CustomToast.show(PaymentActivity.this, "اشتراک شما به پایان رسیده است.", true);
                }
            }

            @Override
            public void onFailure(Call<PurchaseValidator> call, Throwable t) {
                if (dialogLoading != null && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
                Log.e("TAG", "onFailure: " + t.getMessage(), t);
                CustomToast.show(PaymentActivity.this, "خطا در اتصال به سرور. لطفاً اینترنت را بررسی کنید.", true);
            }

        });

    }

    public void purchase() {
        // Position 0 is treated as "nothing chosen", and a toast asks for a plan. Plan i in prices
        // therefore sits at spinner position i + 1.
        if (spnPrice.getSelectedItemPosition() == 0) {
            CustomToast.show(this,"یکی از اشتراک ها رو انتخاب کنید.",true);
            return;
        }

        if (!hasNetwork()) {
            CustomToast.show(PaymentActivity.this, "عدم دسترسی به اینترنت", true);
            return;
        }
        // Price() only queues a request, so price is still null on the next line and this call
        // returns. The user can pay once the list has loaded.
        if (price == null) {
            Price();
        }
        if (price == null || prices == null) return;

        loading("در حال انتقال به درگاه پرداخت ...");
        // For example, spinner position 2 maps to prices.get(1), the second plan. The price is
        // saved as "price" in preferences and passed to payment.
        int selectedPos = spnPrice.getSelectedItemPosition() - 1;
        editor.putInt("price", Integer.parseInt(prices.get(selectedPos).getPrice())).apply();

        payment(Integer.parseInt(prices.get(selectedPos).getPrice()));

    }


    private void payment(int price) {

        String phone = preferences.getString("phone", null);

        String email = preferences.getString("email", null);
        String discountCode = preferences.getString("discount_code", "");

        // If a device lookup throws, both device name and serial become "unknown", so the request
        // is still sent with non-null fields.
        try {
            deviceName = DeviceName.getDeviceName();
            if (deviceName == null) deviceName = "unknown";
            serialNumber = getDeviceUniqueID();
            if (serialNumber == null) serialNumber = "unknown";

        } catch (Exception e) {
            deviceName = "unknown";
            serialNumber = "unknown";
        }
        CreatePayment createPayment = new CreatePayment();
        createPayment.phone = phone;
        createPayment.email = email;
        createPayment.deviceName = deviceName;
        createPayment.serialNumber = serialNumber;
        createPayment.price = price;
        createPayment.discount_code = discountCode;

        ApiClient.getApi().createPayment(createPayment).enqueue(new Callback<CreatePaymentResponse>() {
            @Override
            public void onResponse(Call<CreatePaymentResponse> call, Response<CreatePaymentResponse> response) {
                // On an error status or empty body the dialog is closed and a toast shown. The
                // screen stays open for another try.
                if (!response.isSuccessful() || response.body() == null) {
                    if (dialogLoading != null && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    CustomToast.show(PaymentActivity.this, "خطا در دریافت پاسخ", true);
                    return;
                }

                String paymentUrl = response.body().url;



                if (dialogLoading != null && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }

                if (paymentUrl != null && paymentUrl.startsWith("nitro://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    Uri uri = Uri.parse(paymentUrl);
                    String extension = uri.getQueryParameter("tsarkhati");

                    if (extension == null) {
                        extension = uri.getLastPathSegment();
                    }

                    if (extension != null && !extension.isEmpty()) {
                        CustomToast.show(App.currentActivity, "تبریک! نسخه کامل برنامه فعال شد.", true);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("expire", Integer.parseInt(extension));
                        editor.putBoolean("activeN", true);
                        editor.apply();
                        finish();
                    }
                    return;
                }

                // Any other URL, including a null one passed to Uri.parse, is opened with
                // ACTION_VIEW as the payment page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl));
                startActivity(intent);
                CustomToast.show(PaymentActivity.this, "درحال انتقال به درگاه پرداخت...", true);
            }

            @Override
            public void onFailure(Call<CreatePaymentResponse> call, Throwable t) {
                if (dialogLoading != null && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }

                CustomToast.show(PaymentActivity.this, "اتصال برقرار نشد", true);
            }
        });
    }

    public boolean isValidMobile(String phone) {
        // Accepts an optional +98, 98, 0098 or 0 prefix, then 9, then nine more digits. Up to two
        // spaces, hyphens or parentheses may follow each digit. For example, "09121234567"
        // matches: prefix "0", then "9", "1" and eight digits.
        return phone.matches("^(\\+98|0|98|0098)?([ ]|-|[()]){0,2}9[0-9]([ ]|-|[()]){0,2}(?:[0-9]([ ]|-|[()]){0,2}){8}$");
    }

    private boolean isValidMail(String charSequence) {
        return Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    /**
     * Groups thousands with the default locale's separator. For example, 1500000 becomes
     * "1,500,000" where the separator is a comma.
     */
    public static String splitDigits(int value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(value);
    }

    /**
     * Returns the Settings.Secure ANDROID_ID. payment() sends it as serialNumber and uses
     * "unknown" when it is null.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceUniqueID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
