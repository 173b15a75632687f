/*
 * Shared constants for the engine, inherited by implementing classes such as BitUtil. They cover
 * the start position in FEN, square indices and single-bit masks with A1 as 0 and H8 as 63, side
 * and piece codes, piece values and search limits. A black piece code is the white code plus 8,
 * and the arrays indexed by piece code follow that layout.
 */
package kz.selrerex.engine;

public interface Const
{
  String initfen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
  String[] names = { "White", "Black" };

  int DEBUT = 1;
  int MITTELSPIEL = 2;
  int ENDSPIEL = 3;


  long bA1 = 1;
  long bB1 = 1L<<1;
  long bE1 = 1L<<4;
  /**
   * Bits 2 and 3 are C1 and D1; the rank-8 masks use the same patterns shifted by 56.
   */
  long bCD1 = 3L<<2;
  long bCDE1 = 7L<<2;
  long bFG1 = 3L<<5;
  long bEFG1 = 7L<<4;
  long bH1 = 1L<<7;
  long bA8 = 1L<<56;
  long bB8 = 1L<<57;
  long bE8 = 1L<<60;
  long bCD8 = 3L<<58;
  long bCDE8 = 7L<<58;
  long bFG8 = 3L<<61;
  long bEFG8 = 7L<<60;
  long bH8 = 1L<<63;

  int A1 = 0;
  int B1 = 1;
  int C1 = 2;
  int D1 = 3;
  int E1 = 4;
  int F1 = 5;
  int G1 = 6;
  int H1 = 7;
  int A8 = 56;
  int B8 = 57;
  int C8 = 58;
  int D8 = 59;
  int E8 = 60;
  int F8 = 61;
  int G8 = 62;
  int H8 = 63;


  int UNKNOWN = 99999;

  int WHITE = 0;
  int BLACK = 1;
  int BLANK = 2;

  int PAWN = 1;
  int KNIGHT = 2;
  int BISHOP = 3;
  int ROOK = 4;
  int QUEEN = 5;
  int KING = 6;
  int EP = 6; int CASTLE = 7;
  /**
   * White piece codes equal the piece types 1 to 6, and black codes add 8, e.g. bROOK 12 = ROOK 4
   * + 8.
   */
  int wKING = 6; int wQUEEN = 5;  int wROOK = 4; int wBISHOP = 3; int wKNIGHT = 2;
  int wPAWN = 1;
  int bKING = 14; int bQUEEN = 13;  int bROOK = 12; int bBISHOP = 11; int bKNIGHT = 10;
  int bPAWN = 9;
  int EMPTY = 0;

  int POS_EMPTY=0;

  /**
   * Indexed by piece type 1 to 6; p leaves the pawn blank.
   */
  char[] pieces = new char[] { ' ', 'P', 'N', 'B', 'R', 'Q', 'K' };
  char[] p = new char[] { ' ', ' ', 'N', 'B', 'R', 'Q', 'K' };
  /**
   * Indexed by piece code: 1 to 6 for white and 9 to 14 for black, with 0, 7 and 8 set to 0.
   */
  int[] power = new int[] {0, 100, 310, 320, 500, 1050, 2000, 0, 0, 100, 310, 320, 500, 1050, 2000 };
  int CAP_PREF = 2_000;
  /**
   * 500*9 + 100*2 + 310*2 + 320*2 = 4500 + 200 + 620 + 640 = 5960.
   */
  int max_win = power[4]*9+power[1]*2+power[2]*2+power[3]*2;

  int MAX_LEN = 200;

  int hashfEXACT = 0;
  int hashfALPHA = 1;
  int hashfBETA = 2;

}
