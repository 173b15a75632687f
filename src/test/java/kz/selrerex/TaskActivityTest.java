/*
 * Drives TaskActivity under Robolectric through puzzles from chosen categories. The open method
 * stores the category, hint and rotation preferences and builds the screen, next clicks Next until
 * a fitting task shows, and play taps a move's two squares on the task view. The wrongMove method
 * finds a legal four-character move other than the expected first one. The tests check errors,
 * points and hints, the solved dialog, the engine's answer once the scripted line ends, promotion
 * through the dialog, and the settings and results screens reached from the menu.
 */
package kz.selrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kz.selrerex.engine.Move;
import kz.selrerex.engine.Searcher;
import kz.selrerex.engine.Task;
import kz.selrerex.engine.Util;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private TaskActivity act;

    private TaskActivity open(String category, boolean hints, boolean rotate) {
        // Search output is turned off and the preferences are committed before the build, so setup
        // reads them.
        Searcher.setThinkingOutputOn(false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tasks_list", category).putBoolean("hints_checkbox", hints)
                .putBoolean("rotate_checkbox", rotate).commit();
        return act = Robolectric.buildActivity(TaskActivity.class).setup().get();
    }

    /** Next until the task is of the given side and opens with a promotion, or has none. */
    private Task next(int side, boolean promo) {
        // The loop goes on while the side differs or the moves do not fit. With promo, the first
        // user move must have five characters, such as e2e1q; without it, every user move must
        // have exactly four, which is checked by the joined length equalling four times the count.
        // The category must hold such a task, or the loop never ends.
        while (act.tView.task.side != side || (promo ? act.tView.task.userMoves[0].length() != 5
                : String.join("", act.tView.task.userMoves).length() != act.tView.task.userMoves.length * 4))
            TestViews.click(act, act.getString(R.string.next));
        return act.tView.task;
    }

    private void play(String move) {
        // s2bit turns a square name into its bit index, e2 being 12 as in MainActivityTest.
        MainActivityTest.tap(act.tView, Util.s2bit(move.substring(0, 2)));
        MainActivityTest.tap(act.tView, Util.s2bit(move.substring(2, 4)));
    }

    private String wrongMove(Task task) {
        for (Move m : act.tView.curBoard.allMoves()) {
            String s = m.toString().trim();
            // A move is chosen when it has four characters (no promotion), differs from the first
            // user move and is accepted by getValidMove as legal; if none is found, the test
            // fails.
            if (s.length() == 4 && !s.equals(task.userMoves[0]) && act.tView.curBoard.getValidMove(s) != null) return s;
        }
        throw new AssertionError();
    }

    @Test
    public void scriptedLineIsPlayedAndSolved() {
        open("12", true, false);
        Task task = next(0, false);
        assertEquals(task.getQuest() + " White to move", act.txt1.getText().toString());
        assertEquals(task.level + "", act.txt2.getText().toString());
        assertEquals("+-", act.txt3.getText().toString());
        String wrong = wrongMove(task);
        // The same wrong move is tried twice and each try is refused, so White stays to move with
        // two errors counted and one point below the level.
        play(wrong);
        play(wrong);
        assertEquals("Wrong move", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text)).getText().toString());
        assertEquals(2, task.errors);
        assertEquals(task.level - 1, task.points);
        assertEquals(0, act.tView.curBoard.side);
        // Only the even indexes are the player's moves; the odd ones are not tapped, and a second
        // on the looper clock gives the screen time to play them.
        for (int i = 0; i < task.userMoves.length; i += 2) {
            play(task.userMoves[i]);
            if (i == 0) assertEquals("!", act.txt4.getText().toString());
            MainActivityTest.idle(1000);
        }
        assertTrue(act.tView.task.solved);
        // The title shows level - 1 of level points, matching the two errors above.
        assertEquals(String.format("Solved! %d of %d points", task.level - 1, task.level),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(task.info, act.text3.getText().toString());
        assertFalse(act.btn3.isEnabled());
    }

    @Test
    public void pastTheScriptTheEngineAnswers() throws InterruptedException {
        open("8", false, false);
        while (!act.tView.task.quest.equals("Win")) TestViews.click(act, act.getString(R.string.next));
        Task task = act.tView.task;
        for (int i = 0; i < task.userMoves.length; i += 2) {
            play(task.userMoves[i]);
            MainActivityTest.idle(1000);
        }
        assertTrue(task.solved);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // past the script any legal move is played, and the engine answers it
        int side = act.tView.curBoard.side;
        play(wrongMove(task));
        // Moves are counted as the words of debut_line, which is one longer after the engine's
        // reply.
        int moves = act.tView.curBoard.debut_line.split(" ").length;
        MainActivityTest.idle(1000);
        // the engine thinks on its own thread while the screen waits for it
        assertEquals(TaskView.STATUS_WAIT, act.tView.status);
        assertEquals(moves, act.tView.curBoard.debut_line.split(" ").length);
        // Polls until the status goes from STATUS_WAIT to STATUS_GAME; the player is then to move
        // again.
        MainActivityTest.waitFor(() -> act.tView.status == TaskView.STATUS_GAME);
        assertEquals(side, act.tView.curBoard.side);
        assertEquals(moves + 1, act.tView.curBoard.debut_line.split(" ").length);
    }

    @Test
    public void oddTaskKeepsItsFirstMoveAfterAWrongOne() {
        open("0", false, false);
        Task task = next(0, false);
        // oddity is set by hand before any move is played.
        task.oddity = 1;
        play(wrongMove(task));
        assertEquals(1, task.errors);
        // The wrong move is counted, but index stays 0, so the expected first move is still the
        // one to play.
        assertEquals(0, task.index);
        play(task.userMoves[0]);
        // The right move then advances index to 1 and passes the turn to Black.
        assertEquals(1, task.index);
        assertEquals(1, act.tView.curBoard.side);
    }

    @Test
    public void hintsNextAndRepeat() {
        open("0", false, false);
        // With hints off both buttons are disabled, so the screen is opened again with hints on.
        assertFalse(act.btn3.isEnabled() || act.btn4.isEnabled());
        open("0", true, false);
        Task task = next(0, false);
        TestViews.click(act, "?");
        // The hint marks the first move's start square in tView.to, whose y counts rows from the
        // top, so x + (7 - y) * 8 is the bit index; e2 at x 4, y 6 gives 4 + 8 = 12.
        assertEquals(Util.s2bit(task.userMoves[0].substring(0, 2)), act.tView.to.x + (7 - act.tView.to.y) * 8);
        TestViews.click(act, "? >>");
        // assertSame checks identity: "? >>" makes curBoard the very object board_f, and "<<"
        // makes it board again.
        assertSame(act.tView.board_f, act.tView.curBoard);
        TestViews.click(act, "<<");
        assertSame(act.tView.board, act.tView.curBoard);
        assertEquals(2, task.hints);
        play(task.userMoves[0]);
        assertEquals(1 - task.side, act.tView.curBoard.side);
        TestViews.click(act, act.getString(R.string.repeat));
        // Repeat brings back the same task number with its side to move again, while Next gives a
        // different Task object.
        assertEquals(task.number, act.tView.task.number);
        assertEquals(task.side, act.tView.curBoard.side);
        TestViews.click(act, act.getString(R.string.next));
        assertNotSame(task, act.tView.task);
    }

    @Test
    public void promotionAsksForThePieceAndRotateTurnsBlackTasks() {
        open("2", false, true);
        // Category 2 with rotation on: a Black task whose first move promotes is shown with the
        // board turned, that is, with rotation false.
        Task task = next(1, true);
        assertFalse(act.tView.rotation);
        String move = task.userMoves[0];
        play(move);
        assertTrue(act.dlgPromotion.isShowing());
        // The list index follows Q, R, B, N and is picked by the move's fifth letter uppercased,
        // so e2e1q gives 0.
        int item = "QRBN".indexOf(Character.toUpperCase(move.charAt(4)));
        act.dlgPromotion.getListView().performItemClick(null, item, item);
        act.dlgPromotion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button confirms the choice, and idling runs what it posted; no error means
        // the chosen piece matched, and White is to move.
        assertEquals(0, task.errors);
        assertEquals(0, act.tView.curBoard.side);
    }

    @Test
    public void menuOpensSettingsAndResultsThatClear() {
        open("0", false, false);
        // Menu item 0 starts SettingsActivity and item 1 starts Results.
        shadowOf(act).clickMenuItem(0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(SettingsActivity.class).setup();
        play(wrongMove(act.tView.task));
        shadowOf(act).clickMenuItem(1);
        assertEquals(Results.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Results results = Robolectric.buildActivity(Results.class).setup().get();
        ListAdapter list = ((ListView) results.findViewById(R.id.list)).getAdapter();
        // Results lists 13 rows whose first is All tasks; with the wrong move recorded its a3
        // value is not 0.00, and Clear sets it to 0.00 in the same adapter.
        assertEquals(13, list.getCount());
        assertEquals("All tasks", ((Map<?, ?>) list.getItem(0)).get("a1"));
        assertFalse("0.00".equals(((Map<?, ?>) list.getItem(0)).get("a3")));
        results.findViewById(R.id.buttonClear).performClick();
        assertEquals("0.00", ((Map<?, ?>) list.getItem(0)).get("a3"));
    }
}
