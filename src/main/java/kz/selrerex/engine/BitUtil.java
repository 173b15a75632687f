/*
 * Bitboard helpers for a chess engine in which bit i of a long is square i, with A1 at bit 0, H1
 * at bit 7 and H8 at bit 63 as in Const, so a shift by 1 moves one file and a shift by 8 moves one
 * rank. One-step shifts mask out the file a bit would wrap onto. The occluded fills spread sliding
 * pieces over empty squares in one direction with three doubling steps, and the attack helpers
 * shift a fill one more step so the first blocker is included. Pawn span fills feed the
 * passed-pawn tests, and the remaining methods count bits, find the lowest set bit and reverse bit
 * order.
 */
package kz.selrerex.engine;

public class BitUtil implements Const
{
  /**
   * Every bit except file A, the lowest bit of each byte; applied after a shift toward file H so
   * bits from file H do not wrap onto file A of the next rank.
   */
  public static final long notAFile = 0xfefefefefefefefeL;
  /**
   * Every bit except file H, the top bit of each byte; applied after a shift toward file A.
   */
  public static final long notHFile = 0x7f7f7f7f7f7f7f7fL;

  public static long Bit(int x)
  {
    return 1L << x;
  }





  static long eastOne (long b) {return (b << 1) & notAFile;}

  static long westOne (long b) {return (b>>1)  & notHFile;}
  
  /**
   * Moves each bit one file toward H (index plus one); a bit on file H is dropped, e.g. bit 7 (H1)
   * becomes bit 8 (A2) and is then masked off.
   */
  public static long shiftRight (long b) {return (b << 1) & notAFile;}

  /**
   * Moves each bit one file toward A; the unsigned shift and the mask drop bits that were on file
   * A.
   */
  public static long shiftLeft (long b) {return (b>>>1)  & notHFile;}

  public static long ShiftRight (long b) {return (b << 1) & notAFile;}
  public static long ShiftLeft (long b) {return (b>>>1)  & notHFile;}

  public static long shiftUp (long b) {return b<<8 ;}

  public static long shiftDown (long b) {return (b>>>8);}

  /**
   * Up one rank and one file toward H is plus 9 squares, e.g. A1 (0) to B2 (9).
   */
  public static long shiftUpRight (long b) {return (b << 9) & notAFile;}

  public static long shiftUpLeft (long b) {return (b << 7) & notHFile;}

  public static long shiftDownRight (long b) {return (b >>> 7) & notAFile;}

  public static long shiftDownLeft (long b) {return (b>>>9)  & notHFile;}

  /**
   * Knight jumps as eight shifts: 17 and 15 are two ranks and one file, 10 and 6 are one rank and
   * two files. Two-file jumps mask with 0xfc.. (no files A or B) or 0x3f.. (no files G or H); e.g.
   * a knight on H1 shifted left by 10 lands on bit 17 (B3), which the 0xfc mask removes.
   */
  public static long shiftKnight (long b)
  {
    return ((b>>>6)&0xfcfcfcfcfcfcfcfcL) |
           ((b>>>10)&0x3f3f3f3f3f3f3f3fL) |
           ((b>>>15)&notAFile) |
           ((b>>>17)&notHFile)|
           ((b<<6)&0x3f3f3f3f3f3f3f3fL) |
           ((b<<10)&0xfcfcfcfcfcfcfcfcL) |
           ((b<<15)&notHFile) |
           ((b<<17)&notAFile);    
  }

  /**
   * All eight neighbours of each set bit, using the same file masks as the single-step shifts.
   */
  public static long shiftKing (long b)
  {
    return (b<<8 ) | (b>>>8) | ((b<<1)&notAFile) | ((b>>>1)&notHFile) | 
           ((b<<7)&notHFile) | ((b>>>7)&notAFile) | ((b<<9)&notAFile) | ((b>>>9)&notHFile);
  }

  /**
   * Kogge-Stone fill: g holds generator bits (pieces) and p the squares they may pass through
   * (empty squares). Each step extends g across p by 1, 2 and then 4 ranks, while p is narrowed to
   * runs that are empty over that whole distance. The result is g plus every square reachable
   * upward over an unbroken run of p, up to 7 ranks.
   */
  static long fillUpOccluded (long g, long p)
  {
    g |= p & (g<<8);
    p &= (p<<8);
    g |= p & (g<<16);
    p &= (p<<16);
    return g | (p & (g<<32));
  }

  public static long fillDownOccluded (long g, long p)
  {
    g |= p & (g>>>8);
    p &= (p>>>8);
    g |= p & (g>>>16);
    p &= (p>>>16);
    return g | (p & (g>>>32));
  }


  public static long fillLeftOccluded (long g, long p)
  {
    // Clearing file H from p stops a run on file A from continuing onto file H of the rank below.
    p&=notHFile;
    g |= p & (g>>>1);
    p &= (p>>>1);
    g |= p & (g>>>2);
    p &= (p>>>2);
    return g | (p & (g>>>4));
  }

