package elnetix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import alvevan.Numfield;

/** A JPanel to display one layer of the Sudoku problem.
 * The JPanel consists of 3x3 inner JPanels, each holding
 * 3x3 JPanels that display the single cells of the Sudoku.
 *
 */
public class SuLayPanel extends JPanel {
  
	private JPanel pan3;
	private JPanel[][] gp;
	private JLabel[][] glab;

	public SuLayPanel(){
		JPanel pan1 = new JPanel();
		// Adds a 10-pixel empty margin around the grid.
		pan1.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		pan1.setLayout(new BorderLayout());
		add(pan1);     
		//build sublayer 1
		JPanel pan2 = new JPanel();
		pan2.setBorder(new LineBorder(Color.BLACK,2));
		pan2.setLayout(new GridLayout(3,3,0,0));
		pan1.add(pan2,BorderLayout.CENTER);
		JPanel[][] cp = new JPanel[3][3];
		GridLayout innergridlay=new GridLayout(3,3);
		
    // add field layer
    // three fields next to each other, then next row
 		gp=new JPanel[9][9];
 		glab=new JLabel[9][9];
 		Border lborder=new LineBorder(Color.BLACK,1);
 		// Blocks are added row by row to the 3x3 GridLayout. cp[i][j] is block column i, block row
 		// j.
 		for (int j=0;j<=2;j++)
 			for (int i=0;i<=2;i++){
 				cp[i][j]=new JPanel();
				cp[i][j].setLayout(innergridlay);
				cp[i][j].setBorder(new LineBorder(Color.BLACK,1));
				pan2.add(cp[i][j]);
			}
		for (int j=0;j<=8;j++)
			for (int i=0;i<=8;i++){
				gp[i][j]=new JPanel();
				gp[i][j].setBorder(lborder);
				gp[i][j].setPreferredSize(new Dimension(30,30));
				// Cell (i,j) goes into block (i/3, j/3). Row-major order fills each block in
				// reading order.
				cp[i/3][j/3].add(gp[i][j]);
				glab[i][j]=new JLabel();
				gp[i][j].add(glab[i][j]);
			}
	}
	/**
	 * Returns the JPanel of layer. Can be used 
	 * to build a scroll JPanel.
	 * @return JPanel with layer
	 */
	public JPanel getInP (){
		return pan3;
	}
	
	/** Displays a layer using the fixed numbers
	 * and one solution. Note: the solution will be displayed
	 * only if the field remains empty.
	 * Fixed numbers are displayed black, solutions in a dark yellow.
	 * @param fixfield Numfield with fixed numbers 
	 * @param solfield Numfield with solution 
	 */
	public void displayP (Numfield fixfield,Numfield solfield){
		for (int j=0;j<=8;j++)
 			for (int i=0;i<=8;i++){
				// A fixed number always wins. The solution is shown only where the fixed cell is 0
				// or negative.
				if (fixfield.getNum(i,j)>0){
					glab[i][j].setText(Integer.toString(fixfield.getNum(i,j)));
					glab[i][j].setForeground(Color.BLACK);
				} else {
					if (solfield.getNum(i,j)>0){
						glab[i][j].setText(Integer.toString(solfield.getNum(i,j)));
						glab[i][j].setForeground(new Color(120,120,0));
					}  else {
						// Cleared so that text from a previously shown layer does not remain.
						glab[i][j].setText("");
					}
				}	
 			}                                                              
	}

}
