/*
 * Runs as an accessibility service so that it can dispatch gestures, and on its first start
 * command it adds an overlay window. The widget field also serves as the shown flag. The play
 * button toggles playing and posts the click runnable to a main-thread handler, or removes it from
 * that handler. The runnable taps the centre of the target view and reposts itself, so the taps
 * follow the target wherever it has been dragged. The close button and onDestroy both call
 * removeWidget, which stops the loop before it removes the window.
 */
package clicker;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import ir.dr.nitro360.R;

/**
 * The app's accessibility service. Once started it shows a floating widget over other apps: a
 * target that can be dragged, a play/stop button that taps the screen at the target's centre
 * again and again, and a close button that removes the widget.
 */
public class FloatingClickService extends AccessibilityService {

    /**
     * Milliseconds between one tap's dispatch and the next. Each tap is a stroke that lasts 10 ms.
     */
    static final long CLICK_INTERVAL = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View widget;
    private ImageView btnPlay;
    private View target;
    private boolean playing;

    /**
     * Reads target on every run, so it must be posted only after showWidget has set target.
     */
    private final Runnable click = new Runnable() {
        @Override
        public void run() {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            Path path = new Path();
            // Example: a target at screen position (100, 300) with a size of 80 by 80 is tapped at
            // (140, 340).
            path.moveTo(location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f);
            // The callback is null, so the gesture's result is never observed and the next tap is
            // scheduled either way.
            dispatchGesture(new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, 10))
                    .build(), null, null);
            handler.postDelayed(this, CLICK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command while the widget is shown adds no second window.
        if (widget == null) {
            showWidget();
        }
        // The service is not recreated with this command if the system kills it.
        return START_NOT_STICKY;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showWidget() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        widget = LayoutInflater.from(this).inflate(R.layout.widget, null);
        // FLAG_NOT_FOCUSABLE sends key input to the app beneath the widget.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-left gravity, params.x and params.y are offsets from the top-left corner, and
        // the drag arithmetic below relies on that.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(widget, params);

        target = widget.findViewById(R.id.rlt_clicked);
        btnPlay = widget.findViewById(R.id.btn_play);
        // Holds the pointer's raw x and y at the press, then the window's x and y at the press.
        // The listener shares this array across events.
        float[] start = new float[4];
        target.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                start[0] = event.getRawX();
                start[1] = event.getRawY();
                start[2] = params.x;
                start[3] = params.y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: a press at raw (500, 800) with the window at (0, 0), followed by a move
                // to (520, 790), puts the window at (20, -10).
                params.x = (int) (start[2] + event.getRawX() - start[0]);
                params.y = (int) (start[3] + event.getRawY() - start[1]);
                windowManager.updateViewLayout(widget, params);
            }
            // Consuming every event keeps the MOVE events of the drag coming to this listener.
            return true;
        });
        btnPlay.setOnClickListener(v -> {
            playing = !playing;
            btnPlay.setImageResource(playing ? R.drawable.btn_stop : R.drawable.ic_play);
            if (playing) {
                handler.post(click);
            } else {
                // Removing the pending callback ends the loop, because the runnable only repeats
                // by reposting itself.
                handler.removeCallbacks(click);
            }
        });
        widget.findViewById(R.id.btn_gone).setOnClickListener(v -> removeWidget());
    }

    private void removeWidget() {
        // The loop stops first so that no pending run reads target after the window is gone.
        handler.removeCallbacks(click);
        playing = false;
        // The guard makes a second call, such as close followed by onDestroy, a no-op.
        if (widget != null) {
            windowManager.removeView(widget);
            widget = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWidget();
        super.onDestroy();
    }

    /**
     * Events are ignored. The service uses only gesture dispatch.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
