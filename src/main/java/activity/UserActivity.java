/*
 * Shows the user's account details from the server, plus a button that opens PaymentActivity for
 * an extension. onCreate only binds views. loadUser runs on every onResume, so the data is fetched
 * again each time the screen returns to the front, for example after the payment screen. The
 * request needs phone and email from default preferences. Its callback fills the text views, shows
 * or hides the device and serial rows, and hides the progress bar.
 */
package activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiClient;
import api.ApiInterface;

import application.App;

import ir.dr.nitro360.R;

import models.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivity extends EnhancedActivity {

    /**
     * Read when the activity object is constructed, through App.context rather than this activity.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.context);
    private ProgressBar progressBar;
    private LinearLayout litDevice, litSerial;
    private TextView txtPhone, txtEmail, txtDevice, txtSerial, txtExpireD, txtStatus;


    @Override
    protected void onResume() {
        // loadUser runs before super.onResume, each time the screen comes to the front.
        toolBar();
        loadUser();

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        TextView btnExtend = findViewById(R.id.btn_extend);
        btnExtend.setOnClickListener(v -> {
            Intent intent = new Intent(this, PaymentActivity.class);
            // Marks the payment screen as an extension. SplashActivity opens PaymentActivity
            // without this extra.
            intent.putExtra("is_extension", true);
            startActivity(intent);
        });

        progressBar = findViewById(R.id.progress);

        litDevice = findViewById(R.id.lit_device);
        litSerial = findViewById(R.id.lit_serial);

        txtPhone = findViewById(R.id.txt_phone);
        txtEmail = findViewById(R.id.txt_email);
        txtDevice = findViewById(R.id.txt_device);
        txtSerial = findViewById(R.id.txt_serial);
        txtExpireD = findViewById(R.id.txt_expire_d);
        txtStatus = findViewById(R.id.txt_status);


        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> {
            finish();
        });


    }

    @Override
    public void loadUser() {
        String phone = preferences.getString("phone", null);
        String email = preferences.getString("email", null);

        // If either value was never saved, no request is made and the progress bar stays visible.
        if (phone != null && email != null) {
            ApiInterface apiInterface = ApiClient.getApi();
            Call<User> call = apiInterface.getUser(phone, email);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {

                        txtPhone.setText(response.body().phone);
                        txtEmail.setText(response.body().email);


                        // A value of exactly "unknown" hides the row. Any other value is shown in
                        // it.
                        if (!response.body().deviceName.equals("unknown")) {
                            txtDevice.setText(response.body().deviceName);
                            litDevice.setVisibility(View.VISIBLE);
                        } else {
                            litDevice.setVisibility(View.GONE);
                        }


                        if (!response.body().serialNumber.equals("unknown")) {
                            txtSerial.setText(response.body().serialNumber);
                            litSerial.setVisibility(View.VISIBLE);
                        } else {
                            litSerial.setVisibility(View.GONE);
                        }


                        // date is a whole number. Zero or below shows the inactive status and
                        // anything above shows active, so "0" is inactive and "30" is active.
                        int expireD = Integer.parseInt(response.body().date);
                        if (expireD <= 0) {
                            txtStatus.setText("غیر فعال");
                        } else {
                            txtStatus.setText("فعال");
                        }


                        // Parsing and printing again normalizes the text, so "007" is shown as
                        // "7".
                        String expireDate = String.valueOf(Integer.parseInt(response.body().date));
                        txtExpireD.setText(expireDate + "");

                        progressBar.setVisibility(View.GONE);

                    } else {
                        // Non-2xx answers only log. The progress bar stays and the text views keep
                        // their earlier content.
                        Log.i("TAG", "error_________________");

                    }

                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.e("TAG", "onFailure: ", t);
                }
            });

        }


    }


}
