/*
 * Shows a portrait-locked screen with a TaskView board sized from the display, and a button under
 * it that asks the board to redraw. On creation, preferences set the board and piece styles, and
 * the board starts in the wait state with a new Board and Book. onResume rereads the task list
 * choice and refreshes the Book's tasks when that choice is "0". Pressing back starts
 * TaskActivity, and options item 1 opens SettingsActivity.
 */
package kz.selrerex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import kz.selrerex.engine.Board;
import kz.selrerex.engine.Book;
import kz.selrerex.engine.Task;

public class FinalTaskActivity extends Activity {
    private static final boolean AUTO_HIDE = false;
    private static final int AUTO_HIDE_DELAY_MILLIS = 6000;
    private static final boolean TOGGLE_ON_CLICK = true;
    private static final int HIDER_FLAGS = 6;
    public TaskView bView;
    public int width, height;
    Boolean hints_checkbox;
    SharedPreferences sharedPref;
    /**
     * Parsed from a string preference, so the stored value must be numeric; otherwise
     * Integer.parseInt throws NumberFormatException.
     */
    int tasks_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.getBoolean("hints_checkbox", false);
        tasks_list = Integer.parseInt(sharedPref.getString("tasks_list", "0"));
        System.out.println("---->" + tasks_list);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        // For example, 1080x1920 gives 1920*100/1080 = 177, which leaves the width alone. 800x1100
        // gives 137, which narrows the width to 700.
        height = size.y;
        // narrow the board when the screen ratio is below 1.5
        if (height * 100 / width < 150) {
            width = width * 7/8;
        }

        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setBackgroundColor(Color.DKGRAY);

            bView = new TaskView(this);
            bView.boardStyle = sharedPref.getString("boardstyle_list", "1");
            bView.pieceSize = sharedPref.getString("piecesize_list", "12");
            bView.pieceStyle = sharedPref.getString("piecestyle_list", "1");
            // No task is played here, so taps are not taken as moves.
            bView.status = TaskView.STATUS_WAIT;
            // The board's height is its width plus a third of the remaining screen height, e.g.
            // 1080 + (1920 - 1080)/3 = 1360.
            bView.setLayoutParams(new ViewGroup.LayoutParams(width,
                    width + (height - width) / 3));
            bView.board = new Board();
            bView.book = new Book();
            curTask =  new Task();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout btnLayout = new LinearLayout(this);
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);

            Button btn2 = new Button(this);
            // The button spans the same width as the board above it.
            btn2.setWidth(width);
            btn2.setText(R.string.back);
            btnLayout.addView(btn2);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postInvalidate schedules a redraw of the board; this button changes no state.
                bView.postInvalidate();
            }
        });

                lLayout.addView(bView);
            lLayout.addView(btnLayout);
        // lp makes the vertical root layout fill the window in both directions.
        setContentView(lLayout, lp);

    }
    protected void onResume() {
        sharedPref.getBoolean("hints_checkbox", false);
        tasks_list = Integer.parseInt(sharedPref.getString(
                "tasks_list", "0"));
        // Choice "0" is also the value for which DbHelper.getTask(String) draws from all tasks.
        if (tasks_list == 0) {
            bView.book.refreshTasks();
        }
        super.onResume();
    }
    Task curTask;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                Intent intent;
                intent = new Intent(getBaseContext(), SettingsActivity.class);
                intent.putExtra("Settings", 1);
                startActivity(intent);
                break;
            default:

                result = super.onOptionsItemSelected(item);

        }

        return result;
    }
    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent(getBaseContext(), TaskActivity.class);
        intent.putExtra("Splash", 1);
        startActivity(intent);
    }
    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locks portrait again whenever a configuration change is delivered to this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void onSaveInstanceState(Bundle icicle) {

        super.onSaveInstanceState(icicle);
    }
}
