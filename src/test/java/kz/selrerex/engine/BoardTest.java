package kz.selrerex.engine;

import static org.junit.Assert.assertEquals;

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
			if (b.makeMove(m)) {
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
		assertEquals(8902, perft(b, 3));
		b = new Board("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq -");
		assertEquals(48, perft(b, 1));
		assertEquals(2039, perft(b, 2));
	}

	@Test
	public void resultTellsMateFromStalemate() {
		assertEquals("  Mate", Util.rslt(new Board("7k/6Q1/6K1/8/8/8/8/8 b")));
		assertEquals("  Draw", Util.rslt(new Board("7k/5Q2/6K1/8/8/8/8/8 b")));
	}

	@Test
	public void answerFindsMateInOne() {
		Searcher.setThinkingOutputOn(false);
		Searcher s = new Searcher(new Board("7k/8/6K1/8/8/8/8/1Q6 w"));
		s.maxTime = 1000;
		assertEquals("b1b8", s.answer(null).toString().trim());
	}

	@Test
	public void repsSeesRepeatedPosition() {
		Board b = new Board(Const.initfen);
		b.undoMove();
		for (String s : new String[] { "g1f3", "g8f6", "f3g1", "f6g8" }) {
			assertEquals(0, b.reps());
			b.makeMove(b.getValidMove(s));
		}
		assertEquals(1, b.reps());
	}
}
