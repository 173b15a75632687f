/*
 * Scores a chess position from bitboards indexed as b[colour][pieceType], with colour 0 or 1 and
 * types 1 (pawn) to 6 (king) as Fen assigns them. A square's bit index gives its file as bit % 8,
 * matching files, and its rank as bit / 8. eval adds seven terms, each computed as white minus
 * black, then negates the total when the side to move is 1, so it returns the mover's view.
 * Piece-square tables are read through a rank mirror for colour 0 and directly for colour 1. The
 * mobility and attack helpers form a separate path: they take a fields array whose entries 0 and 1
 * are excluded per colour and whose entry 2 is the blocker set.
 */
package kz.selrerex.engine;

public class Eval extends BitUtil implements Const {

    /**
     * KING_CASTLED is added by castleBonus once for each side that has cleared either of its two
     * castling bits.
     */
    private static final int KING_CASTLED = 100;
    private static final int ISOLATED_PAWN = -5;
    private static final int DOUBLE_PAWN = -15;
    private static final int PASSED_PAWN = 20;
    private static final int ROOK_OPEN = 20;
    private static final int ROOK_SEMIOPEN = 15;

    /**
     * Rows run from the owner's far rank (row 0) to its own back rank (row 7). piece2square
     * reaches a white piece at bit j through index 56 - j/8*8 + j%8 and a black one at index j, so
     * both colours read the same table.
     */
    static final byte[] aknight = {
            -10, -10, -10, -10, -10, -10, -10, -10,
            -10, 0, 0, 0, 0, 0, 0, -10,
            -10, 0, 5, 5, 5, 5, 0, -10,
            -10, 0, 5, 12, 12, 7, 2, -10,
            -10, 0, 5, 10, 10, 5, 0, -10,
            -10, 0, 5, 4, 4, 5, 0, -10,
            -10, 0, 0, 0, 0, 0, 0, -10,
            -10, -30, -10, -10, -10, -10, -31, -10
    };

    static final byte[] abishop = {
            -10, -10, -10, -10, -10, -10, -10, -10,
            -10, 0, 0, 0, 0, 0, 0, -10,
            -10, 3, 5, 5, 5, 5, 4, -10,
            -10, 0, 2, 10, 10, 3, 0, -10,
            -10, 0, 5, 10, 10, 5, 0, -10,
            -10, 0, 5, 5, 5, 5, 0, -10,
            -10, 3, 0, 0, 0, 0, 3, -10,
            -10, -10, -20, -10, -10, -20, -10, -10,
    };

    /**
     * Row 1 holds 60 for a pawn one step from promotion. Example: a white pawn at bit 12 maps to
     * index 56 - 8 + 4 = 52, which reads -40 from row 6.
     */
    static final byte[] apawn = {
            0, 0, 0, 0, 0, 0, 0, 0,
            60, 60, 60, 60, 60, 60, 60, 60,
            4, 8, 12, 16, 16, 12, 8, 4,
            3, 6, 9, 12, 12, 9, 6, 3,
            2, 4, 7, 8, 8, 6, 4, 2,
            1, 2, 3, 0, 0, 3, 2, 1,
            0, 0, -10, -40, -40, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
    };

    /**
     * piece2square uses this table for kings whenever phase is not ENDSPIEL; akingEndgame replaces
     * it only at ENDSPIEL.
     */
    static final byte[] aking = {
            -40, -40, -40, -40, -40, -40, -40, 40,
            -40, -40, -40, -40, -40, -40, -40, -40,
            -40, -40, -40, -40, -40, -40, -40, -40,
            -40, -40, -40, -50, -50, -40, -40, -40,
            -40, -40, -40, -50, -50, -40, -40, -40,
            -40, -40, -40, -50, -50, -40, -40, -40,
            -20, -20, -20, -20, -20, -20, -10, -10,
            10, 20, 40, -20, 0, -30, 40, 20
    };

    static final byte[] akingEndgame = {
            0, 10, 20, 30, 30, 20, 10, 0,
            10, 20, 30, 40, 40, 30, 20, 10,
            20, 30, 40, 50, 50, 40, 30, 20,
            30, 40, 50, 60, 60, 50, 40, 30,
            30, 40, 50, 60, 60, 50, 40, 30,
            20, 30, 40, 50, 50, 40, 30, 20,
            10, 20, 30, 40, 40, 30, 20, 10,
            0, 10, 20, 30, 30, 20, 10, 0
    };

    static final byte[] arook = {
            0, 0, 0, 0, 0, 0, 0, 0,
            20, 20, 20, 20, 20, 20, 20, 20,
            -1, -1, 0, 1, 1, 0, -1, -1,
            -1, -1, 0, 1, 1, 0, -1, -1,
            -1, -1, 0, 1, 1, 0, -1, -1,
            -1, -1, 0, 1, 1, 0, -1, -1,
            -1, -1, 0, 1, 1, 0, -1, -1,
            -1, -2, 0, 1, 1, 0, -2, -1,
    };

