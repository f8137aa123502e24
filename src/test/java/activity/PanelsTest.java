/*
 * Runs the same timed-send checks across ten broker panel activities, one test parameter each,
 * with RecordingWebView recording every URL and script loaded. Each test stores LINK as the link
 * preference. open builds the panel and finishes its first page, and openBot brings up the bot
 * settings at 20 o'clock, answering any JSInterface request the panel sends first. fill and send
 * enter the six fields and press whichever send button the panel has. restoreZoneAndClosePanel
 * puts the zone back and destroys any panel still alive, so its clicks stop before the next test.
 * Clicks are counted as loaded scripts that contain click().
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.AppTests.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ir.dr.nitro360.R;
import support.RecordingWebView;

/** Each broker panel's own path: its link, the loading and note dialogs, and a timed send at noon. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PanelsTest {
    /**
     * Every panel must load this stored link as its first URL.
     */
    private static final String LINK = "https://panel.example/login";
    private final Class<? extends EnhancedActivity> panelClass;
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set only by open. The first test builds its own panel and leaves these fields null.
     */
    private ActivityController<? extends EnhancedActivity> controller;
    private EnhancedActivity panel;
    private WebView web;
    private RecordingWebView page;

    public PanelsTest(Class<? extends EnhancedActivity> panelClass) {
        this.panelClass = panelClass;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> panels() {
        // Each class's name becomes part of the test names.
        return Arrays.asList(new Object[][]{{AgahActivity.class}, {AminActivity.class}, {EasyActivity.class},
                {ExirActivity.class}, {FaraActivity.class}, {MobinActivity.class}, {NahayatActivity.class},
                {PlusActivity.class}, {PlusMActivity.class}, {SahraActivity.class}});
    }

    @Before
    public void setUp() throws Exception {
        startStandIns();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("link", LINK).apply();
    }

    @After
    public void restoreZoneAndClosePanel() {
        TimeZone.setDefault(zone);
        // controller is null when a test never called open.
        if (controller != null && !panel.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void botSendsTheClickScriptAtTheSetTimeForItsDuration() throws Exception {
        // These locals hide the fields, so the method run after each test does not destroy this
        // panel.
        EnhancedActivity panel = Robolectric.buildActivity(panelClass).setup().get();
        WebView web = panel.findViewById(R.id.web);
        RecordingWebView page = Shadow.extract(web);
        assertEquals(LINK, page.loaded.get(0));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("لطفا کمی صبر کنید ...", ((TextView) loading.findViewById(R.id.payment)).getText().toString());

        // Two seconds pass before the page finishes, and no note dialog is expected yet.
        idleFor(2000);
        long notes = notes();
        page.getWebViewClient().onPageFinished(web, LINK);
        idleFor(2000);
        assertFalse(loading.isShowing());
        // The first finish adds exactly one note dialog, and the second finish adds none.
        assertEquals(notes + 1, notes());
        page.getWebViewClient().onPageFinished(web, LINK);
        idleFor(2000);
        assertEquals(notes + 1, notes());

        // noon, when the hour of the send time is 12
        localHour(12);
        // dialogBotSetting is found by reflection because each panel class declares it and
        // EnhancedActivity does not.
        panel.getClass().getMethod("dialogBotSetting").invoke(panel);
        Dialog bot = ShadowDialog.getLatestDialog();
        LocalTime send = LocalTime.now().plusSeconds(2);
        // Sets the send time two seconds ahead to the millisecond, with a 100 ms interval and a 3
        // second duration.
        fill(bot, send.getHour(), send.getMinute(), send.getSecond(), send.getNano() / 1_000_000, 100, 3);
        // Panels name their send button either btn_send or order_buy.
        View sendButton = bot.findViewById(R.id.btn_send) != null ? bot.findViewById(R.id.btn_send) : bot.findViewById(R.id.order_buy);
        sendButton.performClick();
        idleFor(100);
        // The countdown bar is showing, and no click has been sent yet.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.lit_show_time).getVisibility());
        TextView time = panel.findViewById(R.id.txt_time);
        assertTrue(time.getText().toString().startsWith("زمان باقیمانده تا ارسال:"));
        assertEquals(0, page.count("click()"));

        // Moves past the send time, then waits for clicks coming from work off the main thread.
        idleFor(2100);
        waitFor(() -> page.count("click()") >= 3);
        idleFor(3000);
        // The result text reports that the 3 second send has ended.
        waitFor(() -> ((TextView) panel.findViewById(R.id.txt_result)).getText().toString().equals("3 ثانیه ارسال سفارش به پایان رسید."));
        long clicks = page.count("click()");
        // After the end, at most one more click may arrive within 400 ms.
        Thread.sleep(400);
        idleFor(0);
        assertTrue(page.count("click()") <= clicks + 1);
    }

    /** Opens the panel and has its first page finish loading. */
    private void open() {
        controller = Robolectric.buildActivity(panelClass).setup();
        panel = controller.get();
        web = panel.findViewById(R.id.web);
        page = Shadow.extract(web);
        page.getWebViewClient().onPageFinished(web, LINK);
    }

    /** The bot settings, opened as the app opens them at 20 o'clock, outside the paid hours. */
    private Dialog openBot() throws Throwable {
        // 20 o'clock lies outside the paid hours, so the dialog opens without an account check.
        localHour(20);
        panel.findViewById(R.id.btn_show_bot).performClick();
        // most panels ask the page for its order buttons first; the page answers that they exist
        boolean twoButtons = page.count("JSInterface.dialogBot(") > 0;
        if (twoButtons || page.count("JSInterface.bot(") > 0) {
            // dialogBot takes two strings and bot takes one. The element text stands for a button
            // the page found.
            onBridge(twoButtons ? "dialogBot" : "bot", twoButtons ? new Object[]{"[object HTMLButtonElement]", null}
                    : new Object[]{"[object HTMLButtonElement]"});
        }
        Dialog bot = ShadowDialog.getLatestDialog();
        // edt_h separates the settings dialog from the other dialogs.
        assertTrue(bot.isShowing() && bot.findViewById(R.id.edt_h) != null);
        return bot;
    }

    /** Calls JSInterface as the page's script does, on the WebView's bridge thread. */
    private void onBridge(String method, Object... arguments) throws Throwable {
        Object script = page.getJavascriptInterface("JSInterface");
        Class<?>[] types = new Class<?>[arguments.length];
        // Every bridge method is looked up with String parameters, so a null argument still
        // matches.
        Arrays.fill(types, String.class);
        Throwable[] failure = new Throwable[1];
        // The real bridge calls arrive off the main thread. Any failure is kept and rethrown on
        // the test thread so that it fails the test.
        Thread bridge = new Thread(() -> {
            try {
                script.getClass().getMethod(method, types).invoke(script, arguments);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        // join makes the call complete before the main looper is idled.
        bridge.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        // Runs whatever the bridge call posted to the main looper.
        idleFor(0);
    }

    private static void send(Dialog bot) {
        View sendButton = bot.findViewById(R.id.btn_send) != null ? bot.findViewById(R.id.btn_send) : bot.findViewById(R.id.order_buy);
        sendButton.performClick();
    }

    @Test
    public void aPassedMorningTimeSendsAtOnceAndAZeroIntervalIsNotValid() throws Throwable {
        open();
        Dialog bot = openBot();
        // At 14 o'clock, 9:00 has passed. An interval of 0 is rejected with the invalid time
        // toast.
        localHour(14);
        fill(bot, 9, 0, 0, 0, 0, 1);
        send(bot);
        assertEquals("زمان وارد شده معتبر نیست.", lastToast());
        assertEquals(View.GONE, panel.findViewById(R.id.lit_show_time).getVisibility());

        // With a 100 ms interval, the passed time sends at once.
        fill(bot, 9, 0, 0, 0, 100, 1);
        send(bot);
        waitFor(() -> page.count("click()") >= 1);
    }

    @Test
    public void aNewSendOrLeavingThePanelStopsTheEarlierClicks() throws Throwable {
        open();
        Dialog bot = openBot();
        localHour(15);
        // A duration of 100 keeps clicking long enough for a second send to have to stop it.
        fill(bot, 9, 0, 0, 0, 50, 100);
        send(bot);
        waitFor(() -> page.count("click()") >= 1);
        bot = openBot();
        localHour(15);
        fill(bot, 9, 0, 0, 0, 50, 1);
        send(bot);
        idleFor(1000);
        // After one second the short second run has ended, and the first run must have been
        // stopped.
        assertClicksStopped();

        long before = page.count("click()");
        bot = openBot();
        localHour(15);
        fill(bot, 9, 0, 0, 0, 50, 100);
        send(bot);
        // More than one new click proves the third run is going before the panel is destroyed.
        waitFor(() -> page.count("click()") > before + 1);
        controller.pause().stop().destroy();
        assertClicksStopped();
    }

    /**
     * Waits 100 ms for work in flight, then allows at most one click in the next 400 ms.
     */
    private void assertClicksStopped() throws InterruptedException {
        Thread.sleep(100);
        idleFor(0);
        long clicks = page.count("click()");
        Thread.sleep(400);
        idleFor(0);
        assertTrue(page.count("click()") <= clicks + 1);
    }

    @Test
    public void onlyBackOnTheLoginPageAsksToLeave() throws Throwable {
        open();
        // A WebView that cannot go back is on the login page.
        page.setCanGoBack(false);
        // View has no getter for its key listener, so the listener is read through reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        if (keys == null) {
            // this panel takes Back through the activity's back dispatcher
            panel.getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Neither a Back release nor another key may ask the page anything.
            keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            keys.onKey(web, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            assertEquals(0, page.count("JSInterface.btnBack("));
            // Back pressed down asks the page once through btnBack, and the page's answer is then
            // passed back through the bridge.
            keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, page.count("JSInterface.btnBack("));
            onBridge("btnBack", "[object HTMLButtonElement]");
        }
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.btn_dont_show) != null);
    }

    private static long notes() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_dialog_note) != null).count();
    }

    /** Sets the default time zone so that the local time now is in the given hour. */
    static void localHour(int hour) {
        // Example: at 7 UTC, hour 12 gives floorMod(12 - 7 + 12, 24) - 12 = 5, and UTC+5 makes it
        // 12 locally. Offsets fall between -12 and +11.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** The bot settings' fields: hour, minute, second, millisecond, interval, duration. */
    static final int[] FIELDS = {R.id.edt_h, R.id.edt_m, R.id.edt_s, R.id.edt_ms, R.id.edt_time_between, R.id.edt_time_end};

    /**
     * Each value goes through String.valueOf, so "" leaves a field empty and numbers become their
     * digits.
     */
    static void fill(Dialog bot, Object hour, Object minute, Object second, Object millis, Object between, Object end) {
        Object[] values = {hour, minute, second, millis, between, end};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) bot.findViewById(FIELDS[i])).setText(String.valueOf(values[i]));
        }
    }
}
