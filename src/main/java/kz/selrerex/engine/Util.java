/*
 * Static helpers for the engine: bit-string and hex formatting of numbers, reading and writing
 * text files, converting square indexes to names like e2 and back, drawing a position from
 * per-side, per-piece bitboards, copying those arrays, numbering a move line, and reporting mate
 * or draw when the side to move has no legal move.
 */
package kz.selrerex.engine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Util implements Const {


    public static void msg(String s) {
        System.out.print(s);
    }

    public static void cmsg(String s) {
    }

    /**
     * A null string is returned unchanged, and so is a string already at least size long. For
     * example, pad("101", 5, '0', true) gives "00101".
     */
    public static String pad(String s, int size, char c, boolean paddingLeft) {
        if (s != null) {
            int add = size - s.length();
            if (add > 0) {
                StringBuffer str = new StringBuffer(s);
                char[] ch = new char[add];
                Arrays.fill(ch, c);
                if (paddingLeft) {
                    str.insert(0, ch);
                } else {
                    str.append(ch);
                }
                s = str.toString();
            }
        }
        return s;
    }

    public static String bitpad(String s) {
        return pad(s, 64, '0', true);
    }

    /**
     * Bits are written from least significant to most, with a space after every eight, so 5 starts
     * "10100000 ". For bit i below 63, the masked value is either 0, which is less than the mask,
     * or the mask itself.
     */
    public static String long2stringExt(long s) {
        String ss = "";
        for (int i = 0; i < 63; i++) {
            if (((1L << i) & s) < (1L << i)) {
                ss = ss + "0";
            } else {
                ss = ss + "1";
            }
            if (i % 8 == 7) ss = ss + " ";
        }
        // The sign bit is tested apart from the loop, because 1L << 63 is negative and the
        // less-than test used there would give "1" whether or not the bit is set.
        if ((s & 0x8000000000000000L) == 0x8000000000000000L) {
            ss = ss + "1";
        } else {
            ss = ss + "0";
        }
        return ss;
    }

    public static String int2stringExt(int s) {
        String ss = "";
        for (int i = 0; i < 31; i++) {
            if (((1 << i) & s) < (1 << i)) {
                ss = ss + "0";
            } else {
                ss = ss + "1";
            }
            if (i % 8 == 7) ss = ss + " ";
        }
        if ((s & 0x80000000) == 0x80000000) {
            ss = ss + "1";
        } else {
            ss = ss + "0";
        }
        return ss;
    }

    /**
     * Writes the low eight bits, least significant first, with no space, giving an 8-character
     * string.
     */
    public static String int2string8(int s) {
        String ss = "";
        for (int i = 0; i < 7; i++) {
            if (((1 << i) & s) < (1 << i)) {
                ss = ss + "0";
            } else {
                ss = ss + "1";
            }
            if (i % 8 == 7) ss = ss + " ";
        }
        if ((s & 0x80) == 0x80) {
            ss = ss + "1";
        } else {
            ss = ss + "0";
        }
        return ss;
    }

    /**
     * Most significant bit first, padded to 64 characters. Negative values already have 64 digits.
     */
    public static String long2string(long l) {
        return bitpad(Long.toBinaryString(l));
    }

    public static long string2long(String s) {
        long l = 0;
        // Only the low bit of each byte counts: '0' is 48 and '1' is 49, so "101" gives 5. This
        // reverses long2string.
        for (byte b : s.getBytes()) l = l << 1 | b & 1;
        return l;
    }

    public static List<String> getFile(String fullname) {
        String line = "";
        List<String> lst = new ArrayList<String>(0);

        try (BufferedReader reader = new BufferedReader(new FileReader(new File(fullname)))) {
            while ((line = reader.readLine()) != null) {
                lst.add(line);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return lst;
        }
        return lst;

    }

    public static List<String> getFile(InputStream stream) {
        List<String> lst = new ArrayList<String>(0);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            while ((line = br.readLine()) != null) {
                lst.add(line);
            }
            br.close();
        } catch (Exception e) {
        }
        return lst;

    }

    /**
     * Missing parent directories are created and an existing file is overwritten; println adds a
     * line separator after str. On failure, the stack trace and the file name are printed.
     */
    public static void saveFile(String fileName, String str) {
        try {
            File f = new File(fileName);
            File fd = f.getAbsoluteFile().getParentFile();
            if (!fd.exists()) {
                f.getParentFile().mkdirs();
            }
            f.createNewFile();
            PrintStream p;
            p = new PrintStream(new FileOutputStream(f, false));
            p.println(str);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(fileName);
        }


    }

    /**
     * Square 0 is a1 and squares run along files first: 97 is 'a', so 12 gives file 4 and rank 2,
     * "e2".
     */
    public static String bit2s(int b) {
        int x = b % 8;
        int y = b / 8 + 1;
        return "" + (char) (x + 97) + y;
    }

    /**
     * This reverses bit2s. 49 is '1', so "e2" gives 1 * 8 + 4 = 12.
     */
    public static int s2bit(String s) {
        int n;
        int a = s.charAt(0) - 97;
        n = s.charAt(1) - 49;
        n = n * 8 + a;
        return n;
    }

    public static String toString2(long[][] bb) {
        String pos = "";

        String s;
        String[] vb=new String[64];
        int k;
        for (k = 0; k < 64; k++) vb[k] = ". ";

        // bb is indexed by side and then by piece; side 1 is drawn in lower case, and each piece
        // letter comes from pieces. When two bitboards share a square, the one visited later wins.
        for (int i = 0; i < bb.length; i++)
            for (int j = 0; j < bb[i].length; j++) {
                for (k = 63; k >= 0; k--) {
                    s = pieces[j] + " ";
                    if (i == 1) s = s.toLowerCase();
                    if ((bb[i][j] & (1L << k)) != 0) vb[k] = s;
                }
            }
        for (k = 0; k < 64; k++) {
            if (k % 8 == 0) pos = pos + "\r\n";
            // Row 0 of the output is rank 8, so square 56 (a8) is drawn first and square 0 (a1)
            // starts the last row.
            pos = pos + vb[((7 - k / 8) << 3) + k % 8];
        }
        return pos + "\r\n";
    }

    public static String toString(long[][] bb) {
        String pos = "";
        String s;
        String[] vb=new String[64];
        int k;
        for (k = 0; k < 64; k++) vb[k] = ". ";

        for (int i = 0; i < bb.length; i++)
            for (int j = 0; j < bb[i].length; j++)
                for (k = 63; k >= 0; k--) {
                    s = pieces[j] + " ";
                    if (i == 1) s = s.toLowerCase();
                    if ((bb[i][j] & (1L << k)) != 0) {
                        // The mapping is applied when storing rather than when printing as in
                        // toString2, so square 0 (a1) goes to display slot 56. Both give the same
                        // picture.
                        vb[((7 - k / 8) << 3) + k % 8] = s;
                    }
                }
        for (k = 0; k < 64; k++) {
            if (k % 8 == 0) pos = pos + "\r\n";
            pos = pos + vb[k];
        }
        return pos + "\r\n";
    }

    /**
     * dst must already have at least the shape of src. copybb does the same work with
     * System.arraycopy for each row.
     */
    public static void copybb2(long[][] src, long[][] dst) {
        for (int i = 0; i < src.length; i++) {
            for (int j = 0; j < src[i].length; j++) {
                dst[i][j] = src[i][j];
            }
        }
    }

    public static void copybb(long[][] src, long[][] dst) {
        for (int i = 0; i < src.length; i++) {
            System.arraycopy(src[i], 0, dst[i], 0, src[i].length);
        }
    }

    public static void copyf(long[] src, long[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
    }

    public static int max(int a, int b) {
        return (a <= b) ? b : a;
    }

    public static int abs(int a) {
        // Integer.MIN_VALUE comes back unchanged, because its negation overflows to itself.
        return (a <= 0) ? -a : a;
    }

    public static void mess(String text, int depth) {
        String space = "";
        // Two spaces of indent per depth level.
        for (int i = 0; i < depth; i++) space = space + "  ";
        System.out.println(space + text);
    }

    public static String toHex(long n) {
        String h = "";
        long nn = n;
        // The do-while runs at least once, so 0 gives "0". The digits are taken unsigned.
        do {
            int r = (int) (nn & 15);
            // The unsigned shift lets negative values end too: -1 gives sixteen F digits.
            nn = nn >>> 4;
            switch (r) {
                case 10:
                    h = "A" + h;
                    break;
                case 11:
                    h = "B" + h;
                    break;
                case 12:
                    h = "C" + h;
                    break;
                case 13:
                    h = "D" + h;
                    break;
                case 14:
                    h = "E" + h;
                    break;
                case 15:
                    h = "F" + h;
                    break;
                default:
                    h = "" + r + h;
            }

        } while (nn != 0);
        return h;
    }

    public static void showMoves(List moves) {
        for (Iterator i = moves.iterator(); i.hasNext(); ) {
            Move mm = (Move) i.next();
            System.out.println(mm.showMove());

        }
    }

    /**
     * For black to move, a ".." placeholder fills white's slot so numbering stays paired. "e4 e5
     * Nf3" with turn 0 gives "1. e4 e5 2. Nf3 ", and "e5 Nf3" with turn 1 gives "1. .. e5 2. Nf3
     * ". An empty line gives "".
     */
    public static String beautify(String line, int turn) {
        String rslt = "";
        if (line.length() == 0) return "";
        String[] ar = ((turn == 1) ? ".. " + line : line).split(" ");
        for (int i = 0; i < ar.length; i++) {
            if (i % 2 == 0) {
                rslt += String.valueOf((i + 2) / 2) + ". ";
            }
            rslt += ar[i] + " ";
        }
        return rslt;
    }

    public static String beautify(String line, int turn, int len) {
        String rslt = "";
        if (line.length() == 0) return "";
        String[] ar = ((turn == 1) ? ".. " + line : line).split(" ");
        for (int i = 0; i < ar.length; i++) {
            if (i % 2 == 0) {
                rslt += String.valueOf((i + 2) / 2) + ". ";
            }
            rslt += ar[i] + " ";
        }
        // Only the last len characters are kept, after "< ", so the result can be len + 2
        // characters long.
        if (rslt.length() > len) {
            rslt = "< " + rslt.substring(rslt.length() - len, rslt.length());
        }
        return rslt;
    }

    public static String rslt(Board brd) {
        int cnt = 0;
        List<Move> allMoves = brd.allMoves();
        // A move counts as legal only when makeMove accepts it, and every move is undone whether
        // or not it was accepted, as in Searcher.
        for (Move m : allMoves) {
            if (brd.makeMove(m)) {
                cnt++;
            }
            brd.undoMove();
        }
        // Returns an empty string when any legal move exists. With none, "  Mate" is returned if
        // either side is found in check, otherwise "  Draw".
        return cnt==0? (brd.isCheck(brd.side^1)? "  Mate" : (brd.isCheck(brd.side)? "  Mate" : "  Draw") ) : "";
    }

}
