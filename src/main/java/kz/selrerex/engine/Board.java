package kz.selrerex.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The position: bb[color][piece] bitboards with bit 0 = a1, and pos with the piece code of every
 * square. castle holds bits 1 (O-O) and 2 (O-O-O) for white, 4 and 8 for black; ep_square 0
 * means no e.p. square (a1 never is one).
 */
public class Board extends BitUtil implements Const
{
	public long[][] bb = new long[2][7];
	public int[] pos = new int[64];
	public int side;
	public String debut_line = "";
	public Book book = new Book();
	public int[][] hh = new int[64][64];
	public int stage = DEBUT;
	public long hash;
	int castle, ep_square, fifty;
	private History[] his = new History[MAX_LEN];
	private int hply;

	public Board() {
	}

	/**
	 * Placement and side come from Fen; castling rights and e.p. square from the fields after them.
	 */
	public Board(String fen) {
		Fen f = new Fen(fen);
		bb = f.board.bb;
		pos = f.board.pos;
		side = f.board.side;
		String[] a = fen.trim().split(" +");
		for (int i = 0; a.length > 2 && i < a[2].length(); i++)
			if ("KQkq".indexOf(a[2].charAt(i)) >= 0) castle |= 1 << "KQkq".indexOf(a[2].charAt(i));
		if (a.length > 3 && a[3].length() == 2) ep_square = Util.s2bit(a[3]);
		init();
	}

	public void init() {
		hash = Z.hash(this);
		setStage();
	}

	public void setStage() {
		int m = 0;
		for (int p = KNIGHT; p < KING; p++) m += power[p] * countBits(bb[0][p] | bb[1][p]);
		stage = m > 6000 ? DEBUT : m > 2600 ? MITTELSPIEL : ENDSPIEL;
	}

	public Board copy() {
		Board b = new Board();
		Util.copybb(bb, b.bb);
		b.pos = pos.clone();
		b.side = side;
		b.debut_line = debut_line;
		b.book = book;
		b.stage = stage;
		b.hash = hash;
		b.castle = castle;
		b.ep_square = ep_square;
		b.fifty = fifty;
		b.his = new History[his.length];
		for (int i = 0; i < hply; i++) {
			History h = his[i], c = b.push();
			c.hash = h.hash; c.castle = h.castle; c.ep_square = h.ep_square; c.fifty = h.fifty;
			c.piece = h.piece; c.captured = h.captured; c.move.mv = h.move.mv;
		}
		return b;
	}

	private int remove(int sq) {
		int p = pos[sq];
		bb[p >> 3][p & 7] ^= Bit(sq);
		hash ^= Z.piece[p >> 3][p & 7][sq];
		pos[sq] = 0;
		return p;
	}

	private void put(int sq, int p) {
		bb[p >> 3][p & 7] |= Bit(sq);
		hash ^= Z.piece[p >> 3][p & 7][sq];
		pos[sq] = p;
	}

	/**
	 * Castling rights kept when a move starts or ends on sq.
	 */
	private static int keep(int sq) {
		return sq == E1 ? ~3 : sq == H1 ? ~1 : sq == A1 ? ~2 : sq == E8 ? ~12 : sq == H8 ? ~4 : sq == A8 ? ~8 : ~0;
	}

	/**
	 * Records the state before a move in the next History, which is returned with piece 0.
	 */
	private History push() {
		if (hply == his.length) his = Arrays.copyOf(his, hply * 2);
		if (his[hply] == null) his[hply] = new History();
		History h = his[hply++];
		h.hash = hash; h.castle = castle; h.ep_square = ep_square; h.fifty = fifty;
		h.piece = h.captured = 0;
		return h;
	}

