package alvevan;

import java.io.Serializable;

/** Saves a Sudoku field
 *
 */
public class Numfield implements Serializable{
	
	static final long serialVersionUID = 2L;

	/** Numfield-Type FIX */
	public static final int FIX=0;
	/** Numfield-Type SOL */
	public static final int SOL=1;
	
	/**
	 * Indexed [i][j] with i horizontal and j vertical, 9x9. A value of 0 means an empty cell: the
	 * display and the XML writer both skip zeros.
	 */
	private int[][] feld=new int[9][9];	// Sudoku - Feld
	private int typ; //FIX, SOL

	public Numfield(){
	}
	public Numfield(int[][] field, int typ){
		// Copied cell by cell, so later changes to the caller's array do not reach this field. The
		// argument must be at least 9x9.
		for (int i=0;i<=8;i++)
			for (int j=0;j<=8;j++)
				feld[i][j]=field[i][j];
		
		this.typ=typ;
	}
	
	/**
	 * Returns an element depending on the position.
	 * Position (0,0) is in the upper left of the field.
	 * @param i position horizontally: 0-8
	 * @param j position vertically: 0-8
	 * @return number
	 */
	public int getNum(int i,int j){
		return feld[i][j];
	}
	
	/**
	 * Sets an element depending on the position.
	 * Position (0,0) is in the upper left of the field.
	 * @param i position horizontally: 0-8
	 * @param j position vertically: 0-8
	 * @param val number to set
	 */
	public void setNum(int i,int j, int val){
		feld[i][j] = val;
	}
	
	/**
	 * Returns the Sudoku field as a two-dimensional int-array.
	 * @return two-dimensional int-array
	 */
	public int[][] getFeld(){
		// Returns the internal array itself, so writes through it change this field.
		return feld;
	}
	
	/** Sets the Sudoku field.
	 * @param feld two-dimensional int-array
	 */
	public void setFeld(int[][] feld){
		// Keeps the given array reference without copying, so the caller and this field share it.
		this.feld = feld;
	}
	
	/**
	 * Returns the type of the field. Possible 
	 * values are Numfield.FIX and Numfield.SOL. 
	 * @return type of the field
	 */
	public int getTyp() {
		return typ;
	}
	
	/**
	 * Sets the type of the field. Possible 
	 * values are Numfield.FIX and Numfield.SOL. 
	 * @param typ 
	 */
	public void setTyp(int typ) {
		this.typ = typ;
	}
}
