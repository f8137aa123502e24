/*
 * Robolectric tests of SplashActivity as the launcher starts it. launch builds the activity from
 * the package's launch intent, and nextStarted advances the looper clock, then polls for the next
 * started activity. backendDataWith varies the version answer: 537 shows the update dialog, and a
 * failed, empty or dotted answer goes on to PaymentActivity. With the default data, saved
 * preferences choose between the broker list and a saved panel. Network loss is simulated through
 * the ConnectivityManager shadow.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.dr.nitro360.R;

import static support.AppTests.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        startStandIns();
    }

    private SplashActivity launch() {
        // Gives the activity the same intent the launcher would send for this package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.dr.nitro360");
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static Intent nextStarted(SplashActivity splash) {
        // Moves the main looper clock 1200 ms so delayed work runs, then polls, since the version
        // answer arrives over the network.
        idleFor(1200);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherStartsWithThemeAndLayout() {
        SplashActivity splash = launch();
        assertEquals(R.style.AppTheme, splash.getThemeResId());
        assertEquals("نسخه 5.3.6", ((TextView) splash.findViewById(R.id.txt_splash)).getText().toString());
    }

    @Test
    public void firstLaunchEndsOnTheBrokerList() {
        Intent list = nextStarted(launch());
        assertEquals(SelectPanelActivity.class.getName(), list.getComponent().getClassName());

        SelectPanelActivity brokers = Robolectric.buildActivity(SelectPanelActivity.class, list).setup().get();
        waitFor(() -> brokers.recyclerView.getAdapter() != null);
        // The list follows the default broker data: 10 entries, with each row's link taken from
        // that data.
        assertEquals(10, brokers.recyclerView.getAdapter().getItemCount());
        assertEquals("https://panel.agah.example/login", brokers.brokerList.get(0).link);
        assertEquals("https://panel.easy.example/", brokers.brokerList.get(2).link);
    }

    @Test
    public void savedPanelOpensThatPanel() {
        // With selectPanel set and broker sahra saved, the splash skips the list and opens the
        // matching panel activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("selectPanel", true).putString("broker", "sahra").apply();
        assertEquals(SahraActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void newerBackendVersionShowsTheUpdateDialog() throws Exception {
        // The answer 537, set against the label 5.3.6, counts as newer. The dialog shows with its
        // btn_site button, and nothing is started behind it.
        backendDataWith("version.json", "[{\"version\": \"537\"}]");
        SplashActivity splash = launch();
        idleFor(1200);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertNotNull(update.findViewById(R.id.btn_site));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void failedVersionAnswerOpensPayment() throws Exception {
        // null removes version.json, so the backend answers 404.
        backendDataWith("version.json", null);
        assertEquals(PaymentActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void emptyOrNonNumericVersionAnswerOpensPayment() throws Exception {
        // An empty array and a dotted version string are both handled like a failed answer, not as
        // an update.
        backendDataWith("version.json", "[]");
        assertEquals(PaymentActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
        backendDataWith("version.json", "[{\"version\": \"5.3.7\"}]");
        assertEquals(PaymentActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsTheToastAndStays() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows its toast; even after 3 s of looper time it
        // starts nothing and does not finish.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertEquals("عدم دسترسی به اینترنت", lastToast());
        idleFor(3000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
