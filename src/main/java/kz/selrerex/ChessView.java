/*
 * Draws a chessboard with pieces on an Android View and keeps the selected squares and the last
 * move as screen-square coordinates. Each frame, draw() paints the squares, tints the target
 * square, places pieces from curBoard, and draws an arrow for the current move. The square size w
 * comes from onMeasure, so the board always fits the shorter side. The from and to points are
 * shared with touch handling in BoardView, and arrow() overwrites them with the squares of the
 * current move. The rotation flag chooses which board index is drawn in each screen cell.
 */
package kz.selrerex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Book;
import kz.selrerex.engine.Move;

public class ChessView extends View{

	/**
	 * GAME and WAIT; BoardView sets WAIT right after the player's move is made, before the reply
	 * timer runs.
	 */
	public enum Status{GAME,WAIT}
	Status status;
	
	static final String[] mPieces = new String[] {"Queen", "Rook", "Bishop", "Knight"};
	String boardStyle;

	// цвета скина
	Drawable square,squareb2,squarew2,squareb3,squarew3; 
	/**
	 * ARGB tints applied over the single square drawable in board style 1, one for light squares
	 * and one for dark squares.
	 */
	public int w_multi=0xB8D8A880, b_multi=0x4A998970;

	/**
	 * Side of one square in pixels; onMeasure replaces the initial 80 once the view is measured.
	 */
	int w = 80;
	Drawable wPawn,bPawn,wKnight,bKnight,wBishop,bBishop,wRook,bRook,wQueen,bQueen,wKing,bKing;
	/**
	 * Column and row in screen squares, not board indices; -1 means no square is set.
	 */
	public Point from = new Point(-1,-1);
	public Point to = new Point(-1,-1);
	/**
	 *  координаты движения
	 */
	Move move;
	int item;
	/**
	 * Only curBoard is drawn by draw().
	 */
	Board board, board_f, curBoard;
	Book book;
	long curmove=0;		// выбранный ход: from | to << 6
	
	public boolean rotation;
	
	String pieceStyle="1", pieceSize;
	
	public ChessView(Context context) {
		super(context);
		
		// Piece drawables are loaded before the first draw, using the default pieceStyle "1".
		setPieceStyle(context);
		{
			Resources resources = context.getResources();
		// цвета скина 
			square = resources.getDrawable(R.drawable.square);
			squareb2 = resources.getDrawable(R.drawable.square_b2);
			squarew2 = resources.getDrawable(R.drawable.square_w2);
			squareb3 = resources.getDrawable(R.drawable.square_b3);
			squarew3 = resources.getDrawable(R.drawable.square_w3);
		}
		
		// определяем размеры экрана
		DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        
        // заполняем доску
		board = new Board();
		board_f = new Board();
		curBoard = new Board();
		book = new Book();

		// Rotation starts true, which puts board indices 56 to 63 in the top screen row.
		rotation = true;
		
	}

	/**
	 * Загружает изображения фигур по выбранному стилю
	 * @param c
	 */
	private void setPieceStyle(Context c){
		Resources resources = c.getResources();
		// The resource id is looked up by name, for example "pawn_w" plus the style suffix, in the
		// kz.selrerex package.
		wPawn = getResources().getDrawable(resources.getIdentifier("pawn_w"+pieceStyle, "drawable","kz.selrerex"));
		bPawn = getResources().getDrawable(resources.getIdentifier("pawn_b"+pieceStyle, "drawable","kz.selrerex"));
		wKnight = getResources().getDrawable(resources.getIdentifier("knight_w"+pieceStyle, "drawable","kz.selrerex"));
		bKnight = getResources().getDrawable(resources.getIdentifier("knight_b"+pieceStyle, "drawable","kz.selrerex"));
		wBishop = getResources().getDrawable(resources.getIdentifier("bishop_w"+pieceStyle, "drawable","kz.selrerex"));
		bBishop = getResources().getDrawable(resources.getIdentifier("bishop_b"+pieceStyle, "drawable","kz.selrerex"));
		wRook = getResources().getDrawable(resources.getIdentifier("rook_w"+pieceStyle, "drawable","kz.selrerex"));
		bRook = getResources().getDrawable(resources.getIdentifier("rook_b"+pieceStyle, "drawable","kz.selrerex"));
		wQueen = getResources().getDrawable(resources.getIdentifier("queen_w"+pieceStyle, "drawable","kz.selrerex"));
		bQueen = getResources().getDrawable(resources.getIdentifier("queen_b"+pieceStyle, "drawable","kz.selrerex"));
		wKing = getResources().getDrawable(resources.getIdentifier("king_w"+pieceStyle, "drawable","kz.selrerex"));
		bKing = getResources().getDrawable(resources.getIdentifier("king_b"+pieceStyle, "drawable","kz.selrerex"));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width =  getMeasuredWidth();
		int height = getMeasuredHeight();
		// Uses the smaller side, so for a 720×1280 view w is 90 and the board is 720 pixels
		// square.
		w = (width > height ? height:width)/8;
	}
	
