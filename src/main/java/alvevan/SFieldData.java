package alvevan;

import general.TextFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import elnetix.ElneTix;
import elnetix.SudokuTUI;

/** Data container for the Sudoku problem.<br>
 * Saves one or more {@link Numfield Numfields}. This class
 * includes the data structure as well as some functionalities
 * that are used by all kinds of user interfaces.
 *
 */
public class SFieldData implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	/** SFieldData-status OPEN */
  public static final int OPEN = 0;
  /** SFieldData-status SOLVED */
  public static final int SOLVED = 1;
  /** SFieldData-status INFEAS */
  public static final int INFEAS = 2;
  /** SFieldData-status ERROR */
  public static final int ERROR = 3;
  /** SFieldData-status UNKNOWN */
  public static final int UNKNOWN = 4;
  
	/**
	 * Layer 0 holds the fixed numbers and layers 1..n hold solutions. Both constructors create
	 * layer 0, and resetSol keeps it.
	 */
	private ArrayList<Numfield> layers;
	private SudokuUI ui;
	private int status;
	private int numsol;

	/**
	 * Constructor. Initialized the data-container but
	 * does not start the user interface. It should never
	 * be used by some user interface.
	 */
	public SFieldData(){
		layers=new ArrayList<Numfield>();
		layers.add(new Numfield());
		status = UNKNOWN;
		numsol = 0;
	}
	
	/**
	 * Constructor. Initialized the data-container and
	 * starts the user interface (GUI as default).
	 * It is used to start the Sudoku program from <code>main()</code>.
	 * @param args
	 */
	public SFieldData(String[] args){
    // A first argument of "-terminal" or "-t" selects the text UI. Anything else, or no argument,
    // selects the GUI.
    if (args.length>0 && (args[0].equals("-terminal")||args[0].equals("-t")))
      ui = new SudokuTUI(this);
    else
      ui = new ElneTix(this);
		// The UI constructor receives this before the layer list exists, so it must not read
		// layers there.
		layers=new ArrayList<Numfield>();
		layers.add(new Numfield());
		status = UNKNOWN;
		numsol = 0;
		// Shows the empty field before the UI starts.
		displayProblem();
		ui.start();
	}
	
	/**
	 * Sets a layer at position <code>i</code>.
	 * @param i layer-position, 0 is based on the fixed numbers
	 * @param layer
	 */
	public void setLayer(int i, Numfield layer){
		// Any i at or past the end appends, so the layer lands at index size(), not necessarily at
		// i.
		if ((layers.size()-1) < i) layers.add(layer);
		else layers.set(i,layer);
	}
	
	/**
	 * Resets the layer at position <code>i</code> to
	 * an empty Numfield.
	 * @param i layer-position, 0 is based on the fixed numbers
	 */
	public void resetLayer(int i){
		setLayer(i,new Numfield());
	}
	/**
	 * Adds a single layer (solution) to the Sudoku.
	 * It is added to the end of the list.
	 * @param nf Numfield that is added
	 */
	public void addLayer(Numfield nf){
		layers.add(nf);
	}
	/**
	 * Returns a Numfield from the list. 0 is based on the fixed numbers.
	 * @param i layer-position
	 * @return Numfield
	 */
	public Numfield getLayer(int i){
		return(layers.get(i));
	}
	
	/**
	 * Removes the <code>i</code>-Numfield from the list.
	 * If <code>i</code> is not a valid position the method
	 * throws a Runtime-exception.
	 * @param i Numfield to remove based on the position 0.
	 */
	public void delLayer(int i){
		layers.remove(i);
	}
	/**
	 * Remove all solutions from the list. This means that the list
	 * consists only of one layer, the Numfield with fixed numbers.
	 */
	public void resetSol(){
		//es muss mindestens ein Layer vorhanden sein
		setStatus(OPEN);
		setNumSol(0);
		// Deletes from the end down to index 1, so indices stay valid and layer 0 remains.
		for(int i = getSize()-1;i>=1;i--){
			delLayer(i);
		}
		
	}
	/**
	 * Returns number of the field based on a layer and coordinates.
	 * 0 are the fixed numbers, <code>i</code> starts with 1. Use
	 * <code>getNumSol()</code> to get the number of solutions. <code>x</code>
	 * and <code>y</code> are the coordinates of the field. (0,0) is upper left.
	 * @param l Layer to get the field from
	 * @param x coordinate of the field
	 * @param y coordinate of the field
	 * @return the field's number.
	 */
	public int getElem(int l, int x, int y){
		return(layers.get(l).getNum(x,y));
	}
	/**
	 * Sets a field based on the coordinates the layer. 
	 * 0 are the fixed numbers, <code>i</code> starts with 1. Use
	 * <code>getNumSol()</code> to get the number of solutions. <code>x</code>
	 * and <code>y</code> are the coordinates of the field. (0,0) is upper left.
	 * @param l Layer to set the field to
	 * @param x coordinate of the field
	 * @param y coordinate of the field
	 * @param val number of the field
	 */
	public void setElem(int l, int x, int y, int val){
		layers.get(l).setNum(x,y,val);
	}

	/**
	 * Returns number of layers including the layer holding
	 * the fixed numbers.
	 * @return number of layers
	 */
	public int getSize (){
		return(layers.size());
	}
	
	/**
	 * Returns the status of the Sudoku 
	 * that can be <code>OPEN</code>, <code>SOLVED</code>,
	 * <code>INFEAS</code>, <code>ERROR</code> 
	 * or <code>UNKNOWN</code>.
	 * @return the status.
	 */
	public int getStatus(){
		return (status);
	}
	/**
	 * Sets the status of the Sudoku
	 * that can be <code>OPEN</code>, <code>SOLVED</code>,
	 * <code>INFEAS</code>, <code>ERROR</code> 
	 * or <code>UNKNOWN</code>.
	 * @param s
	 */
	public void setStatus(int s){
		status = s;
	}
	
	/**
	 * Returns number of solutions that have been found.
	 * @return number of solutions
	 */
	public int getNumSol(){
		return (numsol);
	}
	
	/**
	 * Sets number of solutions to the field.
	 * The method will <b>not</b> set the number
	 * of layers that are really available.
	 * @param ns number of solutions
	 */
	public void setNumSol(int ns){
		numsol = ns;
	}
	
	/**
	 * Starts editing of the Sudoku by calling doEditUI from the user
	 * interface. This method is called by the menu-entry.
	 */
	public void doEdit() {
		// A null result means the edit was cancelled and nothing changes. Accepted edits drop all
		// solutions, since those belong to the old fixed numbers.
		Numfield edres=ui.doEditUI(getLayer(0));
		if (edres!=null){
			resetSol();
			setLayer(0,edres);
		}
		displayProblem();
	} 
	/**
	 * Reads a Sudoku problem from a xml-Sudoku file.
	 * @param file - xml-Sudoku file
	 */
	public void readProblem(File file) {
		try{
		// read a sudoku problem from a xml-file
			ProbInput inpinst = new ProbInput();
		  // Parsed into a separate object first, so a failed read leaves the current data
		  // untouched.
		  SFieldData result=inpinst.parseFile(file);
		    // reset current data
				resetSol();
				setStatus(result.getStatus());
				setNumSol(result.getNumSol());
				// After resetSol only layer 0 exists, so layers 1..n are appended in file order.
				for (int i=0;i<result.getSize();i++) 
						setLayer(i,result.getLayer(i));
		}
		catch (Exception e){
			// A read failure only prints a message; the current problem is displayed again.
			System.err.println("Datei konnte nicht gelesen werden!");
		}
		displayProblem();
	}
	/**
	 * Gets the currently available problem and solves it.
	 * The solver is called by using the class {@link alvevan.SolverLink SolverLink}
	 * The user has the opportunity to get the next solution by
	 * calling the user interface method {@link alvevan.SudokuUI#retry(SFieldData) retry}.
	 * @param maxsol maximum number of solutions to find, 0 stands for 10000
	 */
	public void solveProblem(int maxsol){
		// solve a sudoku problem
		// use the class SolverLink to solve the problem
		// call the user interface method retry with the data 
		try {
			SolverLink link = new SolverLink(); 
			// start again if the problem is already finished
			if (getStatus() != OPEN && getStatus() != UNKNOWN)
				resetSol();
			if (maxsol == 0)
				maxsol = 10000;
			for (int rec=1;rec<=maxsol;rec++){
	      // Each call returns at most the known solutions plus new ones. Only the layer at index
	      // 1+old count is copied. For example, with 2 known and 3 returned, layer 3 is copied.
	      SFieldData result=link.solveSud(this);
	      //keep the first solution
	      if (result.getNumSol() > getNumSol())
	      	setLayer(1+getNumSol(),result.getLayer(1+getNumSol()));
	      
				setStatus(result.getStatus());
				setNumSol(result.getNumSol());
	      // SOLVED here means no further solution was found. SOLVED, INFEAS and ERROR end the
	      // search.
	      if (getStatus() == SOLVED || getStatus() == INFEAS || getStatus() == ERROR)
	      {
					ui.updateStatusPanel(getStatus(),getNumSol());
	      	String message;
	      	
	      	if (getStatus() == INFEAS){
	      		message = "Es wurde keine L\u00f6sung gefunden, das Sudoku ist unl\u00f6sbar.";
	      	}
	      	else if (getStatus() == SOLVED){
	      		message="Es wurde keine weitere L\u00f6sung gefunden.\n"+
	      		        "Gesamt "+getNumSol()+" L\u00f6sung(en).";
	      	}
	      	else{
	      		message="Es ist ein Fehler aufgetreten.";
	      	}
					ui.breakmessage(message);
				
	      	return;
	      }
	     	// The first solution is shown in the main view, later ones as additional solutions.
	     	if (getNumSol()==1)displayProblem(); else showAddSol();
	      // The UI returns false to stop searching.
	      if (!ui.retry(this)) return;
			}
	    }
			catch (AbortException ae)
			{
				System.err.println("Abbruch"); 
				ui.breakmessage("Fehler beim Aufrufen des Servers\n"+
				"Bitte Server-Adresse \u00fcberpr\u00fcfen.");
			}
	}
	
	/**
	 * Calls displayProblem in user interface.
	 * This method is called by the menu-entry
	 * or by an other methode when fixed numbers changed.
	 */
	public void displayProblem() {
		ui.displayProblem(this);
	}

	/**
	 * Calls method showAddSol() in the user interface.
	 * This method is called by the menu-entry.
	 */
	public void showAddSol() {
		ui.showAddSol(this);
	}

	/**
	 * Saves a problem that defined by the Numfields
	 * to xml file. The stylesheet = sudoku.xsl is added
	 * as well as the dtd-reference.
	 * @param file - xml-file with Sudoku data
	 */
	public void saveProblem(File file) {
		// save a sudoku problem as an xml file
		TextFile outfile = new TextFile(file.getAbsolutePath());
		outfile.writeString("<?xml version=\"1.0\"?>\n");
		outfile.appendString(
				"<!DOCTYPE sudoku SYSTEM \"http://www.sudoku-host.example/sudoku.dtd\">\n" +
				"<?xml-stylesheet type=\"text/xsl\" href=\"sudoku.xsl\" ?>\n");
		// These status strings match the ones ProbInput reads, so a saved status reads back
		// unchanged.
		if (getStatus() == OPEN)
			outfile.appendString("<sudoku status=\"open\">\n");
		else if (getStatus() == SOLVED)
			outfile.appendString("<sudoku status=\"solved\">\n");
		else if (getStatus() == INFEAS)
			outfile.appendString("<sudoku status=\"infeas\">\n");
		else if (getStatus() == ERROR)
			outfile.appendString("<sudoku status=\"error\">\n");
		else
			outfile.appendString("<sudoku status=\"unknown\">\n");
		
		// Layer 0 is written as "fix", all others as "sol". ProbInput numbers sol layers in the
		// order they appear.
		for (int z=0;z<getSize();z++){
			if (z == 0)
				outfile.appendString("<layer type=\"fix\">\n");
			else
				outfile.appendString("<layer type=\"sol\">\n");
			for (int j=0;j<=8;j++){
				for (int i=0;i<=8;i++){
					// Zero cells are omitted; on reading, each layer starts empty, so they come
					// back as 0. Positions are written 1-based.
					if (getElem (z,i,j) != 0){
						outfile.appendString("<num xpos=\"" + (i+1) + 
								"\" ypos=\"" + (j+1) + "\">" +
								getElem(z,i,j) + "</num>\n");
					}
				}
			}
			outfile.appendString("</layer>\n");
		}
		outfile.appendString("</sudoku>\n");
	
	}

	/**
	 * Calls showHelp to display the help-file.
	 * The help is a text-file from the jar-archive.
	 */
	public void showHelp(){
    ClassLoader cl=this.getClass().getClassLoader();
    // Read as a stream: inside the jar-archive the resource is no file of its own.
    try (InputStream in=cl.getResourceAsStream("data/hilfe.txt")) {
    ui.showHelp(new String(in.readAllBytes(), StandardCharsets.UTF_8));	
    } catch (IOException e) {
    throw new UncheckedIOException(e);
    }
	}
	
  /**
   * Caught in solveProblem and reported as a failed server call.
   */
  public class AbortException extends Exception
  {
  	static final long serialVersionUID = 4L;
  }
}
