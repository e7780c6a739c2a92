/*
 * Launches MenuActivity from the package's launcher intent under Robolectric and drives it only
 * through touch events on its image views and advances of the main looper's clock. Helpers build
 * taps, timed waits and a full two-finger measurement on top of one another: open taps a start
 * button and lets the back control grow, and measure then holds both outer fingerprints through
 * the countdown. Assertions read drawables by the resource they were created from, the main text,
 * view scales, the vibrator's last duration and the log lines written by the ad classes.
 */
package com.renrotia.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** Drives MenuActivity as the launcher starts it, through touches, taps and the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Text the main view must show whenever a pair is open but no result is on screen.
     */
    private static final String PROMPT = "Touch your fingers to start";
    /**
     * Idle images of Start1, Start2 and Start3, in the same order that starts returns the views.
     */
    private static final int[] MENU = {R.drawable.start_button1, R.drawable.start_button2, R.drawable.start_button3};

    /** Animation frames then take the looper's clock as it is advanced, as on a phone. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static MenuActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renrotia.love");
        // Fails unless the manifest's launcher entry resolves to MenuActivity, so every test
        // starts the screen a person would.
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // setup carries the activity through create, start, resume and visible before any touch is
        // sent.
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action) {
        // Both times are 0 and the pointer sits at (1, 1), inside any laid-out view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // Lets handlers and animations started by the release run before the caller asserts.
        wait(100);
    }

    /** Advances the main looper's clock in small steps, so frames and timers run at their times. */
    private static void wait(int millis) {
        // Runs tasks already due before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // Steps of 10 ms round up: 15 gives steps at 0 and 10, so 20 ms pass.
        for (int waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(MenuActivity a) {
        return a.main_text.getText().toString();
    }

    private static List<String> interstitialLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Keeps the first word of each line, so "loaded" followed by the unit id becomes
            // "loaded".
            lines.add(item.msg.split(" ")[0]);
        }
        return lines;
    }

    private static ImageView[] starts(MenuActivity a) {
        return new ImageView[] {a.Start1, a.Start2, a.Start3};
    }

    /** Taps Start1, Start2 or Start3 (0, 1, 2) and waits until back has grown to full size. */
    private static MenuActivity open(MenuActivity a, int pairing) {
        tap(starts(a)[pairing]);
        wait(1000);
        return a;
    }

    /** Holds both outer fingerprints for the whole countdown and returns the percentage shown. */
    private static int measure(MenuActivity a) {
        // Start2 between them is the result circle and is never touched here.
        touch(a.Start1, MotionEvent.ACTION_DOWN);
        touch(a.Start3, MotionEvent.ACTION_DOWN);
        assertEquals("Wait 4 seconds", text(a));
        // The text starts at 4 and then drops by one each second, with a 100 ms vibration per
        // tick; for example, after the first 1000 ms it reads "Wait 3 seconds".
        for (int left = 3; left >= 1; left--) {
            wait(1000);
            assertEquals("Wait " + left + " seconds", text(a));
            assertEquals(100, shadowOf(a.vibro).getMilliseconds());
        }
        // The fourth second ends the countdown with a 200 ms vibration and the finish circle in
        // the middle.
        wait(1000);
        assertEquals(200, shadowOf(a.vibro).getMilliseconds());
        assertEquals(R.drawable.finish_circle, image(a.Start2));
        // The text is the failure message, so a wrong format shows what was displayed.
        assertTrue(text(a), text(a).matches(" \\d+%"));
        // For example, " 73%" becomes 73.
        return Integer.parseInt(text(a).trim().replace("%", ""));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launcherIntentOpensTheMenu() {
        MenuActivity a = launch();
        // 1920 px at 480 dpi: 140 / (480 / 1920 * 3.5) = 160 dp, 480 px at density 3.
        ImageView[] starts = starts(a);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, starts[i].getVisibility());
            assertEquals(MENU[i], image(starts[i]));
            assertEquals(480, starts[i].getLayoutParams().width);
        }
        assertEquals(View.INVISIBLE, a.main_text.getVisibility());
        assertEquals(View.INVISIBLE, a.back.getVisibility());
        // The banner's loadAd writes one line per call, so this checks it is requested exactly
        // once at launch.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        // One interstitial is loaded at launch and none is shown.
        assertEquals(List.of("loaded"), interstitialLog());
    }

    @Test
    public void startButtonsShowTheirPressedImagesWhileTouched() {
        MenuActivity a = launch();
        ImageView[] starts = starts(a);
        int[] pressed = {R.drawable.start_button11, R.drawable.start_button22, R.drawable.start_button33};
        for (int i = 0; i < 3; i++) {
            touch(starts[i], MotionEvent.ACTION_DOWN);
            assertEquals(pressed[i], image(starts[i]));
            // Pressed buttons shrink to 95% and return to full scale on release.
            assertEquals(0.95f, starts[i].getScaleX(), 0);
            touch(starts[i], MotionEvent.ACTION_UP);
            assertEquals(MENU[i], image(starts[i]));
            assertEquals(1f, starts[i].getScaleY(), 0);
        }
    }

    @Test
    public void eachStartButtonOpensItsPairOfFingerprints() {
        int female = R.drawable.fingerprint_female;
        int male = R.drawable.fingerprint_male;
        // Row i is the left and right image for start button i.
        int[][] pairs = {{female, male}, {female, female}, {male, male}};
        for (int i = 0; i < 3; i++) {
            MenuActivity a = launch();
            ImageView[] starts = starts(a);
            tap(starts[i]);
            // A tap on another button after opening, such as Start1 when i is 2, must leave the
            // first pair in place.
            tap(starts[(i + 1) % 3]);
            wait(1000);
            assertEquals(pairs[i][0], image(a.Start1));
            assertEquals(R.drawable.white_circle, image(a.Start2));
            assertEquals(pairs[i][1], image(a.Start3));
            assertEquals(View.VISIBLE, a.main_text.getVisibility());
            assertEquals(PROMPT, text(a));
            assertEquals(View.VISIBLE, a.back.getVisibility());
            assertEquals(1f, a.back.getScaleX(), 0);
        }
    }

    @Test
    public void holdingBothFingerprintsCountsDownToAPercentageThenIgnoresThem() {
        int female = R.drawable.fingerprint_female1;
        int male = R.drawable.fingerprint_male1;
        // Images shown while a fingerprint is touched after a result.
        int[][] held = {{female, male}, {female, female}, {male, male}};
        // Inclusive bounds of the percentage for each pairing.
        int[] lowest = {45, 5, 5};
        int[] highest = {99, 98, 98};
        for (int i = 0; i < 3; i++) {
            MenuActivity a = open(launch(), i);
            int result = measure(a);
            assertTrue(result + "%", lowest[i] <= result && result <= highest[i]);
            String shown = text(a);
            // After a result, lifting and touching again shows the held images but keeps the
            // result and starts no new countdown.
            touch(a.Start1, MotionEvent.ACTION_UP);
            touch(a.Start3, MotionEvent.ACTION_UP);
            touch(a.Start1, MotionEvent.ACTION_DOWN);
            assertEquals(held[i][0], image(a.Start1));
            assertEquals(held[i][1], image(a.Start3));
            assertEquals(shown, text(a));
        }
    }

    @Test
    public void liftingAFingerOrTouchingTooEarlyGivesNoResult() {
        MenuActivity a = open(launch(), 0);
        // Each order is tried, so either finger leaving cancels the countdown.
        ImageView[][] liftOrders = {{a.Start1, a.Start3}, {a.Start3, a.Start1}};
        for (ImageView[] lift : liftOrders) {
            touch(a.Start1, MotionEvent.ACTION_DOWN);
            touch(a.Start3, MotionEvent.ACTION_DOWN);
            wait(1000);
            touch(lift[0], MotionEvent.ACTION_UP);
            assertEquals(PROMPT, text(a));
            // No result appears even after the full 4 seconds would have passed.
            wait(4000);
            assertEquals(PROMPT, text(a));
            assertEquals(R.drawable.white_circle, image(a.Start2));
            // The second finger is lifted so the next round starts with no fingers down.
            touch(lift[1], MotionEvent.ACTION_UP);
        }

        MenuActivity early = launch();
        // The tap waits only 100 ms, so the touches come while back is still growing and must be
        // ignored.
        tap(early.Start1);
        touch(early.Start1, MotionEvent.ACTION_DOWN);
        touch(early.Start3, MotionEvent.ACTION_DOWN);
        wait(5000);
        assertEquals(PROMPT, text(early));
        assertEquals(R.drawable.white_circle, image(early.Start2));
    }

    @Test
    public void interstitialShowsTwoSecondsAfterTheResultAndTheNextIsRequested() {
        MenuActivity a = open(launch(), 0);
        measure(a);
        // At 1900 ms after the result nothing is shown yet; by 2000 ms the ad is shown and a new
        // one is loaded.
        wait(1900);
        assertEquals(List.of("loaded"), interstitialLog());
        wait(100);
        assertEquals(List.of("loaded", "shown", "loaded"), interstitialLog());
    }

    @Test
    public void backRestoresTheMenuAndASecondMeasurementNeedsBothFingers() {
        MenuActivity a = open(launch(), 0);
        measure(a);
        touch(a.Start1, MotionEvent.ACTION_UP);
        touch(a.Start3, MotionEvent.ACTION_UP);

        touch(a.back, MotionEvent.ACTION_DOWN);
        // The back control shrinks to 90% while pressed.
        assertEquals(0.9f, a.back.getScaleX(), 0);
        touch(a.back, MotionEvent.ACTION_UP);
        wait(1000);
        for (int i = 0; i < 3; i++) {
            assertEquals(MENU[i], image(starts(a)[i]));
        }
        assertEquals(View.INVISIBLE, a.main_text.getVisibility());
        // Back is scaled to zero after closing, and a touch on it changes nothing.
        assertEquals(0f, a.back.getScaleX(), 0);
        touch(a.back, MotionEvent.ACTION_DOWN);
        assertEquals(0f, a.back.getScaleX(), 0);
        touch(a.back, MotionEvent.ACTION_UP);

        // Reopens on the same activity with the second pairing.
        open(a, 1);
        String shown = text(a);
        touch(a.Start1, MotionEvent.ACTION_DOWN);
        // Five seconds with one finger gives no countdown and no result.
        wait(5000);
        assertEquals(shown, text(a));
        assertEquals(R.drawable.white_circle, image(a.Start2));
        touch(a.Start1, MotionEvent.ACTION_UP);
        // Measuring again with both fingers runs the full countdown from 4.
        measure(a);
    }
}
