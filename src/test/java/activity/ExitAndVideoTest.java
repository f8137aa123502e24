/*
 * Checks Back on the broker list, and the tutorial video reached from the exit dialog, against the
 * local backend started before each test. Back first shows the exit dialog, and its don't-show
 * button closes the dialog and stores firstBoot as false in BOOT_PREF. After that, the first Back
 * only shows a toast and the second starts the home screen without a new dialog. The dialog's
 * video button opens VideoActivity, whose VideoView is checked for the tutorial address and a
 * started state.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTests.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import ir.dr.nitro360.R;

@RunWith(RobolectricTestRunner.class)
public class ExitAndVideoTest {
    /**
     * A fresh broker list is built for each test.
     */
    private SelectPanelActivity brokers;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        brokers = Robolectric.buildActivity(SelectPanelActivity.class).setup().get();
    }

    @Test
    public void backShowsTheExitDialogUntilDontShowThenNeedsTwoPresses() {
        brokers.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_dont_show).performClick();
        assertFalse(exit.isShowing());
        assertFalse(brokers.getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getBoolean("firstBoot", true));

        brokers.onBackPressed();
        assertEquals("برای خروج دکمه بازگشت را دوبار بزن.", lastToast());
        // peek leaves the queue alone, and null proves the first press started nothing.
        assertEquals(null, shadowOf(brokers).peekNextStartedActivity());
        brokers.onBackPressed();
        Intent home = shadowOf(brokers).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The latest dialog is still the first one, so the later presses showed no exit dialog.
        assertEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void videoButtonPlaysTheTutorial() {
        brokers.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_video).performClick();
        Intent video = shadowOf(brokers).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.VideoView));
        assertEquals("https://www.vendor-site.example/video/tutorial.mp4", player.getVideoURIString());
        // START records that start was called on the view.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