    /**
     * files[k] has bit k of every byte set, so masking with files[k] keeps exactly the squares
     * whose bit index % 8 equals k.
     */
    public static final long[] files = {
            0x0101010101010101l, 0x0202020202020202l,
            0x0404040404040404l, 0x0808080808080808l, 0x1010101010101010l,
            0x2020202020202020l, 0x4040404040404040l,
            0x8080808080808080l,
    };

    /**
     * Only b and side affect the result; f, stage and castle are ignored, so this is plain
     * material flipped to the mover's view.
     */
    static int evalS(long[][] b, long[] f, int stage, int side, int castle) {
        int rslt;
        rslt = material(b);
        if (side != 0) rslt = -rslt;
        return rslt;
    }

    public static int eval(Board brd) {
        int rslt;

        // Every term returns white minus black, so this sum is from colour 0's view until the sign
        // flip below.
        rslt = material(brd.bb) + piece2square(brd.bb, brd.stage) + passedPawn(brd.bb) + doublePawn(brd.bb) +
                isolatedPawn(brd.bb) + kingShelter(brd.bb, brd.stage) + rookOpenFile(brd.bb);
        // Negating for colour 1 makes a positive score good for whichever side moves next.
        if (brd.side != 0) rslt = -rslt;
        return rslt;
    }

    public static int material(long[][] b) {
        int rslt = 0;
        // Only types 1 to 5 are counted, so the king gets no material weight here. Example: one
        // extra white pawn with otherwise equal material gives power[1].
        for (int i = 1; i < 6; i++)
            rslt += power[i] * (countBits(b[0][i]) - countBits(b[1][i]));
        return rslt;
    }

    /**
     * Each loop takes the lowest set bit with getLBit and clears it with typ &= typ - 1, ending
     * when getLBit reports 64 or more for an empty set. Queens (type 5) get no table score.
     */
    static int piece2square(long[][] b, float phase) {
        int white = 0, black = 0, j;
        long typ = b[0][1];

        while ((j = getLBit(typ)) < 64) {
            white += apawn[56 - j / 8 * 8 + (j % 8)];
            typ &= typ - 1;
        }
        typ = b[0][2];
        while ((j = getLBit(typ)) < 64) {
            white += aknight[56 - j / 8 * 8 + (j % 8)];
            typ &= typ - 1;
        }
        typ = b[0][3];
        while ((j = getLBit(typ)) < 64) {
            white += abishop[56 - j / 8 * 8 + (j % 8)];
            typ &= typ - 1;
        }
        typ = b[0][4];
        while ((j = getLBit(typ)) < 64) {
            white += arook[56 - j / 8 * 8 + (j % 8)];
            typ &= typ - 1;
        }
        // The king's square is looked up once rather than looped over. The endgame table applies
        // only when phase equals ENDSPIEL and the square lies in 0..63.
        j = getLBit(b[0][6]);
        if (phase == ENDSPIEL && (j < 64 && j >= 0))
            white += akingEndgame[56 - j / 8 * 8 + (j % 8)];
        else white += aking[56 - j / 8 * 8 + (j % 8)];
        typ = b[1][1];
        while ((j = getLBit(typ)) < 64) {
            black += apawn[j];
            typ &= typ - 1;
        }
        typ = b[1][2];
        while ((j = getLBit(typ)) < 64) {
            black += aknight[j];
            typ &= typ - 1;
        }
        typ = b[1][3];
        while ((j = getLBit(typ)) < 64) {
            black += abishop[j];
            typ &= typ - 1;
        }
        typ = b[1][4];
        while ((j = getLBit(typ)) < 64) {
            black += arook[j];
            typ &= typ - 1;
        }
        j = getLBit(b[1][6]);
        if (phase == ENDSPIEL && (j < 64 && j >= 0))
            black += akingEndgame[j];
        else black += aking[j];
        return white - black;
    }

    /**
     * A file counts once however many pawns it holds: three white pawns on one file cost 15, the
     * same as two.
     */
    public static int doublePawn(long[][] b) {
        int white = 0, black = 0, k;
        for (k = 0; k < 8; k++) {
            if (countBits(b[0][1] & files[k]) > 1) white += DOUBLE_PAWN;
        }
        for (k = 0; k < 8; k++) {
            if (countBits(b[1][1] & files[k]) > 1) black += DOUBLE_PAWN;
        }
        return white - black;
    }