  public static long fillRightOccluded (long g, long p)
  {
    // Clearing file A from p stops a fill on file H of one rank from entering file A of the rank
    // above.
    p &=  notAFile;
    g |= p & (g<<1);
    p &= (p<<1);
    g |= p & (g<<2);
    p&=(p<<2);
    return g | (p & (g<<4));
  }

  public static long fillUpRightOccluded (long g, long p)
  {
    p &=  notAFile;
    g |= p & (g<<9);
    p &= (p<<9);
    g |= p & (g<<18);
    p&=(p<<18);
    return g | (p & (g<<36));
  }

  public static long fillUpLeftOccluded (long g, long p)
  {
    p&=notHFile;
    g |= p & (g<<7);
    p &= (p<<7);
    g |= p & (g<<14);
    p &= (p<<14);
    return g | (p & (g<<28));
  }

  public static long fillDownRightOccluded (long g, long p)
  {
    p &=  notAFile;
    g |= p & (g>>>7);
    p &= (p>>>7);
    g |= p & (g>>>14);
    p&=(p>>14);
    return g | (p & (g>>>28));
  }

  public static long fillDownLeftOccluded (long g, long p)
  {
    p&=notHFile;
    g |= p & (g>>>9);
    p &= (p>>>9);
    g |= p & (g>>>18);
    p &= (p>>>18);
    return g | (p & (g>>>36));
  }

  static long knightAttacks(long knights) { return shiftKnight(knights); }
  /**
   * The extra shift after the fill adds the first square past each run, so an occupied blocker of
   * either colour is part of the attack set.
   */
  static long rookAttacksUp(long rooks, long empty_squares) { return shiftUp(fillUpOccluded(rooks, empty_squares)); }
  static long rookAttacksDown(long rooks, long empty_squares) { return shiftDown(fillDownOccluded(rooks, empty_squares)); }
  static long rookAttacksLeft(long rooks, long empty_squares) { return shiftLeft(fillLeftOccluded(rooks, empty_squares)); }
  /**
   * E.g. a rook on A1 with B1 to D1 empty and E1 occupied fills A1 to D1, and after the shift it
   * attacks B1 to E1.
   */
  static long rookAttacksRight(long rooks, long empty_squares) { return shiftRight(fillRightOccluded(rooks, empty_squares)); }

  /**
   * The rooks parameter takes any set of diagonal sliders here.
   */
  static long bishopAttacksUpRight(long rooks, long empty_squares) { return shiftUpRight(fillUpRightOccluded(rooks, empty_squares)); }
  static long bishopAttacksUpLeft(long rooks, long empty_squares) { return shiftUpLeft(fillUpLeftOccluded(rooks, empty_squares)); }
  static long bishopAttacksDownRight(long rooks, long empty_squares) { return shiftDownRight(fillDownRightOccluded(rooks, empty_squares)); }
  static long bishopAttacksDownLeft(long rooks, long empty_squares) { return shiftDownLeft(fillDownLeftOccluded(rooks, empty_squares)); }

  static long rookAttacks(long rooks, long empty_squares) { return rookAttacksUp(rooks, empty_squares)|rookAttacksDown(rooks, empty_squares)|rookAttacksLeft(rooks, empty_squares)|rookAttacksRight(rooks, empty_squares); }
  static long bishopAttacks(long bishops, long empty_squares) { return bishopAttacksUpRight(bishops, empty_squares)|bishopAttacksUpLeft(bishops, empty_squares)|bishopAttacksDownRight(bishops, empty_squares)|bishopAttacksDownLeft(bishops, empty_squares); }

  static long queenAttacks(long queens, long empty_squares) { return rookAttacks(queens, empty_squares) | bishopAttacks(queens, empty_squares); }

  /**
   * Squares in front of each white pawn on its file: nortFill smears each pawn up the file, and
   * shiftUp drops the pawn's own square.
   */
  static long wFrontSpans(long wpawns) { return shiftUp(nortFill(wpawns)); }
  /**
   * Same computation as wFrontSpans, since the rear of a black pawn lies up the board.
   */
  static long bRearSpans(long bpawns)  { return shiftUp(nortFill(bpawns)); }

  static long bFrontSpans(long bpawns) { return shiftDown(soutFill(bpawns)); }
  static long wRearSpans(long wpawns) { return shiftDown(soutFill(wpawns)); }

  /**
   * Copies each bit to every higher rank of its file by doubling the smear distance through 8, 16
   * and 32; bits shifted past H8 fall off.
   */
  static long nortFill (long gen) {
   gen |= (gen <<8);
   gen |= (gen<<16);
   gen |= (gen<<32);
    return gen;
  }  

  static long soutFill (long gen) {
    gen |= (gen >>>8);
    gen |= (gen>>>16);
    gen |= (gen>>>32);
    return gen;
  }  