	protected void drawBoard(Canvas canvas,int size){
		
		//отрисовка шахматной доски
		
		// цикл от 0 до 64 клеток доски
		for (int pos = 0; pos < 64; pos++){
			int x = pos % 8, y = pos / 8;
			if ((y+x)%2==0) {
				// Style "1" tints one shared drawable, and any other value than "1" or "2" falls
				// through to the third square set.
				if (boardStyle.equals("1")) {
					square.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					square.setColorFilter(w_multi, PorterDuff.Mode.SRC_ATOP);
					square.draw(canvas);
				} else if (boardStyle.equals("2")) {
					squarew2.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					squarew2.draw(canvas);
				} else {
					squarew3.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					squarew3.draw(canvas);
				}
			}
			else {
				if (boardStyle.equals("1")) {
					square.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					square.setColorFilter(b_multi, PorterDuff.Mode.SRC_ATOP);
					square.draw(canvas);
				} else if (boardStyle.equals("2")) {
					squareb2.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					squareb2.draw(canvas);
				} else {
					squareb3.setBounds(x*size, y*size, (x+1)*size, (y+1)*size);
					squareb3.draw(canvas);
				}
			}
		}
		
		// Piece drawables are reloaded on every frame, so a change to pieceStyle shows up at the
		// next redraw.
		setPieceStyle(getContext());
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		drawBoard(canvas,w);
		markSquare(canvas);
		drawPos(canvas, curBoard);
		
		arrow(canvas);		

	}
	
	/**
	 * Функция рисует фигуры на доске
	 * @param Canvas canvas - Canvas
	 * @param Board element - доска
	 */
	public void drawPos(Canvas canvas, Board element){
		for (int pos = 0; pos < 64; pos++){
			int ps=pos,x,y;
            //условия для разворота доски при Black
            if (rotation) {
            	// Flips rows only. For example, pos 0 (top-left cell) reads index 56, and pos 63
            	// reads index 7.
            	ps= 56-(pos/8)*8+(pos%8);
            	x = pos % 8;
            	y = pos / 8;
            } else {
            	// Without rotation, the column is mirrored instead, so index 0 is drawn at the
            	// top-right cell.
            	x = 7-pos % 8;
            	y = pos / 8;
            }
            
			// pieceSize is a divisor of w. For example, with w = 80 and pieceSize "10", the inset
			// is 8 pixels and the piece fills 64×64.
			int p =Integer.parseInt(pieceSize);
			
			// TODO: заменить все на редактор
			
			
			// отступ фигуры от края клетки
			int siz=w / p;
			int x1=  x*w+siz;
			int y1=y*w+siz;
			int x2=(x+1)*w-siz;
			int y2=(y+1)*w-siz;
			
			// White pieces are codes 1 to 6, and black pieces are the same kinds plus 8 (9 to 14);
			// any other code draws nothing.
			switch (element.pos[ps]){			
			case 0:
				break;
	        case  1: //PAWN:
	        	wPawn.setBounds(x1, y1, x2, y2);
	        	wPawn.draw(canvas);
	            break;
	        case  2: //KNIGHT:
	        	wKnight.setBounds(x1, y1, x2, y2);
	        	wKnight.draw(canvas);
	            break;
	        case  3: //BISHOP:
	        	wBishop.setBounds(x1, y1, x2, y2);
	        	wBishop.draw(canvas);
	            break;
	        case  4: //ROOK:
	        	wRook.setBounds(x1, y1, x2, y2);
	        	wRook.draw(canvas);
	            break;
	        case  5: //QUEEN:
	        	wQueen.setBounds(x1, y1, x2, y2);
	        	wQueen.draw(canvas);
	            break;
	        case  6: //KING:
	            wKing.setBounds(x1, y1, x2, y2);
	            wKing.draw(canvas);
	            break;
	        case  9: //PAWN:
	        	bPawn.setBounds(x1, y1, x2, y2);
	        	bPawn.draw(canvas);
	            break;
	        case  10: //KNIGHT:
	        	bKnight.setBounds(x1, y1, x2, y2);
	        	bKnight.draw(canvas);
	            break;
	        case  11: //BISHOP:
	        	bBishop.setBounds(x1, y1, x2, y2);
	        	bBishop.draw(canvas);
	            break;
	        case  12: //ROOK:
	        	bRook.setBounds(x1, y1, x2, y2);
	        	bRook.draw(canvas);
	            break;
	        case  13: //QUEEN:
	        	bQueen.setBounds(x1, y1, x2, y2);
	        	bQueen.draw(canvas);
	            break;
	        case  14: //KING:
	        	bKing.setBounds(x1, y1, x2, y2);
	            bKing.draw(canvas);
	            break;
			}
		}
	}
	
