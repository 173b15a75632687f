package kz.selrerex.engine;

import java.util.Random;

/**
 * Zobrist keys. Key 0 of castle and ep is 0, so no rights and no e.p. square add nothing.
 */
public class Z extends BitUtil
{
	static final long[][][] piece = new long[2][7][64];
	static final long[] castle = new long[16];
	static final long[] ep = new long[64];
	static final long side;

	static {
		Random r = new Random(20240601);
		for (int c = 0; c < 2; c++)
			for (int p = 1; p < 7; p++)
				for (int k = 0; k < 64; k++) piece[c][p][k] = r.nextLong();
		for (int k = 1; k < 64; k++) ep[k] = r.nextLong();
		for (int k = 1; k < 16; k++) castle[k] = r.nextLong();
		side = r.nextLong();
	}

	/**
	 * Key of the pieces, the side to move, the castling rights and the e.p. square.
	 */
	public static long hash(Board brd) {
		long h = brd.side == 1 ? side : 0;
		for (int c = 0; c < 2; c++)
			for (int p = 1; p < 7; p++)
				for (long b = brd.bb[c][p]; b != 0; b &= b - 1) h ^= piece[c][p][getLBit(b)];
		return h ^ castle[brd.castle] ^ ep[brd.ep_square];
	}
}
