/*
 * Stores tasks in one SQLite table, "task", hands them back as Task objects, and sums the player's
 * progress over them. addTask inserts a row with its progress counters at zero. Each update method
 * then writes a few progress columns to the row whose id equals task.number. The statistics
 * queries go through count(), which returns the first column of the first result row, or -1 if the
 * query throws. getTask(String) picks a random row, optionally filtered by type letter, and maps
 * it through getTask(Cursor). That mapper reads columns by position, so it depends on the column
 * order set in onCreate.
 */
package kz.selrerex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kz.selrerex.engine.Task;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "selrerex";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table together
     * with all stored progress.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Kept so showListTasks can read the tasks_options string array from resources.
     */
    private final Context ctx;
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions that getTask(Cursor) reads: id 0, srcnumber 1,
        // fen 2, usermoves 3, info 4, level 5, quest 6, shown 7, solved 8, oddity 9, source 10,
        // typ 11, aim 12, points 13, errors 14, error_mask 15, hints 16. Inserting or reordering a
        // column shifts every index there.
        String CREATE_TABLE = "CREATE TABLE " + "task" + " (" + "id" + " integer primary key, " + "srcnumber" + " text, " + "fen" + " text, " + "usermoves" + " text, "
                + "info" + " text, " + "level" + " text, " + "quest" + " text, " + "shown" + " boolean, " + "solved" + " boolean, " + "oddity" + " text, " + "source" + " text, " +
                "typ" + " text, " + "aim" + " text, " + "points" + " integer, " + "errors" + " integer, " + "error_mask" + " integer, " + "hints" + " integer) ";
        db.execSQL(CREATE_TABLE);
        Log.d("==================", " db created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate data: the table is dropped and recreated empty, so rows must be
        // added again with addTask.
        db.execSQL("DROP TABLE IF EXISTS " + "task");
        onCreate(db);
    }

    /**
     * Inserts one row keyed by task.number. SQLiteDatabase.insert returns -1 instead of throwing
     * when the id already exists, so a repeated id leaves the earlier row in place.
     */
    void addTask(Task task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", task.number);
        values.put("srcnumber", task.srcNumber);
        values.put("fen", task.fen);
        // Moves are joined with a trailing space each, e.g. {"e2e4","e7e5"} is stored as "e2e4
        // e7e5 ". getTask(Cursor) trims this before splitting.
        String um = "";
        for (int i = 0; i < task.userMoves.length; i++) {
            um = um + task.userMoves[i] + " ";
        }
        um.trim();
        values.put("usermoves", um);
        values.put("info", task.info);
        values.put("level", task.level);
        values.put("quest", task.quest);
        values.put("shown", task.shown);
        values.put("solved", task.solved);
        values.put("oddity", task.oddity);
        values.put("source", task.source);
        values.put("typ", task.typ);
        values.put("aim", task.aim);
        // Progress counters start at zero. points is not set here, so it stays NULL until
        // updateSolved writes it, and sum() skips NULL values.
        values.put("errors", 0);
        values.put("error_mask", 0);
        values.put("hints", 0);
        db.insert("task", null, values);
        db.close(); // Closing database connection
    }

    /**
     * Writes only the hints column and returns the number of rows changed, which is 0 when no row
     * has this id.
     */
    public int updateHints(Task task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("hints", task.hints);
        return db.update("task", values, "id" + " = ?",
                new String[]{String.valueOf(task.number)});
    }

    /**
     * errors and error_mask are written together, so the stored mask stays paired with its count.
     */
    public int updateErrors(Task task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("errors", task.errors);
        values.put("error_mask", task.error_mask);
        return db.update("task", values, "id" + " = ?",
                new String[]{String.valueOf(task.number)});
    }

    public int updateShown(Task task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shown", 1);
        return db.update("task", values, "id" + " = ?",
                new String[]{String.valueOf(task.number)});
    }

    /**
     * Solving also sets shown, so every solved row is counted by the shown-based sums. The stored
     * points are whatever task.points holds; getTask(Cursor) starts that value at the level.
     */
    public int updateSolved(Task task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("solved", 1);
        values.put("shown", 1);
        values.put("points", task.points);
        Log.d("-----------> updateSolved  ", task.points+ " " + task.level);
        return db.update("task", values, "id" + " = ?",
                new String[]{String.valueOf(task.number)});
    }

    private int getCount(String sql) {
        int cnt;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
    /**
     * Reads one aggregate value from the first row; an empty result gives 0 and any exception
     * gives -1. Callers add or divide these values directly, so a -1 flows into their results.
     */
    private int count(String sql) {
        int i = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The replace turns a "%A%" pattern into "%%", so the type letter A matches every
            // non-null typ. This makes index 0 in showListTasks a total over all types.
            Cursor cur = db.rawQuery(sql.replace("%A%", "%%"), null);
            if (cur.moveToFirst()) {
                i = cur.getInt(0);
            }
            cur.close();
        } catch (Exception e) {
            Log.e("", e.toString());
            i = -1;
        }
        return i;
    }

    public int getCount() {
        return count("select count(*) from " + "task");
    }
    public int getCountSolvedPoints() {
        return count("select sum(points) from " + "task" + " where " + "solved" + " = 1");
    }
    public int getCountShownPoints() {
        return count("select sum(points) from " + "task" + " where " + "shown" + " = 1");
    }
    /**
     * level is a text column; sum() converts numeric text, so these totals depend on levels stored
     * as digits.
     */
    public int getCountSolvedLevels() {
        return count("select sum(level) from " + "task" + " where " + "solved" + " = 1");
    }
    public int getCountShownLevels() {
        return count("select sum(level) from " + "task" + " where " + "shown" + " = 1");
    }
    public int getCountHints() {
        return count("select sum(hints) from " + "task");
    }
    public int getCountErrors() {
        return count("select sum(errors) from " + "task");
    }
    /**
     * Sums level over shown rows whose typ contains s, e.g. s = "D" matches "D" and "AD". s is
     * pasted into the SQL text, so it must not contain a quote.
     */
    public int getCountShown(String s) {
        return count("select sum(level) from " + "task" + " where " + "shown" + " = 1 and " + "typ" + " like '%" + s + "%'");
    }
    /**
     * Filters on shown, not solved. In this class points is written only by updateSolved and
     * zeroed by clearResults, so the sum in effect covers solved tasks.
     */
    public int getCountSolved(String s) {
        return count("select sum(points) from " + "task" + " where " + "shown" + " = 1 and " + "typ" + " like '%" + s + "%'");
    }
    public int getCountErrors(String s) {
        return count("select sum(errors) from " + "task" + " where " + "shown" + " = 1 and " + "typ" + " like '%" + s + "%'");
    }
    public int getCountHints(String s) {
        return count("select sum(hints) from " + "task" + " where " + "shown" + " = 1 and " + "typ" + " like '%" + s + "%'");
    }

    /**
     * Builds one map per entry of tasks_options, paired by index with the letters in a. a1 is the
     * label, a2 the percent of shown level points that were earned, a3 errors per shown level
     * point, and a4 hints per shown level point. Each row runs four aggregate queries.
     */
    public ArrayList<Map<String, Object>> showListTasks() {


        ArrayList<Map<String, Object>> data = new ArrayList<>(
                2000);
        Map<String, Object> m;
        int shown, hints, errors, solved;
        float prc_e;
        float prc_p;
        float prc_h;

        // Holds 13 letters, so tasks_options may have at most 13 entries. The letters D..T at
        // indexes 1..12 are in the same order as the filters for "1".."12" in getTask(String).
        String a[] = {"A", "D", "U", "P", "I", "O", "E", "F", "C", "B", "H", "X", "T" };

        SQLiteDatabase db=this.getReadableDatabase();

        String taskOptions[] = ctx.getResources()
                .getStringArray(R.array.tasks_options);
        for (int i = 0; i < taskOptions.length; i++) {
            m = new HashMap<String, Object>();

            m.put("a1", taskOptions[i]);
            solved = getCountSolved(a[i]);
            shown = getCountShown(a[i]);
            errors = getCountErrors(a[i]);
            hints = getCountHints(a[i]);
            // Integer division happens before the value is widened to float. For example, solved
            // 30 and shown 40 give 30*100/40 = 75, printed as " 75"; 1 and 3 give 33.
            prc_p = shown == 0 ? 0 : (solved * 100 / shown);
            // Divides by summed levels, not by row count. For example, 10 errors over 40 level
            // points formats as "0.25".
            prc_e = shown == 0 ? 0 : (float) errors / (float) shown;
            prc_h = shown == 0 ? 0 : (float) hints / (float) shown;
            m.put("a2", String.format("%3.0f", prc_p));
            m.put("a3", String.format("%3.2f", prc_e));
            m.put("a4", String.format("%3.2f", prc_h));
            data.add(m);
        }

        return data;

    }



    /**
     * Removes every row but keeps the table and its schema.
     */
    public void deleteRows() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("task",null,null);

    }
    /**
     * Zeroes the progress columns on all rows while keeping the tasks themselves.
     */
    public void clearResults() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shown", 0);
        values.put("solved", 0);
        values.put("points", 0);
        values.put("hints", 0);
        values.put("errors", 0);
        values.put("error_mask", 0);
        db.update("task", values, null,
                null);
    }

    /**
     * "0" or any unknown value selects all rows; "1".."12" filter typ by D, U, P, I, O, E, F, C,
     * B, H, X, T. A filter with no matches falls back to all rows. The table must not be empty,
     * since Random.nextInt(0) throws IllegalArgumentException.
     */
    public Task getTask(String show_tasks) {
        Task task;
        String sql;
        if (show_tasks.equals("0")) {
            sql = "select * from " + "task";
        } else if (show_tasks.equals("1")) {
            sql = "select * from " + "task" + " where typ like '%D%'";
        } else if (show_tasks.equals("2")) {
            sql = "select * from " + "task" + " where typ like '%U%'";
        } else if (show_tasks.equals("3")) {
            sql = "select * from " + "task" + " where typ like '%P%'";
        } else if (show_tasks.equals("4")) {
            sql = "select * from " + "task" + " where typ like '%I%'";
        } else if (show_tasks.equals("5")) {
            sql = "select * from " + "task" + " where typ like '%O%'";
        } else if (show_tasks.equals("6")) {
            sql = "select * from " + "task" + " where typ like '%E%'";
        } else if (show_tasks.equals("7")) {
            sql = "select * from " + "task" + " where typ like '%F%'";
        } else if (show_tasks.equals("8")) {
            sql = "select * from " + "task" + " where typ like '%C%'";
        } else if (show_tasks.equals("9")) {
            sql = "select * from " + "task" + " where typ like '%B%'";
        } else if (show_tasks.equals("10")) {
            sql = "select * from " + "task" + " where typ like '%H%'";
        } else if (show_tasks.equals("11")) {
            sql = "select * from " + "task" + " where typ like '%X%'";
        } else if (show_tasks.equals("12")) {
           sql = "select * from " + "task" + " where typ like '%T%'";
        } else {
            sql = "select * from " + "task";
        }
        SQLiteDatabase db = this.getReadableDatabase();


            Cursor cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            if (count == 0) {
                sql = "select * from " + "task";
                cursor.close();
                cursor = db.rawQuery(sql, null);
                count = cursor.getCount();
                Log.d("", "no tasks");
            }
            Random generator = new Random();
            // n is uniform in [0, count); for example, with 5 rows the cursor moves to position
            // 0..4.
            int n = generator.nextInt(count);
            cursor.moveToPosition(n);
            task = getTask(cursor);
            cursor.close();
            return task;

    }

    /**
     * Expects a row with this id to exist, because the mapper reads the cursor's current row after
     * moveToFirst.
     */
    public Task getTask(Integer id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + "task" + " where " + "id" + "=?", new String[]{id.toString()});
        cursor.moveToFirst();
        Task task = getTask(cursor);
        cursor.close();
        return task;
    }
    /**
     * Rebuilds a Task from the cursor's current row by column position. index, solved and result
     * are reset on each load, and points starts equal to level whatever the stored points are.
     */
    private Task getTask(Cursor cursor) {
        Task task;
        task = new Task();
        task.number = Integer.parseInt(cursor.getString(0));
        task.index = 0;
        task.srcNumber = cursor.getString(1).trim();
        task.fen = cursor.getString(2).trim();
        // side is 0 when the letter w appears anywhere in the FEN string, and 1 otherwise.
        task.side = task.fen.indexOf("w") != -1 ? 0 : 1;
        // Doubled spaces are collapsed and the trailing space written by addTask is trimmed before
        // splitting, so "e2e4 e7e5 " becomes ["e2e4","e7e5"].
        task.userMoves = cursor.getString(3).replace("  ", " ").trim().split(" ");
        task.quest = cursor.getString(6).trim();
        task.level = Integer.parseInt(cursor.getString(5));
        task.points = task.level;
        task.info = cursor.getString(4).trim();
        task.source = cursor.getString(10).trim();
        // oddity is stored as text; a NULL or non-numeric value makes the parse throw, and the
        // catch falls back to 0.
        try {
            task.oddity = Integer.parseInt(cursor.getString(9).trim());
        } catch (Exception e) {
            task.oddity = 0;
        }
        task.typ = cursor.getString(11).trim();
        task.aim = cursor.getString(12).trim();
        task.errors = Integer.parseInt(cursor.getString(14));
        // error_mask and hints also fall back to 0 when NULL or not numeric.
        try {
            task.error_mask = Integer.parseInt(cursor.getString(15));
        } catch (Exception e) {
            task.error_mask = 0;
        }
        try {
            task.hints = Integer.parseInt(cursor.getString(16));
        } catch (Exception e) {
            task.hints = 0;
        }
        task.solved = false;
        task.result = "";
        return task;
    }
}
