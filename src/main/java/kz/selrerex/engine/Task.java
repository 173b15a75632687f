/*
 * Holds one exercise parsed from a semicolon-separated line: its FEN, the expected moves, the side
 * to move and scoring counters. The constructor fills the fields from the line, copy takes the
 * description fields from another task, and findMove returns the expected move after a list of
 * played moves.
 */
package kz.selrerex.engine;

import java.io.Serializable;

public class Task implements Serializable {
    public String quest;        //  Задание
    public String fen;
    public String[] userMoves;  //  Ходы решения
    public int side;            //  Сторона 0-белые 1-черные
    public String srcNumber;    //  номер задания как в файле
    public int number;          //  номер задания
    public int index;           //  индекс задания
    public int points;
    public int error_mask;
    public int errors;
    public int hints;
    public int level;
    public String info;
    public String source;
    public int oddity;
    public String typ;
    public String aim;
    public String result;
    public boolean shown;
    public boolean solved;

    public Task() {
        side = 0;
    }

    /**
     * Fields 0 to 8 are always read and field 9 only when white moves, so shorter lines throw. A
     * non-numeric level throws, while a bad oddity field becomes 0.
     */
    public Task(String question, int numb) {
        number = numb;
        index = 0;
        String[] list = question.split(";");
        srcNumber = list[0];
        fen = list[1];
        side = fen.indexOf("w") != -1 ? 0 : 1;
        userMoves = list[2]
                .replace("  ", " ")
                .trim()
                .split(" ");
        quest = list[3].trim();
        level = Integer.parseInt(list[4].trim());
        points = level;
        info = list[5].trim();
        source = list[6].trim();
        try {
            oddity = Integer.parseInt(list[7].trim());
        } catch (Exception e) {
            oddity = 0;
        }

        typ = list[8].trim();
        // For black the aim is fixed to -+ and field 9 is not read.
        aim = side == 0 ? list[9].trim() : "-+";
        errors = 0;
        hints = 0;
        result = "";
    }

    /**
     * userMoves becomes a copy of the source's. side, srcNumber, index, points, errors, hints and
     * error_mask are kept.
     */
    public void copy(Task task) {
        fen = task.fen;
        userMoves = task.userMoves.clone();
        number = task.number;
        info = task.info;
        level = task.level;
        quest = task.quest;
        shown = task.shown;
        solved = task.solved;
        source = task.source;
        oddity = task.oddity;
        typ = task.typ;
        aim = task.aim;
        result = task.result;
    }

    public String findMove(String[] game) {
        System.out.println(userMoves + "|");
        System.out.println(game + "|");
        String smove;
        // The expected move sits at index game.length, so after one played move the second entry
        // is returned. The result is null when the list is used up or the entry is three
        // characters or shorter.
        if (game.length >= userMoves.length) return null;
        smove = userMoves[game.length];
        if (smove.indexOf(" ") > -1) smove = smove.substring(0, smove.indexOf(" "));
        if (smove.trim().length() <= 3) smove = null;
        return smove;
    }

    public String getQuest() {
        // A blank quest gives an empty string.
        return quest.trim().equals("") ? "" : side == 0 ? "1. " + quest : "1. ..." + quest;
    }

}
