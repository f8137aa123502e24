/*
 * Robolectric tests drive PaymentActivity against the local servers that startStandIns starts.
 * setUp builds the activity and waits for the plan spinner to hold four entries: a prompt, then
 * three plans read from the backend's price data. The pay helper fills the phone and email fields
 * and clicks btn_pay. The tests then check the toast shown, the intent started toward the gateway,
 * the user StandIns.BACKEND recorded and the values saved in default SharedPreferences. Return
 * links from the gateway are delivered to the running activity with controller.newIntent.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTests.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import ir.dr.nitro360.R;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private ActivityController<PaymentActivity> controller;
    private PaymentActivity payment;
    private Spinner plans;

    @Before
    public void setUp() throws Exception {
        // Runs before buildActivity, because the plan list the activity fills comes from
        // StandIns.BACKEND.
        startStandIns();
        controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        payment = controller.get();
        plans = payment.findViewById(R.id.spn_price);
        // The adapter appears only after the backend answers. A fixed idle would not be enough, so
        // waitFor keeps running the main looper until the count is 4 (prompt plus three plans), or
        // fails after 15 seconds.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 4);
    }

    /**
     * Clicks with whatever the spinner has selected; unless a test changes it, that is position 0,
     * the prompt.
     */
    private void pay(String phone, String email) {
        ((EditText) payment.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) payment.findViewById(R.id.edt_mail)).setText(email);
        payment.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void plansFollowTheHint() {
        // Position 0 is the prompt, so plans start at 1, and each label carries its number and a
        // comma-grouped price.
        assertEquals("اشتراک مورد نظر را انتخاب کنید", plans.getAdapter().getItem(0));
        assertEquals("1) یک ماهه - 1,234,000 تومان", plans.getAdapter().getItem(1));
        assertEquals("3) شش ماهه - 5,990,000 تومان", plans.getAdapter().getItem(3));
    }

    @Test
    public void payChecksItsFieldsBeforeSending() {
        // The checks run in order: empty fields, then the phone or email format, then the plan
        // choice. Each failing step shows its own toast and sends nothing.
        pay("", "");
        assertEquals("شماره همراه و ایمیل خود را وارد کنید.", lastToast());
        // A five-digit phone fails the format check even though the email is well formed.
        pay("12345", "buyer@example.com");
        assertEquals("شماره همراه یا ایمیل شما نامعتبر است.", lastToast());
        pay("09123334455", "buyer@example.com");
        assertEquals("یکی از اشتراک ها رو انتخاب کنید.", lastToast());
        // Lets pending main-thread work run before asserting that no user was recorded and no
        // gateway was opened.
        idleFor(500);
        assertNull(StandIns.BACKEND.user("09123334455", "buyer@example.com"));
        assertNull(shadowOf(payment).peekNextStartedActivity());
    }

    @Test
    public void payRecordsThePaymentAndOpensTheGateway() {
        // The deviceName recorded for this model is asserted below as Y83-I00, which is neither
        // the whole model string nor the device code.
        ShadowBuild.setDevice("CPY83_I00");
        ShadowBuild.setModel("Coolpad Y83-I00");
        // Position 2 is the second plan, whose price of 3290000 is asserted under the price
        // preference at the end.
        plans.setSelection(2);
        pay("09123334455", "buyer@example.com");
        // The gateway intent is started only after the backend answers the payment request, so the
        // test polls for it.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(payment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        // The backend's url ends in its count of recorded users, so only the prefix is fixed.
        assertTrue(gateway.getDataString().startsWith("https://www.vendor-site.example/gateway/"));
        JsonObject user = StandIns.BACKEND.user("09123334455", "buyer@example.com");
        assertNotNull(user);
        assertEquals("Y83-I00", user.get("deviceName").getAsString());
        assertEquals(3290000, PreferenceManager.getDefaultSharedPreferences(payment).getInt("price", 0));
    }

    @Test
    public void alreadyPaidIsRefused() {
        ((EditText) payment.findViewById(R.id.edt_phone)).setText("09123334455");
        ((EditText) payment.findViewById(R.id.edt_mail)).setText("buyer@example.com");
        // The local backend never reports a paid account, so this button ends with the refusal
        // toast and the activity finishing.
        payment.findViewById(R.id.btn_pay_2).performClick();
        waitFor(payment::isFinishing);
        assertEquals("متاسفم! نسخه کامل برنامه از قبل برای شما فعال نشده است.", lastToast());
    }

    @Test
    public void gatewayReturnLinks() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Checks the manifest: a VIEW intent for the success link resolves to PaymentActivity,
        // which is how the gateway returns to the app.
        assertEquals(PaymentActivity.class.getName(), payment.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("nitro://success")), 0).activityInfo.name);
        // A failed return shows a toast and leaves activeN false.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nitro://failed")));
        assertEquals("پرداخت ناموفق", lastToast());
        assertTrue(!preferences.getBoolean("activeN", false));

        // The tsarkhati value, 30 here, is stored as expire, and activeN becomes true.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nitro://success?tsarkhati=30")));
        assertEquals(30, preferences.getInt("expire", 0));
        assertTrue(preferences.getBoolean("activeN", false));
    }
}
