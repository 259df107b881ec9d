/*
 * Checks the overlay service under Robolectric. Each test saves its style and the zekr text before
 * show() starts FloatingWindow2 and takes the view it added from the shadow window manager. The
 * main looper clock is then run to set points after the start, to check which word is marked red
 * and when the view is removed. The three-word text is marked one word per second, and the overlay
 * goes after a minute, after fifteen seconds, or at once on a tap.
 */
package com.alnonix.auto_athkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindow2Test {

    private MemoryPreference preference;
    private ShadowWindowManagerImpl windowManager;
    private long start;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        preference = new MemoryPreference(context);
        preference.setCurrentZekrText("سبحان الله وبحمده");
        // The shadow lists the views added to the window manager, which is how both the overlay
        // and its removal are seen.
        windowManager = (ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    private View show() {
        // Taken before the service is created, so every waitUntil counts from the start of the
        // overlay.
        start = SystemClock.uptimeMillis();
        Robolectric.buildService(FloatingWindow2.class).create();
        // Runs the tasks posted by onCreate so that the view has been added before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return windowManager.getViews().get(0);
    }

    /* runs the clock to the middle of the given second after the overlay was started */
    private void waitUntil(int second) {
        // Runs the clock by what is left until the target, so calls build on one another; at
        // second 2 it runs to start + 2500 ms. The half second keeps checks off the exact moment a
        // change is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + second * 1000L + 500 - SystemClock.uptimeMillis()));
    }

    /* the word marked red, or null */
    private String redWord(View overlay) {
        Spanned text = (Spanned) ((TextView) overlay.findViewById(R.id.text)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first red span is read.
        return spans.length == 0 ? null : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void showsTheZekrInTheSavedStyleAndHidesAfterAMinute() {
        preference.setFontSize(3);
        preference.setGravity(Gravity.END | Gravity.BOTTOM);
        View overlay = show();
        TextView text = overlay.findViewById(R.id.text);
        // Dividing the pixel size by scaledDensity gives the size in sp, so font size index 3 is
        // checked as 26 sp.
        assertEquals(26, text.getTextSize() / overlay.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(Gravity.END | Gravity.BOTTOM, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
        // text_color_3 is the default theme color, the one marked by default in the color dialog
        // of the settings checks.
        assertEquals(overlay.getContext().getColor(R.color.text_color_3), overlay.findViewById(R.id.backgroundImage).getBackgroundTintList().getDefaultColor());
        assertEquals("سبحان", redWord(overlay));
        waitUntil(2);
        // Second 2 marks the third word, so each word stays marked for one second.
        assertEquals("وبحمده", redWord(overlay));
        waitUntil(5);
        assertNull(redWord(overlay));
        // At second 59 the overlay is still there, and by second 60 it is gone: the plain hide
        // time is one minute.
        waitUntil(59);
        assertEquals(1, windowManager.getViews().size());
        waitUntil(60);
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void hidesAfterFifteenSecondsAndZoomAddsOneWithTheAnimation() {
        preference.setFifteenHide(true);
        preference.setZoom(true);
        View overlay = show();
        // The first second marks no word and starts the zoom, so each word comes a second later.
        assertNotNull(overlay.findViewById(R.id.backgroundImage).getAnimation());
        waitUntil(1);
        // With zoom on, the first word comes at second 1 rather than second 0.
        assertEquals("سبحان", redWord(overlay));
        waitUntil(15);
        // With the fifteen-second option, the overlay is still shown at second 15 and gone by
        // second 16.
        assertEquals(1, windowManager.getViews().size());
        waitUntil(16);
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void aTapClosesTheOverlayBeforeTheTimer() {
        show().findViewById(R.id.backgroundImage).performClick();
        assertTrue(windowManager.getViews().isEmpty());
        // Running past the one-minute mark shows that the timer adds nothing back and fails on
        // nothing after the overlay has already been closed.
        waitUntil(61);
        assertTrue(windowManager.getViews().isEmpty());
    }
}
