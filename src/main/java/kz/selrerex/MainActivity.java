/*
 * Runs a chess game against an engine. onCreate builds a vertical layout of the board view, a
 * status row, two text lines and a button row, then starts a game. The board state lives in
 * bView.curBoard, which newGame replaces and the handlers read and change; the labels are filled
 * by initLabels and by the engine task. Engine moves come from Searcher.answer, called on the UI
 * thread for the first move as Black and for hints, and on a background thread in MyTimerTask,
 * whose result is posted back and dropped if the position hash changed in the meantime. Style and
 * think-time settings come from the default shared preferences.
 */
package kz.selrerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimerTask;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Eval;
import kz.selrerex.engine.Move;
import kz.selrerex.engine.Searcher;
import kz.selrerex.engine.Util;

public class MainActivity extends Activity{
    /**
     * Default shared preferences, read for the board, piece and think-time settings in onCreate,
     * onResume and MyTimerTask.
     */
    SharedPreferences sharedPref;
    private LinearLayout lLayout;

    public BoardView bView;



    public TextView txt1;
    public TextView txt2;
    public TextView txt3;
    public TextView text2;

    public TextView text3;

    private Menu mainMenu;

    public int height;
    public int width;

    public Handler myHandler = new Handler();
    public MyTimerTask myTimerTask=new MyTimerTask();

    static String[] thinkTime= {"1s per move","2s per move","5s per move","10s per move","20s per move","30s per move"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        overridePendingTransition(R.anim.move_right_to_left, R.anim.move_right_to_left);
        //Determine screen size
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setBackgroundColor(Color.DKGRAY);
        bView = new BoardView(this);
        bView.boardStyle = sharedPref.getString("boardstyle_list", "1");
        bView.pieceSize = sharedPref.getString("piecesize_list", "12");
        bView.pieceStyle = sharedPref.getString("piecestyle_list", "1");
        // The view is one screen width wide and one pixel taller, so its size follows the width,
        // not the screen height.
        bView.setLayoutParams(new ViewGroup.LayoutParams(size.x,size.x+1));

        newGame();
        bView.curBoard = bView.board;
        bView.invalidate();


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(lLayout, lp);

        LinearLayout btnLayout = new LinearLayout(this);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout txtLayout = new LinearLayout(this);
        txtLayout.setVerticalGravity(1);
        txtLayout.setOrientation(LinearLayout.VERTICAL);
        txtLayout.setWeightSum(4);

        // Height unit for the info row below the board
        int h = (size.y - size.x)/7;

        LinearLayout blackLayout = new LinearLayout(this);
        blackLayout.setOrientation(LinearLayout.HORIZONTAL);
        blackLayout.setBackgroundColor(Color.BLACK);
        // The width is a fixed 800 px and the height is h*5/4: on a 1080x1920 screen, h =
        // (1920-1080)/7 = 120, which makes this row 150 px tall.
        blackLayout.setLayoutParams(new LinearLayout.LayoutParams(800,h*5/4));
        blackLayout.setPadding(0, 0, 0, 0);

        txt1 = new TextView(this);
        txt1.setId(R.id.txt1Id);
        txt1.setWidth(size.x*2/3);
        txt1.setTextColor(Color.WHITE);
        txt1.setBackgroundColor(Color.BLACK);
        txt1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txt1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        blackLayout.addView(txt1);

        txt2 = new TextView(this);
        txt2.setText("");
        txt2.setId(R.id.txt2Id);
        txt2.setWidth(size.x/18);
        txt2.setTextColor(Color.WHITE);
        txt2.setBackgroundColor(Color.GRAY);
        // The height is h*4/3, which is 160 px when h is 120.
        txt2.setLayoutParams(new LinearLayout.LayoutParams(80,h*4/3));
        txt2.setGravity(Gravity.CENTER);

        blackLayout.addView(txt2);

        txt3 = new TextView(this);
        txt3.setText("");
        txt3.setId(R.id.txt3Id);
        txt3.setWidth(size.x/10);
        txt3.setTextColor(Color.WHITE);
        txt3.setBackgroundColor(Color.BLACK);
        txt3.setTextSize(22);
        txt3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        blackLayout.addView(txt3);


        text2 = new TextView(this);
        text2.setId(R.id.text2Id);
        text2.setTextColor(Color.WHITE);
        txtLayout.addView(text2);

        text3 = new TextView(this);
        text3.setText("");
        text3.setId(R.id.text3Id);
        text3.setTextColor(Color.CYAN);
        txtLayout.addView(text3);

        Button btn1 = new Button(this);
        btn1.setText(" * ");
        btnLayout.addView(btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select your color");
                builder.setCancelable(false);
                // The negative button means the user plays White and moves first, so no engine
                // move is played here; rotation is true for this choice and false for Black.
                builder.setNegativeButton("White", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        newGame();
                        bView.move = null;
                        bView.rotation = true;
                        int eval = Eval.eval(bView.curBoard);
                        // The sign is flipped when side 1 is to move: a raw 30 with side 1 to move
                        // shows as -0.30 with "=".
                        if (bView.curBoard.side == 1) eval = -eval;
                        initLabels(eval);
                        bView.status = ChessView.Status.GAME;
                        bView.postInvalidate();
                        dialog.cancel();
                    }
                });

