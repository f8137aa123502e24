/*
 * One Robolectric test walks SelectPanelActivity.startClicker through its permission steps and
 * then drives FloatingClickService. The calls here show overlay permission checked first, then
 * whether the app's accessibility service is enabled. Each missing step shows a dialog whose
 * btn_go_to_settings opens the matching settings screen. Once both are granted the service is
 * started. The service adds a widget through the WindowManager, and btn_play switches on and off
 * taps that are dispatched as gestures at the centre of rlt_clicked.
 */
package clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTests.*;

import activity.SelectPanelActivity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ir.dr.nitro360.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingClickServiceTest {

    @Test
    public void clickerAsksForEachPermissionThenTapsAtTheTarget() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SelectPanelActivity screen = Robolectric.buildActivity(SelectPanelActivity.class).setup().get();

        // Without overlay permission, the dialog's button opens the overlay settings for this
        // package.
        ShadowSettings.setCanDrawOverlays(false);
        screen.startClicker();
        Dialog overlay = ShadowDialog.getLatestDialog();
        overlay.findViewById(R.id.btn_go_to_settings).performClick();
        Intent setting = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:ir.dr.nitro360", setting.getDataString());

        // With the overlay granted but accessibility not yet enabled, the next dialog leads to
        // accessibility settings instead.
        ShadowSettings.setCanDrawOverlays(true);
        screen.startClicker();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_to_settings).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // the app's accessibility service, as its manifest entry and xml/config declare it, is enabled
        ResolveInfo declared = app.getPackageManager().queryIntentServices(
                new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        // The ResolveInfo and Context constructor of AccessibilityServiceInfo is not public, so it
        // is called by reflection; it reads the service's declared config.
        AccessibilityServiceInfo info = ReflectionHelpers.callConstructor(AccessibilityServiceInfo.class,
                ClassParameter.from(ResolveInfo.class, declared), ClassParameter.from(Context.class, app));
        assertTrue((info.feedbackType & AccessibilityServiceInfo.FEEDBACK_GENERIC) != 0);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of(info));
        // Both checks now pass, so a service start is recorded instead of a dialog.
        screen.startClicker();
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(FloatingClickService.class.getName(), started.getComponent().getClassName());

        // startCommand passes flags 0 and start id 1.
        FloatingClickService service = Robolectric.buildService(FloatingClickService.class, started).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        // The widget is the last view added through the window manager.
        View widget = windows.getViews().get(windows.getViews().size() - 1);
        View target = widget.findViewById(R.id.rlt_clicked);
        // Measuring and laying out give the views positions, which the expected tap point is
        // computed from.
        widget.measure(0, 0);
        widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());

        ShadowAccessibilityService taps = shadowOf(service);
        widget.findViewById(R.id.btn_play).performClick();
        // After two CLICK_INTERVALs of looper time, three gestures are expected.
        idleFor(FloatingClickService.CLICK_INTERVAL * 2);
        assertEquals(3, taps.getGesturesDispatched().size());
        RectF point = new RectF();
        taps.getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(point, true);
        View holder = (View) target.getParent();
        // The expected point is the centre of rlt_clicked, shifted by its parent's position in the
        // widget, within half a pixel.
        assertEquals(holder.getLeft() + target.getLeft() + target.getWidth() / 2f, point.left, 0.5);
        assertEquals(holder.getTop() + target.getTop() + target.getHeight() / 2f, point.top, 0.5);

        // A second btn_play click stops the tapping: three more intervals add no gesture.
        widget.findViewById(R.id.btn_play).performClick();
        idleFor(FloatingClickService.CLICK_INTERVAL * 3);
        assertEquals(3, taps.getGesturesDispatched().size());

        // btn_gone removes the widget from the window manager.
        widget.findViewById(R.id.btn_gone).performClick();
        assertTrue(!windows.getViews().contains(widget));
    }
}
