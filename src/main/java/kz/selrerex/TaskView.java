/*
 * Handles the board for one chess problem. newTask or repeatTask loads a Task from the activity's
 * DbHelper, and showTask builds the playing board plus board_f, the position after every scripted
 * move. onTouchEvent turns taps into packed moves, and playMove checks each one against
 * task.userMoves[task.index]; on a match it plays the move and posts the activity's timer task for
 * the reply. Labels are written straight into TaskActivity's views, so the view must be hosted by
 * a TaskActivity.
 */
package kz.selrerex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Book;
import kz.selrerex.engine.Task;
import kz.selrerex.engine.Util;

// View that shows a chess task on the board
public class TaskView extends ChessView {
	Book allBook;
	public Task task;
	public static final int STATUS_GAME = 1;
	public static final int STATUS_HINT = 2;
	public static final int STATUS_WAIT = 3;
	TaskActivity activity;
	public int status;
	public static final int DELAY_MILLIS = 1000;
	boolean thinking = false;

	public TaskView(Context c) {
		super(c);
		status = STATUS_GAME;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN && (int)me.getY() < w * 8
				&& status == STATUS_GAME) {
			// Each tap shifts the previous target into from, so two taps make one move.
			from.set(to.x, to.y);
			to.set(Math.min((int)me.getX() / w, 7), (int)me.getY()
					/ w);
			TaskActivity mainAct = (TaskActivity)getContext();
			if (rotation) {
				// Packs the from square into the low six bits and the to square above them, with
				// rank 1 at the bottom. Example: from (4,6) is 12 and to (4,4) is 28, so curmove
				// is 12 | 28<<6 = 1804. The other branch mirrors both squares.
				curmove = from.x + (7 - from.y) * 8 | (to.x + (7 - to.y)
						* 8) << 6;
			} else {
				curmove = (63 - from.x - (7 - from.y) * 8) | (63 - to.x
						- (7 - to.y) * 8) << 6;
			}
			move = curBoard.getValidMove(curmove);
			// When oddity is 1, the first move goes through playMove without a scheduled reply.
			// index is advanced here instead of by the timer task, once the move was played.
			if (move != null && task.oddity == 1 && task.index == 0) {
				playMove(false);
				if (curBoard.side != task.side) task.index++;
				return super.onTouchEvent(me);
			}

			// Promotion: ask for the piece first
			if (move != null && move.isPromo() == 1) {
				mainAct.dlgPromotion.show();
				return super.onTouchEvent(me);
			}
			playMove(true);
		}
		return super.onTouchEvent(me);
	}
	
	void playMove(boolean ans) {
		TaskActivity act = (TaskActivity)getContext();
		if (move != null) {
			String smove = move.toString();
			if (task.userMoves.length > task.index) {
				String s = task.userMoves[task.index];
				if (!smove.trim().equals(s)) {
					act.toast.show();
					task.errors++;
					// A wrong move sets the bit for its step, which showStatus reads for the red
					// flag. Points drop only while they still equal level, so repeated errors cost
					// one point in all.
					task.error_mask |= 1 << task.index;
					if (task.level == task.points)
						task.points--;
					act.dbHelper.updateErrors(task);
					return;
				}
			}
		}
		if (move != null) {
			if (curBoard.makeMove(move)) {
				curBoard.debut_line += move.toString();
				showStatus();
			} else {
				curBoard.undoMove();
			}
			if (ans) {
				act.myHandler.postDelayed(act.myTimerTask, DELAY_MILLIS);
			}
		}
		invalidate();
	}
	
	Task newTask (String name) {
		TaskActivity act = (TaskActivity)getContext();
		task = act.dbHelper.getTask(name);
		return showTask();
	}

	Task repeatTask (int number) {
		task = ((TaskActivity)getContext()).dbHelper.getTask(Integer.valueOf(number));
		task.index = 0;
		task.solved = false;
		return showTask();
	}

	private Task showTask () {
		status = STATUS_GAME;
		board = new Board(task.fen);
		board_f = new Board(task.fen);
		// Replays every scripted move so the solution button can show the final position.
		for (int i = 0; i < task.userMoves.length; i++) {
			board_f.makeMove(board_f.getValidMove(task.userMoves[i]));
		}
		showStatus();
		TaskActivity mainAct = (TaskActivity)getContext();
		mainAct.txt2.setText(task.level+"");
		mainAct.txt3.setText(task.aim);
		mainAct.text3.setText(task.solved?task.info:"");
		to = new Point(-1, -1);
		move = null;
		board.debut_line = "";
		return task;
	}

	void showStatus() {
		TaskActivity mainAct = (TaskActivity)getContext();
		String ans_move = getResources().getString(R.string.white_move);
		if (board.side != 0) {
			ans_move = getResources().getString(R.string.black_move);
		}
		String header = task.getQuest() + " " + ans_move;
		mainAct.txt1.setText(header);
		mainAct.text2.setText(Util.beautify(board.debut_line, 
				task.side, 40) + task.result);
		int mask = task.error_mask & (1 << task.index);
		String e = mask > 0?"!":" ";
		mainAct.txt4.setText(e);
	}
	
	public Point hint() {
		Point hint = null;
		if (task.userMoves.length > task.index) {
			move = null;
			String s = task.userMoves[task.index];
			int x,y;
			if (rotation) {
				// Maps the expected move's first square to view cells ('a' is 97, '1' is 49).
				// Example: "e2e4" gives (4,6) rotated and (3,1) unrotated. Returns null once no
				// scripted moves remain.
				x = s.charAt(0) - 97;
				y = 7 - (s.charAt(1) - 49);
			} else {
				x = 7 - (s.charAt(0) - 97);
				y = s.charAt(1) - 49;
			}
			hint = new Point(x, y);
		}
		return hint;
	}
}
