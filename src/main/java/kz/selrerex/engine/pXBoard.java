/*
 * Runs a text-protocol chess engine loop: main reads standard input one character at a time and
 * passes each finished line to process, which handles it as a command or as a move. Every handler
 * shares the static game, whose board and recorded move line they read and change. The force and
 * go commands set the shared forceModeOn flag. newGame must run before any input arrives, since
 * the handlers use game unchecked.
 */
package kz.selrerex.engine;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

public class pXBoard {
private final static String LOG_PATH = "c:\\log.txt";
static boolean forceModeOn;
static Game game;
static FileOutputStream fos;
static PrintWriter log;

/**
 * A line counts as a command if it contains any of these strings anywhere, and every other line is
 * tried as a move.
 */
private final static String[] KEYWORDS = {
"xboard",
"protover",
"accepted",
"rejected",
"new",
"variant",
"quit",
"random",
"force",
"go",
"playother",
"white",
"black",
"level",
"st",
"sd",
"nps",
"time",
"otim",
"usermove",
"?",
"ping",
"draw",
"result",
"setboard",
"edit",
"hint",
"bk",
"undo",
"remove",
"hard",
"easy",
"post",
"nopost",
"analyze",
"name X",
"rating",
"ics HOSTNAME",
"computer",
"pause",
"resume",
"memory",
"cores",
"egtpath",
"option",
"post",
"print",
"prinb",
"result"
};

public static void main(String[] args) {
	try {
		InputStreamReader is = new InputStreamReader(System.in);
		int c;
		String cmd = "";
		newGame();
		while (true) {
			c = is.read();
			if (c != -1) {
				cmd +=(char) c;
			} else {
				// the input is closed: nothing more will come
				break;
			}
			// a line feed ends the command
			if (c == 10) {
				// The line still ends with its line feed, which process trims away.
				process(cmd);
				cmd = "";
			}
		}
	} catch (Exception e) {
		e.printStackTrace(System.out);
	}
	
}

static void newGame() {
	game = new Game("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
	game.book.loadBook();
}

private static void process(String command) throws Exception {
	Searcher sr = new Searcher(game.board);
	String s = command.trim();
	if (s.length() == 0) return;
	boolean isCommand = false;
	for (String s1 : KEYWORDS) {
		if (s.contains(s1))	{ isCommand = true; }
	}
	if (!isCommand) {
		doMove(sr, s);
	} else {
		if (s.contains("new")) {
			newGame();
		} else if (s.contains("white")) {
			// The engine replies here only when the board's side field is 0, and otherwise nothing
			// is sent.
			if (game.board.side == 0) {
				Move m = sr.answer(game.book);
				sendMove(m);
			}
		} else if (s.contains("black")) {
			if (game.board.side == 1) {
				Move m = sr.answer(game.book);
				sendMove(m);
			}
		} else if (s.contains("force")) {
			forceModeOn = true;
		} else if (s.contains("go")) {
			forceModeOn = false;
			Move m = sr.answer(game.book);
			sendMove(m);
		} else if (s.contains("undo")) {
			game.board.undoMove();
			// the move taken back leaves the recorded moves too
			String line = game.board.debut_line.trim();
			// For "e2e4 e7e5 ", trimming gives "e2e4 e7e5", the last space is at index 4, and
			// "e2e4 " is kept.
			game.board.debut_line = line.substring(0, line.lastIndexOf(' ') + 1);
		} else if (s.contains("random")) {
			
		} else if (s.contains("level")) {
			
		} else if (s.contains("xboard")) {
			
		} else if (s.contains("print")) {
			game.board.printByPos();
			System.out.println("");
			game.board.printByBB();
		} else if (s.contains("prinb")) {

		} else if (s.contains("nopost")) {
			// nopost is tested before post because post is a substring of it and would otherwise
			// catch it.
			Searcher.setThinkingOutputOn(false);
		} else if (s.contains("post")) {
			Searcher.setThinkingOutputOn(true);
		} else if (s.contains("draw")) {
			System.out.println("offer draw");
		} else if (s.contains("result")) {
			game.isOver = true;
		}else if (s.contains("quit")) {
			System.out.println(game.board.debut_line);
				System.exit(0);
		}
	}
}

public static void sendMove(Move m) {
	  if (m != null) {
	    System.out.println("move " + m);
	    // A null move prints nothing and leaves the board unchanged.
	    game.board.makeMove(m);
	    game.board.debut_line += m;
	  }
	}

private static Move getValidMove(String smove) {
	ArrayList<Move> moves = game.board.allMoves();
	for (Move move : moves) {
		// Each legal move's trimmed text must equal the input exactly, and no match returns null.
		if (move.toString().trim().equals(smove)) return move;
	}
	return null;
}

private static void doMove(Searcher s, String command) {
// Both "move e2e4" and "e2e4" reach the same lookup.
String cmd = command.replace("move ", "");
Move m = getValidMove(cmd);
  if (m == null){
    System.out.println("Wrong command (Selrerex) " + command);
  }
  else{
	  game.board.makeMove(m);
	    game.board.debut_line += m;
	    // In force mode the move is only played and recorded.
	    if (!forceModeOn) {
	    	Move ans = s.answer(game.book);
	    	sendMove(ans);
	    }
  }
}
}
