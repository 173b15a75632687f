/*
 * Holds an opening book and a list of tasks, both read as lines of text, and picks moves or tasks
 * from them at random. The loaders fill openings or allTasks through Util.getFile and report on
 * the console when the result is null or empty. Only the stream loaders for tasks then call
 * refreshTasks, which rebuilds tasks from allTasks, so after loadTasks() refreshTasks must be
 * called before getTask sees the new lines. findMove and findMove1 match book lines that begin
 * with the game text and take the next four characters as the move.
 */
package kz.selrerex.engine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Book
{
  private static final String OFILE = "book.txt";
  private static final String TFILE = "taskbook.txt";
  /**
   * One book line per entry; null until a loadBook call.
   */
  public List<String> openings;
  /**
   * Rebuilt from allTasks by refreshTasks, with one Task per line and its line index.
   */
  public List<Task> tasks = new ArrayList<>();

  public boolean loadBook(InputStream is)
  {
    boolean found = false;
    openings = Util.getFile(is);
    if (openings==null)
    {
      System.out.println("Openings file " + OFILE + " not found.");
    }
    else
    if (openings.size()==0)
    {
      System.out.println("Openings file " + OFILE+" is empty.");
    }
    else
      found=true;
    return found;
  }

  public boolean loadTasks(InputStream is)
  {
    boolean found = false;
    allTasks = Util.getFile(is);
    if (allTasks==null)
    {
      System.out.println("Openings file " + TFILE + " not found.");
    }
    else
    if (allTasks.size()==0)
    {
    }
    else
    {
      // Tasks are rebuilt only when lines were read; an empty result returns false, prints nothing
      // and leaves tasks unchanged.
      refreshTasks();
      found=true;
    }
    return found;
  }

  public List<String> allTasks;

  public void refreshTasks()
  {
    // Clearing first makes a refresh replace the list rather than append to it; with allTasks
    // null, tasks ends up empty.
    tasks.clear();

    if (allTasks!=null)
    for (int i = 0; i<allTasks.size(); i++)
      tasks.add(new Task(allTasks.get(i), i));
  }

  public boolean loadBook()
  {
    boolean found = false;
    openings = Util.getFile(OFILE);
    if (openings==null)
    {
      System.out.println("Openings file " + OFILE + " not found.");
    }
    else
    if (openings.size()==0)
    {
      System.out.println("Openings file " + OFILE+" is empty.");
    }
    else
      found=true;
    return found;
  }

  public boolean loadTasks()
  {
    boolean found = false;
    // Unlike the stream loader, this does not call refreshTasks, so tasks keeps its old contents.
    allTasks = Util.getFile(TFILE);
    if (allTasks==null)
    {
      System.out.println("File " + TFILE + " not found.");
    }
    else
    if (allTasks.size()==0)
    {
      System.out.println("File " + TFILE+" is empty.");
    }
    else
      found=true;
    return found;
  }


  public String findMove(String game)
  {
    String smove;
    List <String> smoves = new ArrayList<>(0);
    if (openings==null) return null;

    for (int i=0; i<openings.size(); i++)
    {
      if (openings.get(i).startsWith(game))
        smoves.add(openings.get(i));
    }
    Random generator = new Random();
    if (smoves.size()<1)
      return null;

    // Any matching line may be chosen, n runs from 0 to size-1.
    int n = generator.nextInt(smoves.size());
    // The move is the 4 characters right after the game prefix. A matching line that ends sooner
    // gives no move.
    smove = smoves.get(n).substring(game.length(),Math.min(game.length()+4, smoves.get(n).length()));
    // After trimming, all 4 characters must remain, so a slice with a space at either end, e.g. "
    // e7e", gives null.
    if (smove.trim().length()> 3)
      return smove;
    else
      return null;
  }

  public String findMove1(String game)
  {
    String smove;
    // Requires openings to be loaded. Returns the move from the first matching line in file order
    // that yields one, so the result is repeatable, whereas findMove chooses at random.
    for (int i=0; i<openings.size(); i++)
    {
      if (openings.get(i).startsWith(game))
      {
        smove = openings.get(i).substring(game.length(),Math.min(game.length()+4, openings.get(i).length()));
        if (smove.trim().length()> 3)
          return smove;
      }
    }
    return null;
  }

  public Task getTask(){
    Random generator = new Random();
    if (tasks.size()<1)
    {
      System.out.println("WARN: tasks is empty");
      return null;
    }
    else
    {
      // No task gives null. Otherwise n runs from 0 to size-1, as in findMove.
      int n = generator.nextInt(tasks.size());
      return tasks.get(n);
    }
  }

  public Task getTask(int n){
    // n must be in 0 to tasks.size()-1; List.get throws otherwise.
    return tasks.get(n);
  }


  public boolean loadTaskFromStrings(InputStream is)
  {
    boolean found = false;
    // Same steps as loadTasks(InputStream).
    allTasks = Util.getFile(is);
    if (allTasks==null)
    {
      System.out.println("Openings file " + TFILE + " not found.");
    }
    else
    if (allTasks.size()==0)
    {
    }
    else
    {
      refreshTasks();
      found=true;
    }
    return found;
  }

}
