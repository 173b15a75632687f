package kz.selrerex.engine;

/**
 * Per-move undo record; toString shows only the stored move.
 */
public class History {
    long hash; //position as hash key
    int castle; //castling rights
    int ep_square; //e.p. square
    int fifty; //moves since last capture or pawn move
    int piece; //piece moved
    int captured; //piece captured
    int mat_eval;
    Move move=new Move(); //last move

    public String toString() {
        return move.showMove();
    }
}
