package kz.selrerex.engine;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * This class searches for a good move.  The search strategy of this class
 * is Minimax with iterative deepening.  Alpha-beta cutoffs are used in
 * all cases and a quiscent search (with limited depth) is used at leaf
 * nodes.<br>
 * Other features include<br>
 * <ul>
 * <li>Move ordering
 * <li>History heuristic
 * </ul>
 */
public class Searcher implements Const {

    /**
     * Depth reduction for null-move search: the null move is searched at depth - R - 1, so depth 5
     * becomes 2.
     */
    static final int R = 2;
    /**
     * Cleared by sortPV and set again only when a move from the previous iteration's PV is found
     * at this ply, so PV-first ordering stops at the first ply where the line is left.
     */
    static boolean followPV = false;

    public static Move movenext;

    private static int MIN_PLY = 1;
    private static int MAX_PLY = 32;
    private static int FULL_DEPTH_MOVES = 4;
    private static int REDUCTION_LIMIT = 5;

    /**
     * For controlling the duration of searches, if necessary
     */
    private static long stopTime = Long.MAX_VALUE;

    /**
     * For controlling null move pruning
     */
    private static boolean nullDone = false;

    public static String info = "";

    static boolean useTt = false;
    static boolean thinkOutput = true;
    static Move[] shownPV = new Move[20];
    public int ascore;

    int iterDep;

    /**
     * This stores the ply from the current search node to
     * the root of the board.
     */

    private int ply = 0;

    /**
     * Counters for statistics and time control (# of nodes searched)
     */
    private int nodes = 0;
    public int maxTime = 3000;

    /**
     * This stores killers for Killer Heuristic
     */
    private Move killer[] = new Move[MAX_PLY];

    /**
     * This is used for the triangular PV table
     */
    private Move pv[][] = new Move[MAX_PLY][MAX_PLY];

    /**
     * This is used to record the length of the PV
     */
    private int pvLength[] = new int[MAX_PLY];

    private Move lastMove[] = new Move[MAX_PLY];

    int hit = 0;
    int hita = 0;
    int hitb = 0;

    Move pvmoves[][] = new Move[20][20];

    /**
     * For accessing the current board
     */
    Board brd;

    /**
     * Constructor for creating a Searcher object
     */
    public Searcher(Board brd) {
        this.brd = brd;
    }

    /**
     * Public method for turning on or off the thinking ouput
     *
     * @param on Set to true to turn on the thinking output
     */
    public static void setThinkingOutputOn(boolean on) {
        thinkOutput = on;
    }

    /**
     * Clear the PV at the beginning of each new search
     */
    public void clearPV() {
        for (int i = 0; i < MAX_PLY; i++)
            for (int j = 0; j < MAX_PLY; j++)
                pv[i][j] = null;
    }

