package com.renrotia.love;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Starts MenuActivity as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static MenuActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renrotia.love");
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<String> interstitialLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            lines.add(item.msg.split(" ")[0]);
        }
        return lines;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launcherIntentOpensTheMenu() {
        MenuActivity a = launch();
        // 1920 px at 480 dpi: 140 / (480 / 1920 * 3.5) = 160 dp, 480 px at density 3.
        ImageView[] starts = {a.Start1, a.Start2, a.Start3};
        int[] images = {R.drawable.start_button1, R.drawable.start_button2, R.drawable.start_button3};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, starts[i].getVisibility());
            assertEquals(images[i], image(starts[i]));
            assertEquals(480, starts[i].getLayoutParams().width);
        }
        assertEquals(View.INVISIBLE, a.main_text.getVisibility());
        assertEquals(View.INVISIBLE, a.back.getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(List.of("loaded"), interstitialLog());
    }
}
