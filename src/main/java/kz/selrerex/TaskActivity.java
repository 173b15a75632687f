package kz.selrerex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.TimerTask;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Book;
import kz.selrerex.engine.Move;
import kz.selrerex.engine.Searcher;
import kz.selrerex.engine.Task;
import kz.selrerex.engine.Util;

public class TaskActivity extends FragmentActivity {
    public Handler myHandler = new Handler();
    public MyTimerTask myTimerTask = new MyTimerTask();
    public TaskView tView;
    Task curTask;
    public TextView txt1;
    public TextView txt2;
    public TextView txt3;
    public TextView txt4;
    public TextView text2;
    public TextView text3;
    public Toast toast;
    public int width, height;
    Button btn3;
    Button btn4;
    AlertDialog.Builder builder;
    AlertDialog alertSolved;
    SharedPreferences sharedPref;
    Boolean hints_checkbox;
    Boolean rotate_checkbox;
    public DbHelper dbHelper;
    String show_list;
    Integer taskAllCount;
    Integer pointAllCount;
    Integer taskCount;
    Integer pointCount;
    Integer errorsCount;
    private Menu mainMenu;
    public AlertDialog dlgPromotion;
    AdView mAdView;

    @Override
    protected void onResume() {
        // Styles and settings are read again here because the settings screen may have changed
        // them while this activity was paused.
        tView.pieceStyle = sharedPref.getString("piecestyle_list", "1");
        tView.boardStyle = sharedPref.getString("boardstyle_list", "1");
        tView.pieceSize = sharedPref.getString("piecesize_list", "12");
        super.onResume();
        Log.d("--->", "onResume");
        // Any half-entered move is dropped. -1 matches the empty target square that showTask sets.
        tView.from.x = -1;
        tView.move = null;
        hints_checkbox = sharedPref.getBoolean("hints_checkbox", false);
        rotate_checkbox = sharedPref.getBoolean("rotate_checkbox", false);
        errorsCount = dbHelper.getCountErrors();
        setEnabledHints();
        tView.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        hints_checkbox = sharedPref.getBoolean("hints_checkbox", false);
        rotate_checkbox = sharedPref.getBoolean("rotate_checkbox", false);
        show_list = sharedPref.getString("tasks_list", "0");
        // The counters are kept as strings. A non-numeric value makes parseInt throw.
        taskAllCount = Integer.parseInt(sharedPref.getString("taskAllCount", "0"));
        pointAllCount = Integer.parseInt(sharedPref.getString("pointAllCount", "0"));
        taskCount = Integer.parseInt(sharedPref.getString("taskCount", "0"));
        pointCount = Integer.parseInt(sharedPref.getString("pointCount", "0"));
        // Set up the dialog shown when a problem is solved:
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.problem_solved)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); }});
        alertSolved = builder.create();
        // Getting the screen resolution of the default Display into a Point object
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x; height = size.y;
        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setBackgroundColor(Color.DKGRAY);
        tView = new TaskView(this);
        tView.boardStyle = sharedPref.getString("boardstyle_list", "1");
        tView.pieceSize = sharedPref.getString("piecesize_list", "12");
        tView.pieceStyle = sharedPref.getString("piecestyle_list", "1");
        tView.setId(R.id.tViewId);
        // The board view is screen width square plus one pixel of height.
        tView.setLayoutParams(new ViewGroup.LayoutParams(size.x, size.x+1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(lLayout, lp);
        LinearLayout txtLayout = new LinearLayout(this);
        txtLayout.setVerticalGravity(LinearLayout.VERTICAL);
        txtLayout.setOrientation(LinearLayout.VERTICAL);
        txtLayout.setWeightSum(4);
        // The board takes a square of screen width, and the rest of the height is split into
        // sevenths. Example: 1080x1920 gives (1920 - 1080) / 7 = 120, a 150 px status strip and a
        // 160 px level label.
        int rowHeight = (size.y - size.x) / 7;
        LinearLayout blackLayout = new LinearLayout(this);
        blackLayout.setOrientation(LinearLayout.HORIZONTAL);
        blackLayout.setBackgroundColor(Color.BLACK);
        blackLayout.setLayoutParams(new LinearLayout.LayoutParams(800, (rowHeight * 5) / 4));
        blackLayout.setPadding(0, 0, 0, 0);
        // Creating the display status task label (in the blackLayout):
        txt1 = new TextView(this);
        txt1.setId(R.id.txt1Id);
        txt1.setWidth(size.x * 2 / 3);
        txt1.setTextColor(Color.WHITE);
        txt1.setBackgroundColor(Color.BLACK);
        txt1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txt1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        blackLayout.addView(txt1);
        // Creating the task complexity level label (in the blackLayout):
        txt2 = new TextView(this);
        txt2.setText("3 p");
        txt2.setId(R.id.txt2Id);
        txt2.setWidth(size.x / 18);
        txt2.setTextColor(Color.WHITE);
        txt2.setBackgroundColor(Color.GRAY);
        txt2.setLayoutParams(new LinearLayout.LayoutParams(80, (rowHeight * 4) / 3));
        txt2.setGravity(Gravity.CENTER);
        blackLayout.addView(txt2);
        // Creating the tasks aims label (in the blackLayout):
        txt3 = new TextView(this);
        txt3.setText("+-");
        txt3.setId(R.id.txt3Id);
        txt3.setWidth(size.x / 10);
        txt3.setTextColor(Color.WHITE);
        txt3.setBackgroundColor(Color.BLACK);
        txt3.setTextSize(22);
        txt3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        blackLayout.addView(txt3);
        // Creating the task error flag (in the blackLayout):
        txt4 = new TextView(this);
        txt4.setText("!");
        txt4.setId(R.id.txt3Id);
        txt4.setWidth(size.x / 15);
        txt4.setTextColor(Color.RED);
        txt4.setBackgroundColor(Color.BLACK);
        txt4.setTextSize(22);
        txt4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        blackLayout.addView(txt4);
        // Creating the move line display:
        text2 = new TextView(this);
        text2.setId(R.id.text2Id);
        text2.setTextColor(Color.WHITE);
        txtLayout.addView(text2);
        // Creating the task info display (filled once the task is solved):
        text3 = new TextView(this);
        text3.setId(R.id.text3Id);
        text3.setTextColor(Color.CYAN);
        txtLayout.addView(text3);
        /* Creating the task navigation buttons
         * Setting next task button behavior:
         */
        LinearLayout btnLayout = new LinearLayout(this);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        Button btn1 = new Button(this);
        btn1.setText(getResources().getString(R.string.next));
        btn1.setWidth(size.x / 3);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadNewTask();
            }});
        btnLayout.addView(btn1);
        /* Setting task repeat button behavior
         * (restore the problem position on the board)
         */
        Button btn2 = new Button(this);
        btn2.setText(getResources().getString(R.string.repeat));
        btn2.setWidth(size.x / 3);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tView.from.x = -1;
                int taskNumber = curTask.number;
                curTask = tView.repeatTask(taskNumber);
                btn4.setText("? >>");
                // A task with side 1 is shown from the other side only when the rotate setting is
                // on.
                if (tView.task.side == 1 && rotate_checkbox) {
                    tView.rotation = false;
                } else {
                    tView.rotation = true;
                }
                tView.postInvalidate();
                // curBoard is switched back to the game board here. postInvalidate only schedules
                // the redraw, so this later assignment is still seen when drawing happens.
                tView.curBoard = tView.board;
            }});
        btnLayout.addView(btn2);
        /* Setting hint behavior:
         * btn3 is the hint button; it is a field so that it can be
         * enabled or disabled from setEnabledHints()
         */
        btn3 = new Button(this);
        btn3.setText("?");
        btn3.setWidth(size.x / 3);
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // hint returns null once the scripted moves are used up. Every press still adds a
                // hint and saves it.
                tView.to = tView.hint();
                tView.postInvalidate();
                tView.task.hints += 1;
                dbHelper.updateHints(tView.task);
            }});
        btnLayout.addView(btn3);
        /* Setting problem solution button behavior:
         * btn4 toggles between the solution board and the game board; it is a field
         * so that it can be enabled or disabled from setEnabledHints()
         */
        btn4 = new Button(this);
        btn4.setText("? >>");
        btn4.setWidth(size.x / 3);
        btn4.setId(R.id.btn4Id);
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button btn = findViewById(R.id.btn4Id);
                // The button label is the toggle state, so changing either string breaks the
                // switch. Only opening the solution counts as a hint.
                if (btn.getText().equals("? >>")) {
                    // board_f is the position after all scripted moves, built in showTask.
                    tView.curBoard = tView.board_f;
                    tView.task.hints += 1;
                    dbHelper.updateHints(tView.task);
                    tView.status = tView.STATUS_HINT;
                    btn.setText("<<");
                } else {
                    tView.curBoard = tView.board;
                    tView.status = tView.STATUS_GAME;
                    btn.setText("? >>");
                }
                tView.move = null;
                tView.postInvalidate();
            }});
        btnLayout.addView(btn4);
        txtLayout.addView(btnLayout);
        lLayout.addView(tView);
        lLayout.addView(blackLayout);
        lLayout.addView(txtLayout);
        /**
         *   Google AdMob banner integration section
         */
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        mAdView = new AdView(this);
        // set ad size
        mAdView.setAdSize(AdSize.BANNER);
        // ad unit ID
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        lLayout.addView(mAdView);
        /**
         *   Promotion dialog section
         */
        // Choosing the piece for pawn promotion:
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // Not cancelable, so the pending promotion move is always completed through OK.
        builder1.setTitle(getResources().getString(R.string.promotion)).setCancelable(false)
                .setSingleChoiceItems(ChessView.mPieces, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        tView.item = item;
                    }})
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        tView.status = tView.STATUS_GAME;
                        // 5 - item turns the list position into the promotion code, so the order
                        // of ChessView.mPieces must match. Example: item 0 gives 5. OK uses
                        // whatever tView.item holds, which changes only when a row is tapped.
                        // playMove(true) then finishes the move held back while the dialog was
                        // open.
                        tView.move.setPromoPiece(5 - tView.item);
                        tView.playMove(true);
                    }});
        dlgPromotion = builder1.create();
        // Populating the local database of problems using the data stored inside the application:
        prepareTasks();
        curTask = new Task();
        LoadNewTask();
        // Inflate the wrong-move toast layout and set up the Toast:
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_toast, findViewById(R.id.custom_toast_layout_id));
        TextView text = layout.findViewById(R.id.text);
        text.setText(getResources().getString(R.string.wrong_move));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }

    private void LoadNewTask() {
        // The task list is read on every call, so a changed setting applies to the next task
        // without a restart.
        show_list = sharedPref.getString("tasks_list", "0");
        Log.i("", "-----------show_list=" + show_list);
        curTask = tView.newTask(show_list);
        // For tasks where black moves and the rotate flag is set - show the black side perspective:
        if (curTask.side == 1 && rotate_checkbox) {
            tView.rotation = false;
        } else {
            tView.rotation = true;
        }
        // Marks the task as shown in the database.
        dbHelper.updateShown(tView.task);
        setEnabledHints();
        tView.postInvalidate();
        tView.curBoard = tView.board;
        taskAllCount++;
        sharedPref.edit().putString("taskAllCount", taskAllCount + "").apply();
        btn4.setText("? >>");
    }

    /**
     * Both hint buttons are enabled only when hints are on in settings and the task is not yet
     * solved.
     */
    private void setEnabledHints() {
        btn3.setEnabled(hints_checkbox && !tView.task.solved);
        btn4.setEnabled(hints_checkbox && !tView.task.solved);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
        menu.add(0, 0, 0, getResources().getString(R.string.settings));
        mainMenu = menu;
        mainMenu.findItem(0).setChecked(true);
        menu.add(0, 1, 0, getResources().getString(R.string.title_activity_results));
        mainMenu = menu;
        mainMenu.findItem(1).setChecked(true);
        return true;
    }

    // Starting new Intent when menu item is selected:
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            Intent intent;
            // Handle item selection:
            switch (item.getItemId()) {
                case 0:
                    intent = new Intent(getBaseContext(), SettingsActivity.class);
                    intent.putExtra("Settings", 1);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(getBaseContext(), Results.class);
                    intent.putExtra("Results", 1);
                    startActivity(intent);
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
            return result;
    }

    private void prepareTasks() {
        tView.book = new Book();
        tView.allBook = new Book();
        // Open local raw resource file and load tasks with it
        tView.allBook.loadTaskFromStrings(getResources().openRawResource(R.raw.taskbook));
        // Adding loaded tasks to tasks book
        for (int i = 0; i < tView.allBook.tasks.size(); i++) {
            // Both books share the same Task objects, not copies.
            tView.book.tasks.add(tView.allBook.tasks.get(i));
        }
        // Looking in an SQL Database for its record(s) count
        int taskCount = dbHelper.getCount();
        Log.d("taskCount in db = ", taskCount + "");
        // The table is refilled only when it holds fewer than 200 rows, so stored solved, hint and
        // error data survive restarts once it is full. If the raw book has fewer than 200 tasks,
        // the table is wiped and refilled on every launch.
        if (taskCount < 200) {
            // If the SQL table contains fewer than 200 records - empty its content,
            dbHelper.deleteRows();
            // then refill it with the book tasks positions:
            for (int i = 0; i < tView.allBook.tasks.size(); i++) {
                dbHelper.addTask(tView.allBook.tasks.get(i));
            }
        }
        Log.d("loaded tasks: ", "" + tView.allBook.tasks.size());
        tView.task = tView.newTask(show_list);
    }

    // Return to the splash screen when the system back button is pressed:
    @Override
    public void onBackPressed() {
        // Opens the splash screen instead of calling super, so this activity is not finished here.
        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
        intent.putExtra("Splash", 1);
        startActivity(intent);
    }

    /**
     * One instance is reused: playMove posts it through myHandler one DELAY_MILLIS after an
     * accepted move.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            // the code inside run()-method may be called in a non UI-thread,
            // but we want to do some UI-stuff, so we have to use this runOnUiThread()-method:
            runOnUiThread(new Runnable() {
                public void run() {
                    // playMove leaves index on the user's accepted move, so it is advanced first.
                    // Example with userMoves of length 3: user plays 0, this step moves to 1 and
                    // plays the reply, ending on 2. After the user plays 2, index becomes 3 and
                    // the task counts as solved.
                    tView.task.index++;
                    // The solved branch runs once per task because of the !solved guard. Later
                    // moves past the script fall through to the engine branch.
                    if (tView.task.index >= tView.task.userMoves.length && !tView.task.solved) {
                        tView.task.solved = true;
                        dbHelper.updateSolved(tView.task);
                        setEnabledHints();
                        taskCount++;
                        pointCount += tView.task.points;
                        sharedPref.edit().putString("taskCount", taskCount + "")
                                .putString("pointCount", pointCount + "").apply();
                        // The solved title is a format string filled with the task's points and
                        // level, so the dialog is rebuilt each time.
                        builder.setTitle(String.format(getResources().getString(R.string.problem_solved),
                                tView.task.points, tView.task.level));
                        alertSolved = builder.create();
                        alertSolved.show();

                        text3.setText(tView.task.info);
                    } else if (tView.task.index < tView.task.userMoves.length) {
                        // Play the scripted reply move:
                        tView.move = tView.curBoard.getValidMove(tView.task.userMoves[tView.task.index]);
                        if (tView.move != null) {
                            tView.curBoard.makeMove(tView.move);
                            tView.curBoard.debut_line += tView.move.toString();
                            tView.task.index++;
                            tView.showStatus();
                            text2.setText(Util.beautify(tView.curBoard.debut_line, tView.task.side, 40));
                            tView.invalidate();
                        }
                    } else {
                        // Past the scripted moves: let the engine answer. It searches on its own
                        // thread, on a copy of the board, so the screen stays live; taps are
                        // ignored meanwhile (STATUS_WAIT). Its move is played on the UI thread.
                        tView.status = tView.STATUS_WAIT;
                        final Board board = tView.curBoard;
                        final Searcher searcher = new Searcher(board.copy());
                        searcher.maxTime = 3000;
                        new Thread(new Runnable() {
                            public void run() {
                                final Move move = searcher.answer(board.book);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Next or Repeat has put up another task meanwhile
                                        if (tView.curBoard != board) return;
                                        tView.move = move;
                                        if (tView.move != null) {
                                            // A false result from makeMove is followed by
                                            // undoMove, the same pairing playMove uses.
                                            if (tView.curBoard.makeMove(tView.move)) {
                                                tView.curBoard.debut_line += tView.move.toString();
                                                tView.task.result = Util.rslt(tView.curBoard);
                                                tView.showStatus();
                                                text2.setText(Util.beautify(tView.curBoard.debut_line, tView.task.side, 40) + tView.task.result);
                                                tView.postInvalidate();
                                            } else {
                                                tView.curBoard.undoMove();
                                            }
                                        }
                                        tView.status = tView.STATUS_GAME;
                                    }
                                });
                            }
                        }).start();
                    }
                }
            });
        }
    }
}