  /**
   * A white pawn counts here when no black pawn stands ahead of it on its own file or an adjacent
   * file. The black front spans cover the squares below each black pawn, widening them by one file
   * each way covers the neighbouring files, and the XOR with all ones keeps only white pawns
   * outside them. E.g. a black pawn on D7 rules out files C, D and E from rank 6 down, so a white
   * pawn on E4 is excluded.
   */
  static long wPassedPawns(long wpawns, long bpawns)
  {
    long fSpans = bFrontSpans (bpawns);
    fSpans |= shiftRight(fSpans) | shiftLeft(fSpans);
    return wpawns & (0xffffffffffffffffL ^ fSpans);
  }

  static long bPassedPawns(long bpawns, long wpawns)
  {
    long fSpans = wFrontSpans (wpawns);
    fSpans |= shiftRight(fSpans) | shiftLeft(fSpans);
    return bpawns & (0xffffffffffffffffL ^ fSpans);
  }

  /**
   * 32-bit masks for the popcount in getLBit.
   */
  static private final int m1  = 0x55555555;
  static private final int m2  = 0x33333333;


  // index of the lowest set bit: counts the trailing zero bits
  public static int getLBit (long y) {
    int x;
    int shift;
    int a,c;

    // Only one 32-bit half is counted: the low half if it has any set bit, otherwise the high half
    // with 32 added. For y == 0 the high half is 0 too, x becomes all ones and the result is 64.
    if ((0xFFFFFFFFL & y) == 0)
    {
      x = (int) (y >> 32);
      shift=32;
    }
    else
    {
      x = (int) y;
      shift = 0;
    }

    // -x | x keeps the lowest set bit and everything above it, so its complement is a mask of just
    // the trailing zeros; e.g. x = 8 gives 0b111, whose popcount 3 is the index.
    x = ~(-x | x);
    // Parallel popcount of that mask: pairs, then nibbles, then bytes, then the two 16-bit halves
    // are summed.
    a = x - ((x >> 1) & m1);
    c = (a & m2) + ((a >> 2) & m2);
    c = (c & 0x0f0f0f0f) + ((c >> 4) & 0x0f0f0f0f);
    c = (c & 0x0000ffff) + (c >> 16);
    return (c & 0xff) + (c >> 8) + shift;
  }

  /**
   * Loop version: counts shifts until bit 0 is set, and returns 0 both for y == 0 and when bit 0
   * is set.
   */
  private int getLBit2(long y)
  {
    int result=0;

    if (y == 0)
      return result;

    while ((y&1) == 0)
    {
      y>>=1;
      result++;
    }
    return result;
  }

  static int countBits2 (long x) {
    return Long.bitCount(x);
  }

  /**
   * Each x &= x-1 clears the lowest set bit, so the loop runs once per set bit.
   */
  static int countBits (long x) {
    int result=0;
    if (x == 0)
      return result;

    while (x != 0)
    {
      x&=x-1;
      result++;
    }
    return result;
  }

  /**
   * SWAR popcount: sums are built in 2, 4, 8, 16 and then 32-bit lanes. Each mask only needs to be
   * as wide as the largest count a lane can hold at that step: 4 in a nibble, 8 in a byte, 16 in
   * 16 bits and 32 in 32 bits.
   */
  static int countBits3 (long x) {
    long temp  = 0x5555555555555555L;
      x = (x & temp) + ((x >>> 1) & temp);
    temp  = 0x3333333333333333L;
      x = (x & temp) + ((x >>> 2) & temp);
    temp  = 0x0707070707070707L;
      x = (x & temp) + ((x >>> 4) & temp);
    temp  = 0x000F000F000F000FL;
      x = (x & temp) + ((x >>> 8) & temp);
    temp  = 0x0000001F0000001FL;
      x = (x & temp) + ((x >>> 16) & temp);
      x =  (x & 0x000000000000003fL) + (x >>> 32) ;
    return (int)x;
  }

  /**
   * Swaps WHITE (0) and BLACK (1).
   */
  public static int opColor (int color)
  {
    return color ^ 1;
  }




// ---
// Reverse all bits in an unsigned 64-bit integer.
// ---


public static long mirror2 (long a ) {
  // Bits are pushed from the bottom of a into b until a is empty, so the result reverses only up
  // to the highest set bit of a; e.g. 6 (binary 110) gives 3 (binary 011).
  long b = 0 ;
  while ( a != 0 ) {
      b <<= 1 ;
      b |= (a & 1L) ;
      a >>>= 1 ;
   }
   return b;
}

public static long mirror(long a) {
  long b = 0;
  for (long i = 0; i < 64; ++i) {
    // Bit 63-i of a goes to bit i, e.g. bit 0 (A1) becomes bit 63 (H8). The signed shift does not
    // matter because only the lowest bit is kept.
    b |= ((a >> (int)((64-i-1)))&1L)<<(int)i;
  }
  return b;
}

}