	/**
	 * Plays m and passes the turn. Returns false when the mover's king is left attacked; the move
	 * stays made and undoMove takes it back.
	 */
	public boolean makeMove(Move m) {
		int from = m.from(), to = m.to(), piece = pos[from], cap = to;
		History h = push();
		h.piece = piece;
		h.move.mv = m.mv;
		if (m.isEp() == 1) cap = to - (side == 0 ? 8 : -8);
		if (pos[cap] != 0) h.captured = remove(cap);
		remove(from);
		put(to, m.isPromo() == 1 ? m.getPromoPiece() + side * 8 : piece);
		if (m.isCastle() == 1) {
			if (to > from) put(from + 1, remove(from + 3));
			else put(from - 1, remove(from - 4));
		}
		hash ^= Z.castle[castle] ^ Z.ep[ep_square];
		castle &= keep(from) & keep(to);
		ep_square = (piece & 7) == PAWN && Math.abs(to - from) == 16 ? (from + to) / 2 : 0;
		fifty = (piece & 7) == PAWN || h.captured != 0 ? 0 : fifty + 1;
		side ^= 1;
		hash ^= Z.castle[castle] ^ Z.ep[ep_square] ^ Z.side;
		return !isCheck(side ^ 1);
	}

	/**
	 * Takes back the last makeMove or makeNullMove; does nothing when there is none.
	 */
	public void undoMove() {
		if (hply == 0) return;
		History h = his[--hply];
		Move m = h.move;
		int from = m.from(), to = m.to();
		side ^= 1;
		if (h.piece != 0) {
			remove(to);
			put(from, h.piece);
			if (m.isCastle() == 1) {
				if (to > from) put(from + 3, remove(from + 1));
				else put(from - 4, remove(from - 1));
			}
			if (h.captured != 0) put(m.isEp() == 1 ? to - (side == 0 ? 8 : -8) : to, h.captured);
		}
		hash = h.hash;
		castle = h.castle;
		ep_square = h.ep_square;
		fifty = h.fifty;
	}

	public void makeNullMove() {
		push();
		hash ^= Z.ep[ep_square] ^ Z.side;
		ep_square = fifty = 0;
		side ^= 1;
	}

	public void undoNullMove() {
		undoMove();
	}

	/**
	 * How often the current position stood before since the last capture or pawn move.
	 */
	public int reps() {
		int r = 0;
		for (int i = Math.max(0, hply - fifty); i < hply; i++)
			if (his[i].hash == hash) r++;
		return r;
	}

	/**
	 * sq is attacked by a piece of color by.
	 */
	boolean attacked(int sq, int by) {
		long b = Bit(sq), empty = ~(getPieces(0) | getPieces(1));
		long[] e = bb[by];
		return (shiftKnight(b) & e[KNIGHT]) != 0 || (shiftKing(b) & e[KING]) != 0
				|| (rookAttacks(b, empty) & (e[ROOK] | e[QUEEN])) != 0
				|| (bishopAttacks(b, empty) & (e[BISHOP] | e[QUEEN])) != 0
				|| ((by == 0 ? shiftDownLeft(b) | shiftDownRight(b) : shiftUpLeft(b) | shiftUpRight(b)) & e[PAWN]) != 0;
	}

	public boolean isCheck(int color) {
		int k = getLBit(bb[color][KING]);
		return k < 64 && attacked(k, color ^ 1);
	}

	private long getPieces(int color) {
		return bb[color][1] | bb[color][2] | bb[color][3] | bb[color][4] | bb[color][5] | bb[color][6];
	}

	public ArrayList<Move> allMoves() {
		return gen(false);
	}

	public List<Move> getCaptures() {
		return gen(true);
	}

