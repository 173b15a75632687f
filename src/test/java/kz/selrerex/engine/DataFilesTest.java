/*
 * Checks the opening and puzzle data files against the engine by reading each row from
 * src/main/res/raw and replaying its moves on a Board. A failure names the row and the move.
 * Opening rows start from the initial position. Puzzle rows start from the Task's FEN, and a
 * scripted user move that mates must be the only mating move in that position.
 */
package kz.selrerex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * Replays every row of raw/book.txt and raw/taskbook.txt with the engine's own Board.
 */
public class DataFilesTest {

    private static List<String> rows(String name) throws Exception {
        return Files.readAllLines(Paths.get("src/main/res/raw", name), StandardCharsets.UTF_8);
    }

    /**
     * A move that getValidMove cannot match gives null, and a false result from makeMove also
     * fails the test.
     */
    private static void play(Board b, String move, String row) {
        Move m = b.getValidMove(move);
        assertNotNull(row + " | " + move, m);
        assertTrue(row + " | " + move, b.makeMove(m));
    }

    private static boolean mated(Board b) {
        return Util.rslt(b).equals("  Mate");
    }

    @Test
    public void bookRowsReplayFromTheStart() throws Exception {
        List<String> rows = rows("book.txt");
        assertTrue(rows.size() >= 24);
        for (String row : rows) {
            // single spaces and no trailing space: Book.findMove cuts 4 characters after a prefix
            assertEquals(row, row.trim().replaceAll("\\s+", " "), row);
            Board b = new Board(Const.initfen);
            for (String move : row.split(" ")) play(b, move, row);
        }
    }

    @Test
    public void taskRowsReplayAndEachMateIsTheOnlyMate() throws Exception {
        List<String> rows = rows("taskbook.txt");
        assertTrue(rows.size() >= 200);
        int wins = 0;
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.get(i);
            Task task = new Task(row, i);
            Board b = new Board(task.fen);
            assertEquals(row, task.side, b.side);
            String[] moves = task.userMoves;
            for (int j = 0; j < moves.length; j++) {
                // Even indexes (0, 2, 4…) are the user's moves. Odd ones are the replies, which
                // are only replayed.
                if (j % 2 == 0) {
                    // the user's move: if it mates, no other legal move may mate
                    int mates = 0;
                    boolean scripted = false;
                    for (Move m : b.allMoves()) {
                        if (b.makeMove(m) && mated(b)) {
                            mates++;
                            scripted |= m.toString().trim().equals(moves[j]);
                        }
                        // undoMove runs after every candidate, whatever makeMove returned, so the
                        // position is restored before the next try and before the scripted move is
                        // played.
                        b.undoMove();
                    }
                    // This is checked only when the scripted move itself mates, so a non-mating
                    // user move may stand beside other mating moves.
                    if (scripted) assertEquals(row + " | " + moves[j], 1, mates);
                }
                play(b, moves[j], row);
            }
            if (task.quest.equals("Win")) {
                // play goes on: no mate, and the user (not to move now) has at least a piece more
                wins++;
                assertFalse(row, mated(b));
                assertTrue(row, -Eval.eval(b) >= Const.power[2]);
            } else {
                assertTrue(row, mated(b));
            }
        }
        // At least three rows must be "Win" puzzles.
        assertTrue(wins >= 3);
    }
}
