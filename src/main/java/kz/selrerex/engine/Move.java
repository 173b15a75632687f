/*
 * Packs a move into one int: from in bits 0-5, to in bits 6-11, a 3-bit flag or piece code in bits
 * 12-14, a capture bit at 16 and the score from bit 17 up. The accessors mask these fields back
 * out. compareTo orders moves by score, highest first, while equals and hashCode use only from, to
 * and the flag, so the score never changes a move's identity.
 */
package kz.selrerex.engine;

public class Move implements Comparable, Const {

    public int mv;

    public Move() {
        mv = 0;
    }

    public Move(int from, int to, int score) {
        // score must be non-negative and below 2^15 for score() to return it unchanged.
        mv = to << 6 | from | (score << 17);
    }

    public Move(int from, int to, boolean captured, int score) {
        mv = to << 6 | from | (1 << 16) | (score << 17);
    }

    public Move(int from, int to, int captured, int piece, int score) {
        // captured is shifted to bit 16 alone, so only 0 or 1 keeps it out of the score bits.
        mv = to << 6 | from | (piece << 12) | (captured << 16) | (score << 17);

    }

    public Move(int from, int to, int flag, int score) {
        mv = to << 6 | from | (flag << 12) | (score << 17);

        if (flag == EP)
            mv = mv | (1 << 16);//if flag = EP --> isCapture => 1

    }

    int isCap() {
        return (mv & 0x10000) >> 16;
    }

    int isSpec() {
        return (mv & 0x7000) >> 12;
    }

    public int isEp() {
        return ((mv & 0x7000) >> 12 == EP) ? 1 : 0;
    }

    public int isCastle() {
        return ((mv & 0x7000) >> 12 == CASTLE) ? 1 : 0;
    }

    public int isPromo() {
        int p = (mv & 0x7000) >> 12;
        return (p > 1 && p < 6) ? 1 : 0;
    }

    public int getPromoPiece() {
        int p = ((mv & 0x7000) >> 12);
        if (p <= 1 || p >= 6) p = 0; //make sure the piece value is valid
        return p;
    }

    public void setPromoPiece(int promo) {
        // Masking to 0xfff keeps only from and to, so the capture bit and the score are cleared
        // along with the old flag.
        mv = mv & 0xfff;
        mv = mv | (promo << 12);
    }

    public int from() {
        return (mv & 0x3f);
    }

    public int to() {
        return ((mv & 0xfc0) >> 6);
    }

    public final int fromRow() {
        return from() >> 3;
    }

    public final int fromCol() {
        return from() % 8;
    }

    public final int toRow() {
        return to() >> 3;
    }

    public final int toCol() {
        return to() % 8;
    }

    public int score() {
        // The unsigned shift returns bits 17-31 as a non-negative value.
        return mv >>> 17;
    }

    /**
     * Holds from, to and the flag (bits 12-14). equals compares this value, so the score never
     * affects equality.
     */
    public int _mv() {
        return (mv & 0x7fff);
    }

    public void setScore(int score) {
        // Masking to 0x1ffff keeps from, to, the flag and the capture bit while the score is
        // replaced.
        mv = mv & 0x1ffff;
        mv = mv | (score << 17);
    }

    public String showMove() {
        return Util.bit2s(from()) + Util.bit2s(to()) + " " + isSpec() + " " + score();
    }

    public String toString() {
        int x = to() / 8;
        String smove;


        if (isPromo() == 0) {
            smove = Util.bit2s(from()) + Util.bit2s(to()) + " ";
        } else {
            smove = Util.bit2s(from()) + Util.bit2s(to()) + p[getPromoPiece()] + " ";
            // A promotion landing on rank 0 (to / 8 == 0) gets a lowercase piece letter.
            if (x == 0)
                smove = smove.toLowerCase();
        }

        return smove;
    }

    @Override
    public int compareTo(Object o) {
        Move m = (Move) o;
        int score = m.score();
        // Returning the other score minus this one makes sorting put higher scores first.
        return score - score();
    }

    @Override
    public boolean equals(Object o) {
        Move m = (Move) o;
        // The capture bit and the score lie above bit 14, so equality ignores them.
        return (m._mv() == this._mv());
    }

    @Override
    public int hashCode() {
        // Built only from fields inside _mv, so moves that are equal always hash alike.
        return this.from() + (this.to() << 8) + (this.isPromo() << 16);
    }
}