	/**
	 * Pseudo-legal moves of the side to move; with caps only captures and promotions.
	 */
	private ArrayList<Move> gen(boolean caps) {
		ArrayList<Move> l = new ArrayList<>();
		long own = getPieces(side), opp = getPieces(side ^ 1), empty = ~(own | opp);
		int dir = side == 0 ? 8 : -8;
		for (long b = bb[side][PAWN]; b != 0; b &= b - 1) {
			int from = getLBit(b), to = from + dir;
			long x = Bit(from);
			long t = (side == 0 ? shiftUpLeft(x) | shiftUpRight(x) : shiftDownLeft(x) | shiftDownRight(x))
					& (opp | (ep_square != 0 ? Bit(ep_square) : 0));
			if (pos[to] == 0 && (!caps || to < 8 || to > 55)) t |= Bit(to);
			if (!caps && pos[to] == 0 && from >> 3 == (side == 0 ? 1 : 6) && pos[to + dir] == 0)
				add(l, from, to + dir, 0);
			for (; t != 0; t &= t - 1) {
				to = getLBit(t);
				if (to < 8 || to > 55)
					for (int p = QUEEN; p > PAWN; p--) add(l, from, to, p);
				else add(l, from, to, to == ep_square ? EP : 0);
			}
		}
		for (int p = KNIGHT; p <= KING; p++)
			for (long b = bb[side][p]; b != 0; b &= b - 1) {
				int from = getLBit(b);
				long x = Bit(from);
				long t = p == KNIGHT ? shiftKnight(x) : p == BISHOP ? bishopAttacks(x, empty)
						: p == ROOK ? rookAttacks(x, empty) : p == QUEEN ? queenAttacks(x, empty) : shiftKing(x);
				for (t &= caps ? opp : ~own; t != 0; t &= t - 1) add(l, from, getLBit(t), 0);
			}
		int k = E1 + side * 56, r = ROOK + side * 8;
		if (!caps && pos[k] == KING + side * 8 && !attacked(k, side ^ 1)) {
			if ((castle & 1 << side * 2) != 0 && pos[k + 3] == r && pos[k + 1] == 0 && pos[k + 2] == 0
					&& !attacked(k + 1, side ^ 1))
				add(l, k, k + 2, CASTLE);
			if ((castle & 2 << side * 2) != 0 && pos[k - 4] == r && pos[k - 1] == 0 && pos[k - 2] == 0
					&& pos[k - 3] == 0 && !attacked(k - 1, side ^ 1))
				add(l, k, k - 2, CASTLE);
		}
		return l;
	}

	/**
	 * Captures score CAP_PREF + victim - attacker, promotions add a tenth of the new piece, quiet
	 * moves hh (below CAP_PREF).
	 */
	private void add(List<Move> l, int from, int to, int flag) {
		int v = flag == EP ? PAWN : pos[to] & 7;
		int s = v == 0 ? Math.min(hh[from][to], CAP_PREF - 1) : CAP_PREF + power[v] - (pos[from] & 7);
		if (flag > PAWN && flag < EP) s = (v == 0 ? CAP_PREF : s) + power[flag] / 10;
		l.add(new Move(from, to, v == 0 ? 0 : 1, flag, s));
	}

	public Move getValidMove(long m) {
		return valid(m, null);
	}

	public Move getValidMove(String s) {
		return valid(0, s);
	}

	/**
	 * The first legal move matching from | to << 6 of m, or the text s when s is given.
	 */
	private Move valid(long m, String s) {
		for (Move mv : allMoves())
			if (s == null ? (mv.mv & 0xfff) == (m & 0xfff) : mv.toString().trim().equals(s)) {
				boolean ok = makeMove(mv);
				undoMove();
				if (ok) return mv;
			}
		return null;
	}

	public void printByBB() {
		System.out.println(Util.toString(bb));
	}

	public void printByPos() {
		String s = "";
		for (int k = 0; k < 64; k++) {
			int p = pos[56 - k / 8 * 8 + k % 8];
			if (k % 8 == 0) s += "\r\n";
			s += (p == 0 ? '.' : p > 8 ? Character.toLowerCase(pieces[p & 7]) : pieces[p]) + " ";
		}
		System.out.println(s + "\r\n");
	}
}
