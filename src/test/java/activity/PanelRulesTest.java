/*
 * Exercises the bot settings rules on PlusActivity. Its WebView is shadowed by RecordingWebView,
 * so the URLs and scripts it loads can be read back. Each test stores a panel link, opens the
 * panel and reports its first page as finished, then works through dialogBotSetting, the
 * JSInterface bridge or the panel's buttons. The clock is steered by changing the default time
 * zone, and restoreZone puts the zone back after every test.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTests.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.time.LocalTime;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ir.dr.nitro360.R;
import support.RecordingWebView;

/** The rules the panels' bot rests on, through PlusActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PanelRulesTest {
    /**
     * Captured when the test is built, so restoreZone can undo what localHour changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private PlusActivity panel;
    private RecordingWebView page;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        preferences.edit().putString("link", "https://panel.plus.example/login").apply();
        panel = Robolectric.buildActivity(PlusActivity.class).setup().get();
        WebView web = panel.findViewById(R.id.web);
        page = Shadow.extract(web);
        // Reports the first page as loaded, which is the state the panel's buttons and bot rely
        // on.
        page.getWebViewClient().onPageFinished(web, "https://panel.plus.example/login");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private Dialog openBot() {
        panel.dialogBotSetting();
        // The dialog just opened is the newest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog bot, int id) {
        return ((EditText) bot.findViewById(id)).getText().toString();
    }

    /**
     * Joins the six fields in FIELDS order with single spaces, for example "8 44 59 120 350 3".
     */
    private static String fields(Dialog bot) {
        StringBuilder all = new StringBuilder();
        for (int id : PanelsTest.FIELDS) {
            all.append(all.length() > 0 ? " " : "").append(text(bot, id));
        }
        return all.toString();
    }

    @Test
    public void emptyFieldOrTimeOutOfRangeSendsNothing() {
        Dialog bot = openBot();
        // The empty duration field fails the fill-all check before any time is checked.
        PanelsTest.fill(bot, 9, 30, 0, 0, 350, "");
        bot.findViewById(R.id.btn_send).performClick();
        assertEquals("تمامی فیلد ها را پر کنید", lastToast());
        // Hour 25 is out of range. The dialog stays open and the countdown bar stays hidden.
        PanelsTest.fill(bot, 25, 30, 0, 0, 350, 3);
        bot.findViewById(R.id.btn_send).performClick();
        assertEquals("زمان وارد شده معتبر نیست.", lastToast());
        assertTrue(bot.isShowing());
        assertEquals(View.GONE, panel.findViewById(R.id.lit_show_time).getVisibility());
    }

    @Test
    public void autoButtonFillsThePresetTime() {
        Dialog bot = openBot();
        bot.findViewById(R.id.btn_uto).performClick();
        // The preset is 8:44:59.120, with an interval of 350 and a duration of 3.
        assertEquals("8 44 59 120 350 3", fields(bot));
    }

    @Test
    public void cancelStopsAScheduledSend() throws Exception {
        // The zone is set before now is read, so the send time is two seconds ahead in that zone.
        PanelsTest.localHour(15);
        Dialog bot = openBot();
        LocalTime send = LocalTime.now().plusSeconds(2);
        PanelsTest.fill(bot, send.getHour(), send.getMinute(), send.getSecond(), 0, 100, 2);
        bot.findViewById(R.id.btn_send).performClick();
        panel.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, panel.findViewById(R.id.lit_show_time).getVisibility());
        // Runs the main looper past the send time, then sleeps and idles again to pick up work
        // posted from other threads. No click means cancel removed the scheduled send.
        idleFor(5000);
        Thread.sleep(300);
        idleFor(0);
        assertEquals(0, page.count("click()"));
    }

    @Test
    public void savedTimesComeBackOnlyForAPaidAccount() {
        Dialog bot = openBot();
        PanelsTest.fill(bot, 9, 10, 11, 12, 300, 4);
        bot.findViewById(R.id.btn_send).performClick();
        // Without activeN the entered values are not kept, so the reopened dialog's hour field is
        // empty.
        assertEquals("", text(openBot(), R.id.edt_h));

        preferences.edit().putBoolean("activeN", true).apply();
        bot = openBot();
        // A paid account does not see the buy button.
        assertEquals(View.GONE, bot.findViewById(R.id.btn_buy).getVisibility());
        PanelsTest.fill(bot, 9, 10, 11, 12, 300, 4);
        bot.findViewById(R.id.btn_send).performClick();
        bot = openBot();
        assertEquals("9 10 11 12 300 4", fields(bot));
    }

    @Test
    public void botButtonAsksThePageAndGatesPaidHours() throws Exception {
        panel.findViewById(R.id.btn_show_bot).performClick();
        // The bot button loads a script that answers through JSInterface.bot with the element it
        // finds.
        assertTrue(page.getLastLoadedUrl().contains("JSInterface.bot(element)"));
        PlusActivity.JSInterface script = (PlusActivity.JSInterface) page.getJavascriptInterface("JSInterface");

        // A null element means the page found nothing to act on.
        script.bot(null);
        assertEquals("ابتدا نماد و تعداد سهم مورد نظر را انتخاب کنید.", lastToast());

        // At 20 o'clock the settings dialog opens without any account check.
        PanelsTest.localHour(20);
        Dialog before = ShadowDialog.getLatestDialog();
        script.bot("send");
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.btn_send) != null);

        recordUser("09121112233", "unpaid@example.com");
        preferences.edit().putString("phone", "09121112233").putString("email", "unpaid@example.com").apply();
        // At 9 o'clock, with an account that has no days left, the panel opens payment instead of
        // the settings dialog. The wait covers the backend check.
        PanelsTest.localHour(9);
        before = ShadowDialog.getLatestDialog();
        script.bot("send");
        waitFor(() -> shadowOf(panel).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == before || ShadowDialog.getLatestDialog().findViewById(R.id.btn_send) == null);
    }

    @Test
    public void pageErrorOffersReload() {
        WebView web = panel.findViewById(R.id.web);
        page.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://panel.plus.example/login");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        error.findViewById(R.id.btn_reload).performClick();
        // Reload finishes the panel and starts the same activity again.
        assertTrue(panel.isFinishing());
        assertEquals(PlusActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchButtonReturnsToTheBrokerListBeforeTheNoteShows() {
        panel.findViewById(R.id.btn_search).performClick();
        assertTrue(panel.isFinishing());
        assertEquals(SelectPanelActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        // Two seconds of looper time pass, and the note dialog that follows a page load must not
        // appear for a finishing panel.
        idleFor(2000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.btn_dialog_note) != null));
    }
}