	/**
	 * Выделяет целевое поле
	 * @param canvas
	 */
	public void markSquare(Canvas canvas){
		//устанавливаем границы 1 квадрата
		square.setBounds(to.x*w, to.y*w, (to.x+1)*w, (to.y+1)*w);
		// The tint is drawn on top of the square that drawBoard has already painted. drawBoard
		// sets its own filter again on the next frame.
		square.setColorFilter(0xBBBB99D0, PorterDuff.Mode.SRC_ATOP);
		square.draw(canvas);
		
		Paint p1 = new Paint();
		p1.setColor(Color.RED);
		p1.setStrokeWidth(4);

		// Each red edge line is moved 2 pixels inward, so the 4-pixel stroke stays inside the
		// square.
		int z=2;
		canvas.drawLine(to.x*w,      (to.y+1)*w-z, (to.x+1)*w,   (to.y+1)*w-z, p1);
		canvas.drawLine(to.x*w,      to.y*w+z,     (to.x+1)*w,   to.y*w+z, p1);
		canvas.drawLine(to.x*w+z, to.y*w,       to.x*w+z,      (to.y+1)*w, p1);
		canvas.drawLine((to.x+1)*w-z, to.y*w,       (to.x+1)*w-z, (to.y+1)*w, p1);
	}
	
	public void arrow(Canvas canvas){
		// With no current move, from and to keep their values from the last tap.
		if (move == null)return;
		if(rotation){
		// Turns a board index into a screen cell. For example, index 12 gives column 4, row 6 (7 −
		// 1). This matches the row flip used in drawPos.
		int k=move.from(); from.x=k%8; from.y=7-k/8;
		     k = 56-(k/8)*8+(k%8);
		int k1=move.to(); to.x=k1%8;   to.y=7-k1/8;
			      k1 = 56-(k1/8)*8+(k1%8);
		}else{		
		// The unrotated mapping mirrors the column instead. Index 12 gives column 3, row 1.
		int k=move.from(); from.x=7-k%8; from.y=k/8;
		int k1=move.to(); to.x=7-k1%8;   to.y=k1/8; 
		}
		
		Paint p1 = new Paint();
		p1.setColor(0xFFFFFF00);
		// Stroke width grows with the square size. With w = 80, z is 2 and the line is 4 pixels
		// wide.
		int z=w/30;
		p1.setStrokeWidth(z*2);
		
		// Both ends of the line are at square centres, found by adding w/2 to each cell's corner.
		canvas.drawLine(from.x*w+w/2,      from.y*w+w/2,    to.x*w+w/2,    to.y*w+w/2, p1);
		fillArrow(canvas, from.x*w+w/2,from.y*w+w/2,to.x*w+w/2,    to.y*w+w/2);
	}
	
	public void arrow2(Canvas canvas){
		//TODO сохранять откуда куда был кликнут уголёк стрелки
		//TODO очистить точку, переех на стрелку отключить
//		TODO очистить точку по таймеру 5 сек
		if (move == null)return;
		// Reads the target cell from to, which is not changed here. Only from is cleared
		// afterwards.
		int x=to.x;   	int y=to.y;
		Paint p1 = new Paint();
		p1.setColor(0xFFFFFF00);
		int z=w/30;
		p1.setStrokeWidth(z*2);
		
		// The arrow is drawn only when a start square is set. from is reset to -1 after every
		// call, so the next call draws nothing until from is set again.
		if (from.x != -1 && from.y != -1) {
		canvas.drawLine(from.x*w+w/2,      from.y*w+w/2,   x*w+w/2,   y*w+w/2, p1);
		fillArrow(canvas, 
			from.x*w+w/2, from.y*w+w/2,
			x*w+w/2, y*w+w/2);
		}
				from.x=-1; from.y=-1;
	}
	
	 private void fillArrow(Canvas canvas, float x0, float y0, float x1, float y1){
	    Paint paint = new Paint();
	    paint.setColor(0xFFFFFF00);
	    paint.setStyle(Paint.Style.FILL);
	    
	    // Both the head length and the head's half-width are 10% of the shaft length.
	    final float frac = 0.1f;
	    
	    float x2, x3, x4, y2, y3, y4;
	    final float dx = x1 - x0;
	    final float dy = y1 - y0;
	    // The two base corners sit 90% of the way along the line, pushed sideways by ±10% using
	    // the perpendicular (dy, −dx). For a line from (0,0) to (100,0), the head is the triangle
	    // (90,−10), (100,0), (90,10).
	    x2 = x0 + ((1.0f - frac) * dx + frac * dy);
	    y2 = y0 + ((1.0f - frac) * dy - frac * dx);
	    x3 = x1; y3 = y1;
	    x4 = x0 + ((1.0f - frac) * dx - frac * dy);
	    y4 = y0 + ((1.0f - frac) * dy + frac * dx);

	    Path path = new Path();
	    path.setFillType(Path.FillType.EVEN_ODD);
	    path.moveTo(x2, y2);
	    path.lineTo(x3, y3);
	    path.lineTo(x4, y4);
	    path.lineTo(x2, y2);
	    path.lineTo(x2, y2);
	    path.close();

	    canvas.drawPath(path, paint);
	 }
}
