/*
 * Holds one game's board, opening book, searcher and finished flag; the Board/Book constructor
 * leaves isOver at its default of false.
 */
package kz.selrerex.engine;

public class Game {
    Searcher searcher;
    Board board;
    Book book;
    public boolean isOver;

    public Game() {
        board = new Board();
        book = new Book();
        isOver = false;
    }

    public Game(String fen) {
        board = new Board(fen);
        book = new Book();
        isOver = false;
    }

    public Game(Board board, Book book) {
        this.board = board;
        this.book = book;
    }
}
