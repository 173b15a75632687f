/*
 * Tests the engine without Android. perft counts legal move paths from two positions, checking the
 * incremental hash against a full Z.hash and checking that each undo restores it. Other tests
 * cover mate against stalemate, a mate-in-one search, repetition counting, a rook-file score, a
 * FEN round trip and move equality. The rest cover book lookups, task loading, Util's bit strings
 * and saving a file.
 */
package kz.selrerex.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BoardTest
{
	/**
	 * Counts the legal leaf positions; every move must keep hash equal to Z.hash, and every
	 * take-back must bring the hash back.
	 */
	private long perft(Board b, int depth) {
		if (depth == 0) return 1;
		long n = 0, h = b.hash;
		for (Move m : b.allMoves()) {
			// makeMove leaves even an illegal move made, so undoMove runs after every move, not
			// only after the legal ones that are counted.
			if (b.makeMove(m)) {
				// The hash that makeMove updates step by step must equal one built from scratch.
				assertEquals(Z.hash(b), b.hash);
				n += perft(b, depth - 1);
			}
			b.undoMove();
			assertEquals(h, b.hash);
		}
		return n;
	}

	@Test
	public void perftCountsMovesAndRestoresHash() {
		Board b = new Board(Const.initfen);
		assertEquals(20, perft(b, 1));
		assertEquals(400, perft(b, 2));
		// 20, 400 and 8902 are the well-known counts from the start position; the second position,
		// with castling, e.p. and promotions, must give 48 and 2039.
		assertEquals(8902, perft(b, 3));
		b = new Board("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq -");
		assertEquals(48, perft(b, 1));
		assertEquals(2039, perft(b, 2));
	}

	@Test
	public void resultTellsMateFromStalemate() {
		// With the queen on g7, guarded by the king, Black is mated. With the queen on f7, the
		// king on h8 is not in check but has no free square, so the result is a draw.
		assertEquals("  Mate", Util.rslt(new Board("7k/6Q1/6K1/8/8/8/8/8 b")));
		assertEquals("  Draw", Util.rslt(new Board("7k/5Q2/6K1/8/8/8/8/8 b")));
	}

	@Test
	public void answerFindsMateInOne() {
		Searcher.setThinkingOutputOn(false);
		Searcher s = new Searcher(new Board("7k/8/6K1/8/8/8/8/1Q6 w"));
		s.maxTime = 1000;
		// Qb8 checks along the eighth rank while the king on g6 covers g7 and h7, so it mates.
		assertEquals("b1b8", s.answer(null).toString().trim());
	}

	@Test
	public void repsSeesRepeatedPosition() {
		Board b = new Board(Const.initfen);
		// undoMove with no move made must do nothing.
		b.undoMove();
		// The knights go out and back; every position is new until the fourth move restores the
		// start, which stood once before within the last four plies.
		for (String s : new String[] { "g1f3", "g8f6", "f3g1", "f6g8" }) {
			assertEquals(0, b.reps());
			b.makeMove(b.getValidMove(s));
		}
		assertEquals(1, b.reps());
	}

	@Test
	public void evalFenAndMoveSeeTheTopSquares() {
		// both rooks stand on open h-files, h8 being bit 63
		assertEquals(0, Eval.rookOpenFile(new Board("4k2r/8/8/8/8/8/8/4K2R w").bb));
		assertEquals("r3k2r/8/8/8/8/8/8/R4RK1 w", new Fen("r3k2r/8/8/8/8/8/8/R4RK1 w").saveFen());
		// Moves that differ only in the promotion piece must not be equal.
		assertNotEquals(new Move(52, 60, Const.QUEEN, 0), new Move(52, 60, Const.BISHOP, 0));
	}

	@Test
	public void bookUsesEveryMatchingRowUpToItsEnd() {
		Book book = new Book();
		book.openings = Arrays.asList("g1f3 ", "g1f3 g8f6", "e2e4 e7e5", "e2e4 c7c5", "d2d4 d7d5");
		Set<String> seen = new HashSet<>();
		// Lookups take the line played so far with a trailing space; for e2e4 both stored replies
		// must turn up in 100 random tries.
		for (int i = 0; i < 100; i++) seen.add(book.findMove("e2e4 "));
		assertEquals(new HashSet<>(Arrays.asList("e7e5", "c7c5")), seen);
		assertEquals("d7d5", book.findMove("d2d4 "));
		assertEquals("g8f6", book.findMove1("g1f3 "));
		assertNull(book.findMove("g1f3 g8f6"));
		// A task row whose fields are separated by semicolons; copy from a row whose moves are
		// only f5f4 must replace userMoves.
		String row = "1;8/8/k7/5r2/5P2/8/3npKp1/7r b;e2e1q f2g2 e1g1;Mate in 2;2;i;s;0;PECT;-+";
		book.loadTasks(new ByteArrayInputStream(row.getBytes()));
		Task task = book.getTask();
		assertNotNull(task);
		task.copy(new Task(row.replace("e2e1q f2g2 e1g1", "f5f4"), 1));
		assertArrayEquals(new String[] { "f5f4" }, task.userMoves);
	}

	@Test
	public void utilWritesEveryBitAndSavesAPlainFileName() {
		// Both end bits of the long are shown; for the int, bit 31 is written last, and
		// int2string8(1) writes bit 0 first.
		assertEquals("10000000 00000000 00000000 00000000 00000000 00000000 00000000 00000001",
				Util.long2stringExt(Long.MIN_VALUE + 1));
		assertEquals("00000000 00000000 00000000 00000001", Util.int2stringExt(Integer.MIN_VALUE));
		assertEquals("10000000", Util.int2string8(1));
		assertEquals("FFFFFFFFFFFFFFFF", Util.toHex(-1));
		// The file is written to the working directory and deleted in finally, even when an
		// assertion fails.
		File file = new File("saved-by-BoardTest.txt");
		try {
			Util.saveFile(file.getName(), "e2e4");
			assertEquals(Arrays.asList("e2e4"), Util.getFile(file.getName()));
		} finally {
			file.delete();
		}
	}
}
