package alvevan;

/**
 * Interface for the user interfaces Sudoku.
 * The classes have to implement this interface
 * that is used by SFieldData.
 */
public interface SudokuUI {

  public void start();

  public void displayProblem(SFieldData indata);

  public void showAddSol(SFieldData indata);

  public void updateStatusPanel(int solved, int numsol);
  
  /**
   * Returns null to signal cancel, which leaves the fixed layer unchanged.
   */
  public Numfield doEditUI(Numfield deflayer);
  
  /**
   * Returns false to stop the search for further solutions.
   */
  public boolean retry(SFieldData indata);
  
  public void breakmessage(String message);

  public void showHelp(String message);
}
