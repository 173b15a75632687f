package kz.selrerex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Book;
import kz.selrerex.engine.Eval;
import kz.selrerex.engine.Task;

/**
 * Draws the board and turns two taps into a move on curBoard. The context must be a MainActivity.
 */
public class BoardView extends ChessView{
	
	Book allBook; 											// книга дебютов
	public Task task;
	MainActivity activity;									// активити для доступа к главному активити
	boolean thinking = false;					
	String result = "";
	
//	TODO: можно отключить все связи с движком

//	TODO: добавить дебют и отыгрыш
	
//	TODO: добавить режим анализа

//	TODO: добавление/удаление новой фигуры для анализа

//	TODO: добавить возможность просмотра файла результатов

//	TODO: добавить кнопки на паузу при расчете, возобновление расчета, доигрывание/отменить доигрывание	

	
	/**
	 * Конструктор для отрисовки доски
	 * @param context контекст
	 */
	public BoardView(Context context) {
		super(context);
		activity = (MainActivity)context;

	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
				
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		/*
		 *  TODO: здесь нужно избавиться от дублированной логики
		 *  заменить на обращения к Engine
		 */
		
		/*
		 *  Здесь определяется очередной ход, он присваивается 
		 *  переменной move.
		 *  Выполняется проверка есть ли ход в списке возможных ходов, если да то этот 
		 *  ход выполняется и управление переходит таймеру, если ход не возможен - ничего не происходит.
		 */
		
		// слушаем нажатие на экран
		// Taps are ignored while the engine thinks.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !thinking){
			// Taps below the eight rows are ignored; w is the square size set in onMeasure.
			if ((int)event.getY() < w*8){
				// The previous tap's square becomes the source, so a move is built from two taps
				// in a row.
				from.set(to.x, to.y);
				// The column is capped at 7 because the view may be wider than eight squares.
				to.set(Math.min((int)event.getX()/w,7),(int)event.getY()/w);
				
				// переворот доски
				if(rotation){
					// Packs from | to << 6 with index = x + (7 - y) * 8; e.g. (4,6) to (4,4) gives
					// 12 | 28 << 6 = 1804.
					curmove = from.x + (7-from.y)*8 | (to.x + (7-to.y)*8) << 6;	
				} else {
					// Flipped board: index = (7 - x) + 8 * y, matching the non-rotated mapping in
					// drawPos.
					curmove = (63 - from.x) - (7-from.y)*8 | ((63- to.x) - (7-to.y)*8) << 6;
				}
				
				move = curBoard.getValidMove(curmove);
				
				if (move != null && move.isPromo() == 1) { // пешка дошла до поля превращения
					Log.d("", " promo");
					
					// TODO: предусмотреть удаление фигуры из головы
					// если предусмотрен вариант удаления фигуры, то в Task возможно добавлять фигуру, но поле не открывает возможность добавлять фигуры
				}
				
				if (move != null){
					// If makeMove returns false, the move is taken back so curBoard stays as
					// before, and no move is drawn or answered.
					if (curBoard.makeMove(move)){
						curBoard.debut_line += move.toString();
						activity.txt1.setText("Thinking... ");
						status = Status.WAIT;
						int rate = Eval.eval(curBoard);
						// Negated for side 1 so the shown score keeps one point of view whichever
						// side is to move.
						if (curBoard.side == 1) rate = -rate;
						activity.txt3.setText(activity.plusminus(rate));						
					} else {
						curBoard.undoMove();
						move = null;
					}
				}
				
				if (move != null) activity.myHandler.postDelayed(activity.myTimerTask, 1000);		        
				
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}
	
	
}
