/*
 * Converts between a text position and the Board's bitboards. loadFen expands the piece field into
 * the 64-character vb buffer, rank 8 first, then writes each letter into bb and pos through the
 * same rank mirror Eval uses. saveFen and toString go the other way, from bb back to text. vb is
 * scratch space that loadFen and toString both overwrite, and the String constructor calls
 * board.init only after loadFen has filled the bitboards.
 */
package kz.selrerex.engine;

public class Fen extends BitUtil implements Const 
{
	private char[] vb = new char[64];
	public Board board = new Board();

	public Fen(String sfen) {
		loadFen(sfen);
		board.init();
	}

	/**
	 * Creates new instance of the Fen taking the side to move from a given board
	 * */
	public Fen(Board board) {
		this.board.side = board.side;
		for (int k = 0; k < 64; k++) vb[k] = '.';
	}

	public String toString() {
		String posn = "";
		int i, j, k;
		char c;

		for (k = 0; k < 64; k++) vb[k] = '.';
		for (i = 0; i <= 1; i++) {
			for (j = 1; j < 7; j++) {
				for (k = 0; k < 64; k++) {
					c = pieces[j];
					// Adding 32 turns an ASCII uppercase letter into lowercase, marking black
					// pieces.
					if (i == 1) c += 32;
					// vb is filled rank 8 first, so bit k lands at 56 - k/8*8 + k%8; bit 0 goes to
					// vb[56], the start of the last printed row.
					if ((board.bb[i][j] & Bit(k)) != 0)
						vb[56 - k / 8 * 8 + (k % 8)] = c;
				}
			}
		}
		for (k = 0; k < 64; k++) {
			if (k % 8 == 0) posn += "\r\n";
			posn += vb[k] + " ";
		}
		posn += "\r\n";
		return posn;
	}

	/**
	 * Shows the board in terminal
	 * */
	public void show() {
		System.out.println(this.toString());
	}

	/**
	 * Loads the position from string and sets up the bitboards
	 * */
	public boolean loadFen(String sfen) {
		String p = "";
		String[] aFen = sfen.split("/");
		int i, j, k, m, sp;
		char c;

		try {
			// Side is 0 when " w" appears anywhere in the string, otherwise 1.
			board.side = (sfen.indexOf(" w") > -1) ? 0 : 1;

			for (m = i = 0; i < aFen.length; i++) {
				p += "\r\n";
				j = 0;
				while (j < aFen[i].length()) {
					c = aFen[i].charAt(j);
					if (c == ' ') break;
					// Letters are pieces; anything below 'A' is read as a digit giving a run of
					// empty squares. Example: "3p4" gives three dots, p, then four dots.
					if (c >= 'A') {
						p += c + " ";
						vb[m++] = c;
					} else {
						// Subtracting 48 gives the digit value, since '0' is character 48.
						int n = c - 48;
						for (k = 0; k < n; k++) {
							p += ". ";
							vb[m++] = '.';
						}
					}
					j++;
				}
			}
			// At least eight '/'-separated fields are needed; with fewer, the index error is
			// caught below and false is returned.
			sp = aFen[7].indexOf(" ");
			p += "  " + aFen[7].charAt(sp + 1);
			p += "\r\n";

			// All bitboards are zeroed before the new pieces are ORed in, so nothing in bb
			// survives from an earlier position.
			for (i = 0; i < board.bb.length; i++)
				for (j = 0; j < board.bb[i].length; j++)
					board.bb[i][j] = 0;
			for (k = 0; k < 64; k++) {
				j = 56 - (k / 8) * 8 + (k % 8);
				long shift = 1l << j;

				if (vb[k] == 'p') {
					board.bb[1][1] |= shift;
					// pos codes a black piece as the white code plus 8 (9 to 14 against 1 to 6).
					board.pos[j] = 9;
				} else if (vb[k] == 'n') {
					board.bb[1][2] |= shift;
					board.pos[j] = 10;
				} else if (vb[k] == 'b') {
					board.bb[1][3] |= shift;
					board.pos[j] = 11;
				} else if (vb[k] == 'r') {
					board.bb[1][4] |= shift;
					board.pos[j] = 12;
				} else if (vb[k] == 'q') {
					board.bb[1][5] |= shift;
					board.pos[j] = 13;
				} else if (vb[k] == 'k') {
					board.bb[1][6] |= shift;
					board.pos[j] = 14;
				} else if (vb[k] == 'P') {
					board.bb[0][1] |= shift;
					board.pos[j] = 1;
				} else if (vb[k] == 'N') {
					board.bb[0][2] |= shift;
					board.pos[j] = 2;
				} else if (vb[k] == 'B') {
					board.bb[0][3] |= shift;
					board.pos[j] = 3;
				} else if (vb[k] == 'R') {
					board.bb[0][4] |= shift;
					board.pos[j] = 4;
				} else if (vb[k] == 'Q') {
					board.bb[0][5] |= shift;
					board.pos[j] = 5;
				} else if (vb[k] == 'K') {
					board.bb[0][6] |= shift;
					board.pos[j] = 6;
				}
			}

		} catch (RuntimeException e) {
			// Any runtime error while parsing, such as more than 64 squares for vb, prints the
			// partial board text kept in p and returns false.
			System.out.println("Load error: Wrong FEN " + e.toString());
			System.out.println(p);
			return false;
		}
		return true;
	}

	/**
	 * @return String representing Fen of bitboard position
	 * */
	public String saveFen() {
		String sfen = "", s = "";
		int i, k, j, m;
		char c;

		// Builds s as 64 characters, with '1' for each empty square and '/' after every eighth,
		// for 72 characters including a trailing '/'.
		for (i = 0; i < 64; i++) {
			m = 56 - (i / 8) * 8 + (i % 8);
			c = '1';
			for (j = 0; j < 2; j++) {
				for (k = 1; k < 7; k++) {
					if ((board.bb[j][k] & Bit(m)) != 0) {
						if (j == 1) c = new String(""+pieces[k]).toLowerCase().charAt(0);
						else c = pieces[k];
					}
				}
			}
			s += c;
			if ((i + 1) % 8 == 0) s += "/";
		}

		int counter = 0;

		// Stopping one short of the end drops that trailing '/'. Runs of '1' become their count;
		// for example, "1111p111/" yields "4p3/".
		for (i = 0; i < s.length() - 1; i++) {
			c = s.charAt(i);
			if (c == '1') {
				counter++;
			} else {
				if (counter > 0) {
					sfen += counter;
					counter = 0;
				}
				sfen += c;
			}
		}
		// The empty squares that end the last rank
		if (counter > 0) sfen += counter;

		// Only the side to move is appended after the piece field.
		return sfen + (board.side == 0 ? " w" : " b");
	}
}
