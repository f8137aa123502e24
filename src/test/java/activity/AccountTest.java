/*
 * Drives the account button on the Plus panel under Robolectric, against the local backend that
 * startStandIns starts before each test. When a phone and email are stored and also recorded on
 * the backend, the button opens UserActivity. That screen fills its fields from the backend,
 * stores the days left under expire, and its extend button opens payment marked as an extension.
 * When nothing is stored, the button goes straight to payment.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTests.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dr.nitro360.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Default preferences of the test application, where the screens look for the stored phone and
     * email.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        startStandIns();
    }

    private Intent accountButton() {
        PlusActivity panel = Robolectric.buildActivity(PlusActivity.class).setup().get();
        panel.findViewById(R.id.btn_account).performClick();
        // The activity can start only after work off the main thread, so the helper waits until
        // one is recorded before it takes it.
        waitFor(() -> shadowOf(panel).peekNextStartedActivity() != null);
        return shadowOf(panel).getNextStartedActivity();
    }

    private static String text(UserActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountButtonShowsTheStoredAccount() throws Exception {
        // The backend must know the account, and the stored preferences must name the same phone
        // and email.
        recordUser("09124445566", "user@example.com");
        preferences.edit().putString("phone", "09124445566").putString("email", "user@example.com").apply();
        Intent account = accountButton();
        assertEquals(UserActivity.class.getName(), account.getComponent().getClassName());

        UserActivity screen = Robolectric.buildActivity(UserActivity.class, account).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("09124445566", text(screen, R.id.txt_phone));
        assertEquals("user@example.com", text(screen, R.id.txt_email));
        assertEquals("Pixel 7", text(screen, R.id.txt_device));
        assertEquals("a1b2c3", text(screen, R.id.txt_serial));
        assertEquals("غیر فعال", text(screen, R.id.txt_status));
        // The recorded account has no days left, so the status reads inactive, zero days are
        // shown, and expire is stored as 0 rather than left at the -1 default.
        assertEquals("0", text(screen, R.id.txt_expire_d));
        assertEquals(0, preferences.getInt("expire", -1));

        screen.findViewById(R.id.btn_extend).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees a later start.
        Intent extend = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), extend.getComponent().getClassName());
        assertEquals(true, extend.getBooleanExtra("is_extension", false));
    }

    /**
     * Preferences start empty here, so no phone is stored.
     */
    @Test
    public void accountButtonWithoutAStoredPhoneOpensPayment() {
        assertEquals(PaymentActivity.class.getName(), accountButton().getComponent().getClassName());
    }
}