    /**
     * Only files 1 to 6 are examined, and a penalty falls on each such file whose two neighbours
     * hold none of that side's pawns. Example: white pawns only on file 3 give penalties at k = 1,
     * 3, 5 and 6, totalling -20, while k = 2 and k = 4 see the pawn on file 3.
     */
    public static int isolatedPawn(long[][] b) {
        int white = 0, black = 0, k;
        for (k = 1; k < 7; k++) {
            if (((b[0][1] & files[k - 1] | b[0][1] & files[k + 1])) == 0)
                white += ISOLATED_PAWN;
        }
        for (k = 1; k < 7; k++) {
            if (((b[1][1] & files[k - 1] | b[1][1] & files[k + 1])) == 0)
                black += ISOLATED_PAWN;
        }
        return white - black;
    }

    /**
     * wPassedPawns and bPassedPawns each receive the own pawns first and the enemy pawns second;
     * every set bit in the result is worth 20.
     */
    public static int passedPawn(long[][] b) {
        long bpassed;
        long wpassed;
        int white = 0, black = 0, k;

        wpassed = wPassedPawns(b[0][1], b[1][1]);
        bpassed = bPassedPawns(b[1][1], b[0][1]);

        // The loop tests all 64 bits instead of popping set bits, so its cost is fixed.
        for (k = 0; k < 64; k++) {
            if ((1l << k & wpassed) != 0) white += PASSED_PAWN;
            if ((1l << k & bpassed) != 0) black += PASSED_PAWN;
        }
        return white - black;

    }

    /**
     * Outside ENDSPIEL, a side scores only when its king sits on G1/H1 (white) or G8/H8 (black).
     * It gets 5 per own pawn under the three-bit mask, minus 30 if neither bit of the second mask
     * holds an own pawn. Example: a white king on G1 with pawns on bits 21 and 22 gives 10, and
     * bit 21 also avoids the -30.
     */
    static int kingShelter(long[][] b, float phase) {
        int white = 0, black = 0;
        if (phase == ENDSPIEL) return 0;
        int wking = getLBit(b[0][6]);
        if (wking == G1 || wking == H1) {

            white = countBits(b[0][1] & 0xe00000l) * 5;
            if (countBits(b[0][1] & 0x204000l) == 0) white -= 30;
        }
        int bking = getLBit(b[1][6]);
        if (bking == G8 || bking == H8) {
            black = countBits(b[1][1] & 0xe00000000000l) * 5;
            if (countBits(b[1][1] & 0x40200000000000l) == 0) black -= 30;
        }
        return white - black;
    }

    /**
     * castle bits 1 and 2 belong to white, bits 4 and 8 to black, and a side gets the bonus as
     * soon as either of its bits is clear. Example: castle = 13 (white bit 2 clear, both black
     * bits set) returns 100.
     */
    public static int castleBonus(int castle) {
        int white = 0, black = 0;
        if ((castle & 4) == 0 || (castle & 8) == 0) black += KING_CASTLED;
        if ((castle & 1) == 0 || (castle & 2) == 0) white += KING_CASTLED;
        return white - black;
    }

    /**
     * Scoring is per file, not per rook. A file with no own pawn and at least one own rook earns
     * 15, and another 20 if it also has no enemy pawn, so two rooks on a fully open file still
     * give 35.
     */
    static int rookOpenFile(long[][] b) {
        boolean f;
        int k, white = 0, black = 0;
        for (k = 0; k < 8; k++) {
            if ((b[0][1] & files[k]) == 0 && (b[0][4] & files[k]) != 0) f = true;
            else f = false;
            if (f) white += ROOK_SEMIOPEN;
        }
        for (k = 0; k < 8; k++) {
            if ((b[1][1] & files[k]) == 0 && (b[1][4] & files[k]) != 0) f = true;
            else f = false;
            if (f) black += ROOK_SEMIOPEN;
        }
        for (k = 0; k < 8; k++) {
            if ((b[1][1] & files[k]) == 0 && (b[0][1] & files[k]) == 0 && (b[0][4] & files[k]) != 0) f = true;
            else f = false;
            if (f) white += ROOK_OPEN;
        }
        for (k = 0; k < 8; k++) {
            if ((b[0][1] & files[k]) == 0 && (b[1][1] & files[k]) == 0 && (b[1][4] & files[k]) != 0) f = true;
            else f = false;
            if (f) black += ROOK_OPEN;
        }
        return white - black;
    }

    /**
     * Returns the constant 1 for any board.
     */
    public static int mobilityKing(long[][] b) {
        return 1;
    }

    static long getPieces(long[][] b, int color) {
        return b[color][1] | b[color][2] | b[color][3] | b[color][4] |
                b[color][5] | b[color][6];
    }

