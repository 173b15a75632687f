/*
 * Opens the final-task screen under Robolectric with stored board and piece styles, checks that
 * its board view took both, and draws it to an off-screen bitmap. It then taps a square, clicks
 * the button labelled with the back string and presses system back, and expects TaskActivity to be
 * the next screen started.
 */
package kz.selrerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalTaskActivityTest {

    @Test
    public void opensDrawsInThePlayersStylesAndGoesBackToThePuzzles() {
        // commit writes synchronously, so both values are stored before setup makes the activity
        // read them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("boardstyle_list", "3").putString("piecestyle_list", "2").commit();
        FinalTaskActivity act = Robolectric.buildActivity(FinalTaskActivity.class).setup().get();
        assertEquals("3", act.bView.boardStyle);
        assertEquals("2", act.bView.pieceStyle);
        act.bView.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        MainActivityTest.tap(act.bView, 12);
        TestViews.click(act, act.getString(R.string.back));
        act.onBackPressed();
        assertEquals(TaskActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
