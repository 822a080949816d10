package alvevan;

import general.DocHandler;
import general.QDParser;

import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;

/** Reads a Sudoku file.
 * The xml-reader {@link general.QDParser QDParser} is used to
 * read the Sudoku file. The Sudoku file is an xml-file that
 * uses {@link alvevan.Numfield Numfield} to store the fields.
 */
public class ProbInput implements DocHandler{
	
	/**
	 * Parser state follows the element nesting: sudoku goes to FIELD, layer to LAYER, num to NUM.
	 * endElement steps back one level.
	 */
	static final int NONE=0;
	static final int FIELD=1;
	static final int LAYER=2;
	static final int NUM=3;
	static final int ERR=9;
	
	int status = NONE;
	private int solved;
	private int numsol = 0;
	private int type;
	private int xpos;
	private int ypos;
	private int numval;
	private SFieldData indata;


	public void startDocument() {
	}

	public void endDocument() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void startElement(String elem, Hashtable h ) {
		// A transition happens only from the expected parent state, so out-of-place elements leave
		// the state unchanged.
		if (elem.equals("sudoku") && status == NONE) {
			status = FIELD;
		}
		if (elem.equals("layer") && status == FIELD) {
			status = LAYER;
			// Each layer restarts at cell (0,0), so num elements without positions fill cells in
			// order.
			xpos=0;
			ypos=0;
		}
		if (elem.equals("num") && status == LAYER) {
			status = NUM;
		}
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String val = (String) h.get(key);
			// Aktion wenn key status enthaelt
			if (key.equals("status") && status == FIELD){
				if (val.equals("open"))
					solved = SFieldData.OPEN;
				else if (val.equals("solved"))
					solved = SFieldData.SOLVED;
				else if (val.equals("infeas"))
					solved = SFieldData.INFEAS;
				else if (val.equals("error"))
					solved = SFieldData.ERROR;
				else
					solved = SFieldData.UNKNOWN;
			}
			
			// Any type other than "fix" is a solution layer. It appends an empty layer first, so
			// index numsol exists before its nums are stored.
			if (key.equals("type") && status==LAYER){
				if (val.equals("fix"))
					type = Numfield.FIX;
				else{
					type = Numfield.SOL;
					numsol++;
					indata.addLayer(new Numfield());
				}
			}
			
			// Positions in the file are 1-based and stored 0-based.
			if (key.equals("xpos") && status==NUM)
				xpos = Integer.parseInt(val)-1;
			if (key.equals("ypos") && status==NUM)
				ypos = Integer.parseInt(val)-1;
		}
	}

	public void endElement(String elem) {
		if (status == NUM && elem.equals("num")) {
			status = LAYER;
			saveNum();
		}
		if (status == LAYER && elem.equals("layer")) {
			status = FIELD;
			saveLayer();
		}
		if (status == FIELD && elem.equals("sudoku")) {
			status = NONE;
			saveField();
		}
	}

	public void text(String text) {
		// Text that is not an integer throws NumberFormatException.
		if (status == NUM)
			numval = Integer.parseInt(text);
	}
	public void saveNum(){
		// FIX is 0 and SOL is 1, so fixed numbers go to layer 0 and solutions to layer numsol. For
		// example, the third sol layer writes to layer 3.
		indata.setElem(numsol*type, xpos, ypos, numval);
		// Cleared so that a num without text stores 0.
		numval=0;
		// Advances row by row. For example, xpos 8, ypos 2 becomes xpos 0, ypos 3. Explicit
		// xpos/ypos attributes on the next num override this.
		xpos++;
		ypos+=xpos/9;
		xpos=xpos%9;
	}
	public void saveLayer(){
	}
	public void saveField() {
		indata.setStatus(solved);
		indata.setNumSol(numsol);
	}
	/**
	 * Reads a xml-Sudoku file. It returns a SFieldData object.
	 * @param file that holds the Sudoku problem
	 * @return SFieldData object that holds the Sudoku problem
	 * @throws Exception because it uses the xml-parser
	 */
	public SFieldData parseFile(File file) throws Exception{
		// use the QDParser to convert the xml to elements
		indata = new SFieldData();
    try (FileReader fr = new FileReader(file.getCanonicalFile())) {
    QDParser.parse(this,fr);
    }
    return indata;
	}
}
