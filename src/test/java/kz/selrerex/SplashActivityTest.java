/*
 * Checks the launcher screen under Robolectric. The start method builds whatever activity an
 * intent names. The click method builds a new splash, clicks one of its buttons and builds the
 * screen that the click asked for, while label reads a button's text.
 */
package kz.selrerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as a launcher does (the README's start command) and prints what it shows. */
    @Test
    public void launcher() throws Exception {
        // The package manager's launch intent for the app package decides which activity opens, so
        // this checks the manifest's launcher entry as well as the two button labels.
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("kz.selrerex"));
        String shown = splash.getClass().getSimpleName() + ": [" + label(splash, R.id.dummy_button)
                + "] [" + label(splash, R.id.dummy_button2) + "]";
        // The text is printed so a run shows what the launcher displays, then compared exactly.
        System.out.println(shown);
        assertEquals("SplashActivity: [Play] [Puzzles]", shown);
    }

    @Test
    public void playStartsGameAndPuzzlesStartPuzzles() throws Exception {
        assertEquals(MainActivity.class, click(R.id.dummy_button).getClass());
        assertEquals(TaskActivity.class, click(R.id.dummy_button2).getClass());
    }

    /** Clicks a button of the Splash and opens the screen that the click starts. */
    private static Activity click(int button) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(button).performClick();
        // getNextStartedActivity returns the intent the click recorded; Robolectric does not
        // launch that activity by itself, so it is built here.
        return start(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // The class named by the intent's component is loaded and must extend Activity, or
        // asSubclass throws ClassCastException.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static CharSequence label(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText();
    }
}
