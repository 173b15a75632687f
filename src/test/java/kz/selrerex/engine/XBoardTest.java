/*
 * Runs the xboard front end on scripted standard input and captures standard output. In force mode
 * two moves are entered and one is taken back, and then go must make the engine print a move.
 * Input ends after go, so main must return within the timeout for the assertions to run.
 */
package kz.selrerex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XBoardTest
{
	@Test(timeout = 30000)
	public void goAnswersAfterForceAndTheEndOfInputEnds() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Searcher.setThinkingOutputOn(false);
		try {
			System.setIn(new ByteArrayInputStream("force\ne2e4\ne7e5\nundo\ngo\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			pXBoard.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("move "));
		// the move taken back is not in the game's record
		assertEquals("e2e4", pXBoard.game.board.debut_line.split(" ")[0]);
		// The two entries are e2e4 and the engine's reply to it.
		assertEquals(2, pXBoard.game.board.debut_line.split(" ").length);
	}
}
