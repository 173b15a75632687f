/*
 * Drives MainActivity under Robolectric as a player would, then checks the texts, the side to move
 * and the move list. Moves are made by tapping squares on the board view, buttons are clicked by
 * their text, and the new-game dialog is answered. Before each test, setUp turns search output
 * off, stores seconds_list as 1 and builds a fresh activity. The engine answers on another thread:
 * idle moves the main looper's clock so the timer task runs, and waitFor keeps running main-looper
 * tasks until the view stops thinking.
 */
package kz.selrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Searcher;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity act;

    @Before
    public void setUp() {
        Searcher.setThinkingOutputOn(false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("seconds_list", "1").commit();
        // setup runs create, start and resume, so the activity has already read the stored
        // preferences when act is taken.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
    }

    /** Taps the square (0 = a1) where the board shows it. */
    static void tap(ChessView v, int square) {
        // x is the file and y counts rows from the top, so with rotation set, a1 (0) lands at x 0,
        // y 7. Without rotation both are mirrored: e7 (52) gives x 4, y 1, which becomes x 3, y 6.
        int x = square % 8, y = 7 - square / 8;
        if (!v.rotation) { x = 7 - x; y = 7 - y; }
        // Only an ACTION_DOWN is sent, at the centre of the square, with v.w used as the side of
        // one square in pixels.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * v.w + v.w / 2, y * v.w + v.w / 2, 0));
    }

    private void play(int from, int to) {
        tap(act.bView, from);
        tap(act.bView, to);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the engine's thread hands to the UI thread until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 3000 rounds of 10 ms, about 30 s in all. Sleeping lets the engine
        // thread work, and idling runs what it posted; the assertion after the loop fails the test
        // on timeout.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The timer fires after 1 s and the engine's answer arrives. */
    private void engineAnswers() throws InterruptedException {
        // This moves the looper's clock, not real time, so it returns at once and runs any task
        // that is due within the second.
        idle(1000);
        waitFor(() -> !act.bView.thinking);
    }

    private void newGame(int button) {
        TestViews.click(act, " * ");
        // The latest dialog is the one the click just showed; idling after the button click runs
        // whatever that button posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerMoveIsAnsweredByTheEngine() throws InterruptedException {
        assertEquals("White move ", act.txt1.getText().toString());
        assertEquals("You - Engine", act.text3.getText().toString());
        play(12, 36);   // e2e5 is no move
        assertEquals(0, act.bView.curBoard.side);
        play(12, 28);   // e2e4
        // The status changes as soon as the player's move is made, before the engine's timer has
        // fired.
        assertEquals("Thinking... ", act.txt1.getText().toString());
        engineAnswers();
        assertEquals("White move ", act.txt1.getText().toString());
        assertEquals(0, act.bView.curBoard.side);
        assertTrue(act.text2.getText().toString().startsWith("1. e2e4 "));
        assertFalse(act.txt2.getText().toString().isEmpty());
    }

    @Test
    public void gameSaysWhoWonWhenTheEngineHasNoMove() throws InterruptedException {
        // The board is replaced directly: White's queen f7 and king g6 face the king on h8, so
        // f7g7 (53 to 54) mates and the engine has no move.
        act.bView.curBoard = new Board("7k/5Q2/6K1/8/8/8/8/8 w");
        play(53, 54);   // Qg7 mate
        engineAnswers();
        assertEquals("End game. White won", act.txt1.getText().toString());
        TestViews.click(act, " ? ");    // no hint to give
        // With the game over, the hint button sets no move on the view.
        assertNull(act.bView.move);
    }

    @Test
    public void engineThinksOffTheUiThread() throws InterruptedException {
        act.bView.curBoard = new Board("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        play(12, 28);   // no book here: the engine searches its whole second
        idle(1000);
        // After one second on the looper clock the search has started, and it is still running
        // here.
        assertEquals("Thinking... ", act.txt1.getText().toString());
        play(52, 36);   // a tap meanwhile plays nothing
        // Side 1 means the engine has not played its reply either.
        assertEquals(1, act.bView.curBoard.side);
        waitFor(() -> !act.bView.thinking);
        assertEquals(0, act.bView.curBoard.side);
        assertEquals("White move ", act.txt1.getText().toString());
    }

    @Test
    public void engineMateShowsTheResultAfterTheMoveList() throws InterruptedException {
        // Black to move, where d8d1 mates the king boxed in behind its own pawns. Running the
        // timer task directly starts the engine without waiting on the clock.
        act.bView.curBoard = new Board("3r2k1/8/8/8/8/8/5PPP/6K1 b");
        act.myTimerTask.run();
        waitFor(() -> !act.bView.thinking);
        // The result is appended after the moves in the move-list text.
        assertTrue(act.text2.getText().toString().endsWith("  Mate"));
    }

    @Test
    public void newGameDialogTurnsTheBoardForBlack() throws InterruptedException {
        newGame(DialogInterface.BUTTON_NEUTRAL);    // Black
        // After choosing Black, Black is to move at once, and the list later numbers Black's first
        // move as "1. ..", so no White move is recorded before it.
        assertFalse(act.bView.rotation);
        assertEquals(1, act.bView.curBoard.side);
        assertEquals("Engine - You", act.text3.getText().toString());
        play(52, 36);   // e7e5 from the bottom of the turned board
        assertEquals(0, act.bView.curBoard.side);
        engineAnswers();
        assertTrue(act.text2.getText().toString().startsWith("1. .. e7e5 2. "));
        newGame(DialogInterface.BUTTON_NEGATIVE);   // White
        // Choosing White gives an unturned board, White to move and an empty debut_line.
        assertTrue(act.bView.rotation);
        assertEquals(0, act.bView.curBoard.side);
        assertEquals("", act.bView.curBoard.debut_line);
        newGame(DialogInterface.BUTTON_POSITIVE);   // Cancel
        // Cancel closes the dialog and leaves the game that was just set up as it is.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, act.bView.curBoard.side);
    }

    @Test
    public void undoTakesBackAndHintDrawsAnArrow() throws InterruptedException {
        TestViews.click(act, " < ");    // nothing to take back yet
        // An undo with nothing to take back must leave White to move.
        assertEquals(0, act.bView.curBoard.side);
        play(12, 28);
        engineAnswers();
        long hash = act.bView.curBoard.hash;
        TestViews.click(act, " ? ");
        assertNotNull(act.bView.move);
        // The hint only shows a move and does not play it, so the hash is unchanged.
        assertEquals(hash, act.bView.curBoard.hash);
        TestViews.click(act, " < ");
        // A single undo takes back only the engine's reply: Black is to move again and debut_line
        // keeps just e2e4 with its trailing space.
        assertEquals(1, act.bView.curBoard.side);
        assertEquals("e2e4 ", act.bView.curBoard.debut_line);
    }

    @Test
    public void settingsAreOpenedFromTheMenuAndReadOnResume() {
        shadowOf(act).clickMenuItem(0);
        // Menu item 0 starts mSettingsActivity; building that activity once checks that its
        // preference screen inflates.
        assertEquals(mSettingsActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(mSettingsActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(act).edit().putString("boardstyle_list", "3")
                .putString("piecestyle_list", "2").commit();
        // Pausing and then resuming makes the activity read the stored styles again without being
        // recreated.
        controller.pause().resume();
        assertEquals("3", act.bView.boardStyle);
        assertEquals("2", act.bView.pieceStyle);
    }
}