                builder.setNeutralButton("Black", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        newGame();
                        // For Black, the engine makes the first move at once, on the UI thread,
                        // with the new board's book passed to answer.
                        Searcher s = new Searcher(bView.curBoard);
                        bView.move = s.answer(bView.curBoard.book);
                        bView.curBoard.makeMove(bView.move);

                        bView.rotation = false;
                        int eval = Eval.eval(bView.curBoard);
                        if (bView.curBoard.side == 1) eval = -eval;
                        initLabels(eval);
                        bView.status = ChessView.Status.GAME;
                        bView.postInvalidate();
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        Button btn2 = new Button(this);
        btn2.setText(" < ");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override	// "undo"
            public void onClick(View v) {
                // This takes back one move, from the move list too. txt1 then shows the raw side
                // number rather than the "White move"/"Black move" text.
                bView.curBoard.undoMove();
                String line = bView.curBoard.debut_line.trim();
                // Cuts the last move off the recorded line: "e2e4 e7e5" becomes "e2e4 ", and a
                // lone "e2e4" with no space becomes "" because lastIndexOf returns -1.
                bView.curBoard.debut_line = line.substring(0, line.lastIndexOf(' ') + 1);
                txt1.setText(""+bView.curBoard.side);
                bView.postInvalidate();

            }
        });
        btnLayout.addView(btn2);


        Button btn3 = new Button(this);
        btn3.setText(" > ");
        // Starts disabled, and its handler only redraws the board.
        btn3.setEnabled(false);
        btnLayout.addView(btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override	// "forward"
            public void onClick(View v) {
                bView.postInvalidate();
            }
        });

        Button btn4 = new Button(this);
        btn4.setText(" ? ");
        btnLayout.addView(btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the engine thinks it is its turn, and one search runs at a time.
                if (bView.thinking) return;
                // This search runs on the UI thread against the live board and never sets maxTime,
                // unlike the one in MyTimerTask.
                Searcher s = new Searcher(bView.curBoard);
                bView.move = s.answer(bView.curBoard.book);
                // The suggested move is played and immediately taken back. The position stays the
                // same while bView.move keeps the hint; there is none when the engine has no move.
                if (bView.move != null) {
                    Log.d("--?", bView.move.toString());
                    bView.curBoard.makeMove(bView.move);
                    bView.curBoard.undoMove();
                }
                txt1.setText(""+bView.curBoard.side);
                bView.postInvalidate();
            }
        });


        lLayout.addView(bView);
        lLayout.addView(blackLayout);
        lLayout.addView(txtLayout);
        lLayout.addView(btnLayout);

        // A fresh board replaces the one set above. The labels and GAME status are set with no
        // move pending, and nothing here makes an engine move.
        newGame();
        bView.move = null;
        int eval = Eval.eval(bView.curBoard);
        if (bView.curBoard.side == 1) eval = -eval;
        initLabels(eval);
        bView.status = ChessView.Status.GAME;

    }
    /**
     * Maps the score to a sign: below -100 gives "-+", -100 to -51 the minus-plus sign, -50 to 49
     * "=", 50 to 99 the plus-minus sign, and 100 or more "+-"; for example, 75 gives the
     * plus-minus sign.
     */
    protected String plusminus(final int eval) {
        return (eval < -100)?"-+":(eval>=-100&&eval<-50)?"\u2213":(eval>=-50&&eval<50)?"=":(eval>=50&&eval<100)?"\u00B1":"+-";
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-reads the style settings so that changes saved to preferences while away take effect;
        // the view is not invalidated here.
        bView.pieceStyle = sharedPref.getString("piecestyle_list", "1");
        bView.boardStyle = sharedPref.getString("boardstyle_list", "1");
        bView.pieceSize = sharedPref.getString("piecesize_list", "12");
        super.onResume();
    }

    void newGame() {
        // Every new game starts from the standard initial position, with White to move and all
        // castling rights.
        bView.curBoard = new Board("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        bView.curBoard.init();
        // The opening book is loaded again from the raw resource for each new board.
        bView.curBoard.book.loadBook(getResources().openRawResource(kz.selrerex.R.raw.book));
        // Resets bView.to to (-1,-1), a point outside any 0-based square index.
        bView.to = new Point(-1,-1);
    }

    /**
     * Fills the status row and the player line. Side 0 to move gives "White move " and "You -
     * Engine"; otherwise the texts are "Black move " and "Engine - You".
     */
    private void initLabels(int eval) {
        //Set textviews
        String sPlayers = (bView.curBoard.side == 0)?"You - Engine":"Engine - You";
        String s = ((bView.curBoard.side == 0))?"White move ":"Black move ";
        txt1.setText(s);
        // The score is in hundredths and is shown as pawns with two decimals, so 125 becomes
        // "1.25"; the decimal mark follows the default locale.
        txt2.setText(String.format("%.2f",eval/100.0));
        txt3.setText(plusminus(eval));
        text2.setText("");
        text3.setText(sPlayers);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Adds a single item with id 0, which onOptionsItemSelected maps to the settings screen.
        menu.add(
                Menu.NONE,
                0,
                Menu.NONE,
                getResources().getString(R.string.settings)
        );
        this.mainMenu = menu;

        //Set default checked items
        this.mainMenu.findItem(0).setChecked(true);// Settings

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean value = false;
        int itemId = item.getItemId();
        switch(itemId)
        {
            case 0:
                // Opens mSettingsActivity with the extra "Settings" set to 1; other ids go to the
                // default handling.
                Intent i = new Intent(getBaseContext(), mSettingsActivity.class);
                i.putExtra("Settings", 1);
                startActivity(i);
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // Back opens the splash activity with the extra "Splash" set to 1 and does not call super,
        // so the back key does not finish this activity.
        Intent i = new Intent(getBaseContext(),SplashActivity.class);
        i.putExtra("Splash", 1);
        startActivity(i);
    }

    /**
     * One run starts one engine search for the current position and applies its move when the
     * search ends.
     */
    class MyTimerTask extends TimerTask {
        /**
         * The method that is called by the Timer class.
         */
        @Override
        public void run(){
            // The search runs on its own thread, on a copy of the board, so the screen stays live;
            // taps are ignored until it ends (bView.thinking). Its move and all view updates are
            // posted to the UI thread. The text views may only be changed there.
            final Board board = bView.curBoard;
            // The hash of the starting position is kept so the posted result can be checked
            // against the board as it is by then.
            final long hash = board.hash;
            final Searcher sr = new Searcher(board.copy());
            // The think time, in ms, comes from "seconds_list" with a default of 3 s, so "5" gives
            // 5000; a non-numeric value makes parseInt throw.
            sr.maxTime = Integer.parseInt(sharedPref.getString("seconds_list", "3"))*1000;
            bView.thinking = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Move move = sr.answer(board.book);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This flag is cleared before the hash check, so a result that gets
                            // dropped still frees the hint button.
                            bView.thinking = false;
                            // A new game or an undo while the engine thought: its move is for another
                            // position.
                            if (bView.curBoard.hash != hash) return;
                            bView.move = move;
                            // When the engine has no move, the text depends on which side isCheck
                            // reports in check, and neither side in check means a draw.
                            if (null != bView.move) {
                                // If makeMove returns false, the board is stepped back with
                                // undoMove and no label changes.
                                if (bView.curBoard.makeMove(bView.move)) {
                                    // The move's text is appended to the line that Util.beautify
                                    // formats for text2, wrapping it at width 40.
                                    bView.curBoard.debut_line += bView.move.toString();
                                    // Util.rslt's text is kept in bView.result and shown after the
                                    // move line.
                                    bView.result = Util.rslt(bView.curBoard);
                                    String s = ((bView.curBoard.side == 0)?"White move ":"Black move ");
                                    txt1.setText(s);
                                    text2.setText(Util.beautify(bView.curBoard.debut_line, bView.curBoard.side, 40) + bView.result);
                                    // ascore is flipped when side 0 is to move after the engine's
                                    // move: an ascore of 80 with side 0 to move shows -0.80 with
                                    // the minus-plus sign.
                                    int eval = sr.ascore;
                                    if (bView.curBoard.side == 0) eval = -eval;
                                    txt2.setText(String.format("%.2f", eval / 100.0));
                                    txt3.setText(plusminus(eval));
                                    Log.d("-0->", "move " + Util.beautify(bView.curBoard.debut_line,bView.curBoard.side, 40));


                                    bView.status = ChessView.Status.GAME;
                                    bView.invalidate();
                                } else {
                                    bView.curBoard.undoMove();
                                }
                            } else if (bView.curBoard.isCheck(0)) {
                                txt1.setText("End game. Black won");
                            } else if (bView.curBoard.isCheck(1)) {
                                txt1.setText("End game. White won");
                            } else
                                txt1.setText("End game. Draw");
                        }
                    });
                }
            }).start();
        }
    }




}