    /**
     * Null moves are refused at the two plies nearest the root, when depth - R - 1 would be
     * negative, and while a null move is already being searched.
     */
    private boolean allowedNull(int depth) {
        if (ply > 1 && depth > R && !nullDone) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean allowedReduce(Move m) {
        // make sure we're not reducing a move that requires extension
        return m.isPromo() != 1 && m.isCap() != 1 && !(m.score() > 100);
    }

    /**
     * The quiesce method allows the search to continue down the tree as long
     * as captures are available.  This is so the computer won't make a move
     * that ends in the middle of an exchange.  The basic search method called
     * search will call quiesce to continue to look for captures which can't
     * be made at the leaves of the search tree.
     */
    int quiesce(int alpha, int beta) throws StopException {
        int score;

        // The PV at this node starts empty, so an early return leaves no stale moves for the
        // parent to copy.
        pvLength[ply] = ply;

        // ply + 1 indexes pv and pvLength, so the search stops one ply short of the array size.
        if (ply >= MAX_PLY - 1) {
            return Eval.eval(brd);
        }

        // get quiesce score
        score = Eval.eval(brd);

        // Stand pat: the static score alone already fails high, so no capture is tried and beta is
        // returned.
        if (score >= beta) {
            return beta;
        }

        if (score > alpha) {
            alpha = score;
        }

        /**
         * Look for captures that may increase alpha or cause
         * a cutoff.
         */
        List capList = brd.getCaptures();
        // sortPV only changes a move's score, so it has to run before the sort to affect ordering.
        if (followPV) {
            sortPV(capList);
        }
        Collections.sort(capList);
        Iterator i = capList.iterator();
        while (i.hasNext()) {
            Move mi = (Move) i.next();

            // A rejected move is still undone, so every makeMove is paired with an undoMove.
            if (!brd.makeMove(mi)) {
                brd.undoMove();
                continue;
            }
            ply++;
            nodes++;

            // The clock is read once every 2048 nodes instead of at every node.
            if ((nodes & 2047) == 0)
                checkTime();

            score = -quiesce(-beta, -alpha);

            // The move is undone and ply restored before the PV update, so pv[ply + 1] here is the
            // child's row.
            brd.undoMove();
            ply--;

            if (score > alpha) {
                if (score >= beta) {
                    return beta;
                }
                alpha = score;

                pv[ply][ply] = mi;
                for (int j = ply + 1; j < pvLength[ply + 1]; j++) {
                    pv[ply][j] = pv[ply + 1][j];
                }
                pvLength[ply] = pvLength[ply + 1];

            }
        }
        return alpha;
    }

    /**
     * This is basic alphabeta search method.
     */
    int search(int alpha, int beta, int depth) throws StopException {
        int score;
        boolean betterMove;
        int newAlpha;   // null window alpha

        if (depth == 0) {
            return quiesce(alpha, beta);
        }
        // pvLength is reset only for open windows; a null-window search keeps the value already
        // there.
        if ((beta - alpha) != 1) {
            pvLength[ply] = ply;
        }

        // First take care of draw by repetition

        if (ply > 0 && brd.reps() > 0) {
            return 0;
        }

        if (ply >= MAX_PLY - 1) {
            return Eval.eval(brd);
        }

        // Check extension: one extra ply is searched when the side to move is in check.
        boolean incheck = brd.isCheck(brd.side);
        if (incheck) {
            depth++;
        }

        List<Move> allmoves = brd.allMoves();

        if (followPV) {
            sortPV(allmoves);
        }
        Collections.sort(allmoves);

        boolean found = false;
        Iterator<Move> i = allmoves.iterator();
        Move mi;
        betterMove = false;

        newAlpha = alpha;
        // The first move uses the full window; afterwards nBeta = newAlpha + 1 gives a null
        // window.
        int nBeta = beta;
        /** PVS Algorithm
         * the first move is searched with the full window, the others
         * with a null window and re-searched if they raise alpha
         */
        boolean first = true;
        while (i.hasNext()) {
            mi = i.next();

            if (!brd.makeMove(mi)) {
                brd.undoMove();
                continue;
            }
            lastMove[ply] = mi;
            ply++;
            nodes++;

            if ((nodes & 2047) == 0)
                checkTime();

            found = true;

            score = -search(-nBeta, -newAlpha, depth - 1);
            betterMove = false;

            // A later move whose null-window score falls inside (newAlpha, beta) is searched again
            // with window (score, beta). betterMove stays set only if that result is at least
            // score.
            if (score > newAlpha && score < beta) {  // fail soft: re-search if minimum score was raised
                betterMove = true;
                if (first == false) {
                    newAlpha = -search(-beta, -score, depth - 1);
                    if (newAlpha >= score) {
                        betterMove = true;
                    } else {
                        betterMove = false;
                    }
                }
            }
            brd.undoMove();
            ply--;

            // New best score
            if (score > newAlpha) {
                newAlpha = score;
                betterMove = true;
            }
            if (betterMove) {
                // History bonus grows with remaining depth and is indexed by from and to squares
                // (0-63).
                brd.hh[mi.from()][mi.to()] += depth;
                // Beta cutoff: the move is stored as a killer if it is not a capture, and beta is
                // returned.
                if (score >= beta) {
                    saveKiller(brd, mi);
                    return beta;
                }
                pv[ply][ply] = mi;
                for (int j = ply + 1; j < pvLength[ply + 1]; j++) {
                    pv[ply][j] = pv[ply + 1][j];
                }
                pvLength[ply] = pvLength[ply + 1];
            }
            nBeta = newAlpha + 1;
            first = false;
        }
        int rslt;
        if (!found) {
            // Checkmate or stalemate
            if (incheck) {
                // Mate scores depend on ply, so a shorter mate scores further from zero. For
                // example, being mated at ply 3 gives -9997.
                rslt = ply - 10000;
            } else {
                rslt = 0;
            }
        } else {
            rslt = newAlpha;
        }

        return rslt;
    }

    /**
     * The killer heuristic is implemented for non-captures.  When
     * an beta case is produced by a non-capture, it is recorded as
     * a killer move.
     * Here we extract the killer so it can have the appropriate
     * move score for move ordering.
     *
     * @param allmoves Movelist to be sorted
     */
    private void advanceKiller(List<Move> allmoves) {
        if (killer[ply] != null) {
            Move km;
            Iterator iter = allmoves.iterator();
            while (iter.hasNext()) {
                km = (Move) iter.next();
                if (km.equals(killer[ply])) {
                    km.setScore(1000);
                    break;
                }
            }
        }
    }

    /**
     * This method saves the current move as a killer move.
     *
     * @param m the move
     */
    public void saveKiller(Board brd, Move m) {
        // One killer slot per ply: captures are never stored, and a newer quiet move replaces the
        // old one.
        if (m.isCap() == 0) {
            killer[ply] = m;
        }

    }

    /**
     * Puts the move in front of the PV of the next ply
     */

    private void processPV(Move mi) {
        pv[ply][ply] = mi;
        for (int j = ply + 1; j < pvLength[ply + 1]; j++) {
            pv[ply][j] = pv[ply + 1][j];
        }
        pvLength[ply] = pvLength[ply + 1];
        return;
    }


	/*
     * This method  ensures that moves along the current PV
	 * are examined first.
	 *
	 * @param m Movelist of moves to be sorted
	 */

    void sortPV(Collection m) {
        // Moves from the previous iteration's PV get 10000 added to their score. If no move
        // matches, followPV stays false for the rest of this iteration.
        followPV = false;
        if (pv[0][ply] == null) return;
        Iterator i = m.iterator();
        Move mi;
        while (i.hasNext()) {
            mi = (Move) i.next();
            if (mi.equals(pv[0][ply])) {
                followPV = true;
                mi.setScore(mi.score() + 10000);
                break;
            }
        }
        return;
    }


	/*
     * Null move: giving the opponent 2 moves in a row
	 * to test if beta cutoff is possible immediately
	 */

    int searchNullMove(Board brd, boolean incheck, int beta, int depth)
            throws StopException {
        int score;
        brd.makeNullMove();
        // Setting nullDone makes allowedNull refuse a second null move inside this subtree until
        // it is undone.
        nullDone = true;

        ply++;
        nodes++;

        // A zero-width window at beta only tests whether the score reaches beta.
        score = -search(-beta, -beta + 1, depth - R - 1);

        brd.undoNullMove();
        nullDone = false;
        ply--;

        return score;

    }

    /**
     * Display a pv given the pv array and the depth to display.
     * Missing entries are shown as " & ".
     */
    void showPV(int ixpv, int dep) {
        String pvstring = "";
        int j;
        // j is a 1-based ply. Odd plies get a move number (j + 1) / 2, so plies 1 and 3 print "1."
        // and "2.". shownPV has 20 slots, so dep must stay below 20.
        for (j = 1; j <= dep; j++) {
            if (pv[ixpv][j - 1] != null) {
                if (j % 2 > 0) {
                    pvstring += (((j + 1) / 2) + ".");
                }
                pvstring += pv[ixpv][j - 1].showMove() + "  ";
                shownPV[j] = pv[ixpv][j - 1];
            } else {
                pvstring += " & ";
            }
        }

        System.out.println("\r\n" + dep + "--> PV: " + pvstring);

        return;
    }

    /**
     * Replays the moves recorded in shownPV by showPV onto brd, stopping at the first empty slot.
     */
    void makePV(int ixpv, int dep, Board brd) {
        int j;
        for (j = 1; j <= dep; j++) {
            if (pv[ixpv][j - 1] != null) {
                if (shownPV[j] == null) return;
                System.out.println(j + "  " + shownPV[j].showMove());
                brd.makeMove(shownPV[j]);
                Util.toString(brd.bb);
            }
        }
    }

    /**
     * Display a row of search information.
     */
    void showThinking(Board brd, int score, int dep, long starttime) {
        // stamp / 10 prints hundredths of a second. In info, stamp / 1000 is integer division, so
        // only whole seconds are shown. The score is negated when side is 1.
        long stamp = System.currentTimeMillis() - starttime;
        System.out.format("%d  %4d  %7d %8d  ", dep,
                ((brd.side == 0) ? score : -score), stamp / 10, nodes);
        info = String.format("%d  %8.2f  %5d %8d  ", dep, (float) (stamp / 1000), ((brd.side == 0) ? score : -score),
                nodes);
        for (int j = 0; j < dep; j++) {
            System.out.print(pv[0][j]);
        }
        System.out.println("");
    }

    /**
     * Clear the history heuristic values
     *
     * @param brd Board object
     */
    private void clearHistory(Board brd) {
        for (int i = 0; i < 64; i++)
            for (int j = 0; j < 64; j++)
                brd.hh[i][j] = 0;
    }

    private void printMoves(List<Move> allMoves) {
        for (int i = 0; i < allMoves.size(); i++)
            System.out.println(allMoves.get(i));
    }

    private static void checkTime() throws StopException {
        // The exception unwinds the whole search. answer then undoes the moves still applied.
        if (System.currentTimeMillis() >= stopTime) {
            throw new StopException();
        }
    }

    /**
     * The interface to the Searcher.
     * Here is where the searches are initiated.
     *
     * @return a move
     */
    public Move answer(Book book) {
        Move m = null;

        // The deadline is set before the book lookup, so book time counts against maxTime.
        stopTime = System.currentTimeMillis() + maxTime;

        if (book != null) {
            String smove = book.findMove(brd.debut_line);
            if (smove != null) {
                m = brd.getValidMove(smove);
                if (m != null) {
                    return m;
                }
            }
        }
        // Legal moves are counted first. A single legal move is returned without searching, and no
        // legal move returns null.
        int cnt = 0;
        Move m1 = null;
        List<Move> allmoves = brd.allMoves();

        for (Move mm : allmoves) {
            if (brd.makeMove(mm)) {
                cnt++;
                m1 = mm;
            }
            brd.undoMove();
        }
        if (cnt == 1) {
            return m1;
        }
        if (cnt == 0) {
            return null;
        }

        clearHistory(brd);
        brd.setStage();
        nodes = 0;
        clearPV();
        try {
            if (m == null) {
                long starttime = System.currentTimeMillis();

                // Iterative deepening. followPV is set again each iteration so that the previous
                // PV is tried first.
                iterDep = MIN_PLY;
                while (iterDep <= MAX_PLY) {
                    followPV = true;
                    ascore = search(-10000, 10000, iterDep);
                    // m changes only after a depth completes. A timeout returns the last completed
                    // depth's move, or null if depth 1 did not finish.
                    m = pv[0][0];
                    if (thinkOutput) {
                        showThinking(brd, ascore, iterDep, starttime);
                    }
                    if (ascore > 9999 || ascore < -9999) {
                        break;
                    }
                    iterDep++;
                }
            }
        } catch (StopException e) {
			/**
             * We ran out of time... repair the position
			 */
            while (ply != 0) {
                brd.undoMove();
                ply--;
            }
        }
        return m;
    }

    /**
     * Returns the only legal move, or null when there are none or several.
     */
    Move one() {
        int cnt = 0;
        Move m1 = null;
        List<Move> allmoves = brd.allMoves();
        for (Move mm : allmoves) {
            if (brd.makeMove(mm)) {
                cnt++;
                m1 = mm;
            }
            brd.undoMove();
        }
        if (cnt == 1) {
            return m1;
        } else {
            return null;
        }
    }

    public void makeMoveTest(Board brd) {
        stopTime = System.currentTimeMillis() + maxTime;
        int score;
        clearHistory(brd);
        // The copy keeps the starting position, so the last full PV can be replayed after a
        // timeout.
        Board brds = brd.copy();
        long time1 = System.currentTimeMillis();
        try {
            iterDep = 1;
            while (iterDep < 8) {
                followPV = true;
                score = search(-10000, 10000, iterDep);
                showPV(0, iterDep);
                System.out.println("nodes: " + nodes + "    eval: " + score + "   t=" + ((System.currentTimeMillis() - time1) / 1000));
                brd.printByBB();
                iterDep++;
            }
        } catch (StopException e) {
            System.out.println("Time over");
            // the moves of the stopped search are taken back, as in answer
            while (ply != 0) {
                this.brd.undoMove();
                ply--;
            }
            brd.printByBB();
            Board brx = brds.copy();
            makePV(0, iterDep - 1, brx);
            brx.printByPos();

        }

        long time2 = System.currentTimeMillis();

        System.out.println(pv[0][0]);
        System.out.print("Time:" + ((time2 - time1) / 1000) + " nodes: " + nodes);
        System.out.println("   hit=" + hit + " ttsize=");
        return;
    }


    public static void main(String[] args) {
        test();
    }

    public static void bench() {
        String FEN = "1rb2rk1/p4ppp/1p1qp1n1/3n2N1/2pP4/2P3P1/PPQ2PBP/R1B1R1K1 w";
        Board brd = new Board(FEN);
        brd.init();
        Searcher s = new Searcher(brd);

        // MAX_PLY is static. The Searcher's arrays were already sized when it was built, so the
        // new value only limits depth and the ply guards, for this and later searchers.
        MAX_PLY = 20;
        s.maxTime = 15000;
        s.ply = 0;
        brd.allMoves();
        brd.printByPos();
        s.answer(null);
    }

    public static void test() {
        String FEN = "r4rk1/pb3p1p/q1n2np1/3p4/8/1Q2PN1B/P2B1PPP/R3K2R w KQ";
        Board brd = new Board(FEN);
        System.out.println(brd.hash);
        brd.hash = Z.hash(brd);
        System.out.println(brd.hash);
        List<Move> moves = brd.allMoves();
        for (int i = 0; i < moves.size(); i++) {
            System.out.println(moves.get(i).toString() + " " + moves.get(i).score());
        }

        // Needs at least 15 generated moves.
        brd.makeMove(moves.get(14));
        brd.undoMove();
        System.out.println("--" + brd.hash);
        brd.printByPos();
        Searcher s = new Searcher(brd);

        MAX_PLY = 20;
        s.maxTime = 15000;
        s.ply = 0;
        s.answer(null);
        moves = brd.allMoves();
        for (int i = 0; i < 12; i++) {
            System.out.println(moves.get(i).toString() + " " + moves.get(i).score());
        }
        for (int i = 0; i < 16; i++) {
            System.out.println(i + " " + (i & 7));
        }
    }

}