    /**
     * Pawn attacks shift up for colour 0 and down for colour 1. The slider helpers receive the
     * empty-square mask built from both colours, whereas attacked passes fields[2] instead.
     */
    public static long attackedSquares(long[][] b, int color) {
        long ret;
        long whiteAll = getPieces(b, 0);
        long blackAll = getPieces(b, 1);
        long emptySquares = ~(blackAll | whiteAll);
        if (color == 0) {
            ret = shiftUpRight(b[color][1]);
            ret |= shiftUpLeft(b[color][1]);
        } else {
            ret = shiftDownRight(b[color][1]);
            ret |= shiftDownLeft(b[color][1]);
        }
        ret |= shiftKnight(b[color][2]);
        ret |= bishopAttacks(b[color][3], emptySquares);
        ret |= rookAttacks(b[color][4], emptySquares);
        ret |= queenAttacks(b[color][5], emptySquares);
        ret |= shiftKing(b[color][6]);
        return ret;
    }

    /**
     * Each reachable square is weighted by piece type: knight 3, bishop 6, rook 4, queen 3, each
     * taken as colour 0 minus colour 1.
     */
    public static int mobility(long[][] b, long[] fields) {
        int mob = (mobilityKnight(b, fields, 0) - mobilityKnight(b, fields, 1)) * 3;
        mob += (mobilityBishop(b, fields, 0) - mobilityBishop(b, fields, 1)) * 6;
        mob += (mobilityRook(b, fields, 0) - mobilityRook(b, fields, 1)) * 4;
        mob += (mobilityQueen(b, fields, 0) - mobilityQueen(b, fields, 1)) * 3;
        return mob;
    }

    public static int mobilityKnight(long[][] b, long[] fields, int color) {
        int opcolor = opColor(color);
        int p, mobility = 0;
        long pieces;
        for (pieces = b[color][2]; pieces != 0; pieces &= pieces - 1) {
            p = getLBit(pieces);
            // A square counts when the knight attacks it and it is neither attacked by the
            // opponent nor in fields[color]. attacked is recomputed for every knight, so the cost
            // grows with the piece count.
            mobility += countBits(knightAttacks(1l << p) & ~(attacked(b, fields, opcolor) | fields[color]));
        }
        return mobility;
    }

    public static int mobilityBishop(long[][] b, long[] fields, int color) {
        int opcolor = opColor(color);
        int p, mobility = 0;
        long pieces;
        for (pieces = b[color][3]; pieces != 0; pieces &= pieces - 1) {
            p = getLBit(pieces);
            // Uses the same filter as mobilityKnight, with fields[2] as the blocker set for the
            // bishop rays.
            mobility += countBits(bishopAttacks(1l << p, fields[2]) & ~(attacked(b, fields, opcolor) | fields[color]));
        }
        return mobility;
    }

    public static int mobilityRook(long[][] b, long[] fields, int color) {
        int opcolor = opColor(color);
        int p, mobility = 0;
        long pieces;
        for (pieces = b[color][4]; pieces != 0; pieces &= pieces - 1) {
            p = getLBit(pieces);
            mobility += countBits(rookAttacks(1l << p, fields[2]) & ~(attacked(b, fields, opcolor) | fields[color]));
        }
        return mobility;
    }

    public static int mobilityQueen(long[][] b, long[] fields, int color) {
        int opcolor = opColor(color);
        int p, mobility = 0;
        long pieces;
        for (pieces = b[color][5]; pieces != 0; pieces &= pieces - 1) {
            p = getLBit(pieces);
            mobility += countBits(queenAttacks(1l << p, fields[2]) & ~(attacked(b, fields, opcolor) | fields[color]));
        }
        return mobility;
    }

    /**
     * Builds the same union as attackedSquares, but takes occupancy from the caller's fields array
     * instead of deriving it from both colours' bitboards.
     */
    static long attacked(long[][] b, long[] fields, int color) {
        long ret;
        long occupancy = fields[2];
        if (color == 0) {
            ret = shiftUpRight(b[color][1]);
            ret |= shiftUpLeft(b[color][1]);
        } else {
            ret = shiftDownRight(b[color][1]);
            ret |= shiftDownLeft(b[color][1]);
        }
        ret |= shiftKnight(b[color][2]);
        ret |= bishopAttacks(b[color][3], occupancy);
        ret |= rookAttacks(b[color][4], occupancy);
        ret |= queenAttacks(b[color][5], occupancy);
        ret |= shiftKing(b[color][6]);
        return ret;
    }

    /**
     * Walks all 64 bits and gives the same white pawn table sum as p2s_test2, which visits only
     * the set bits.
     */
    static int p2s_test(long[][] b) {
        int k, j, white = 0;
        for (k = 0; k < 64; k++) {
            j = 56 - k / 8 * 8 + (k % 8);
            if ((b[0][1] & 1l << k) != 0) white += apawn[j];
        }
        return white;
    }

    public static int p2s_test2(long[][] b) {
        int white = 0, j;
        long typ = b[0][1];
        while ((j = getLBit(typ)) < 64) {
            white += apawn[56 - j / 8 * 8 + (j % 8)];
            typ &= typ - 1;
        }
        return white;
    }
}
