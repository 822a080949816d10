package elnetix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import alvevan.Numfield;

/** Manual editing of Sudoku problems
 *
 * This GUI is used to manually edit a Sudoku problem. It
 * displays the edit field (9x9) and returns the results
 * as a Numfield fix.<br>
 * Unlike the old GUI ({@link elnetix.Editgui Editgui}) the 
 * JLabels are used to display the Sudoku. By clicking the
 * field the number increases (0-9). 0 are empty fields. In case
 * of existing fixed numbers in a horizontal, vertical or field
 * the numbers are displayed in red.
 */
public class Editgui2 extends Editgui implements PropertyChangeListener {

  /**
   * These fields hide the same-named fields of Editgui; every method in this class uses these.
   */
  private JLabel[][] tf;
  private Clickli[][] clili;
  
  Numfield edresf=new Numfield();
  JOptionPane jop;
  JDialog edframe;
  
  /**
   * Displays the GUI, gets the results and returns them.
   * the result is either an empty field (<code>null</code>),
   * or the pressed button OK.
   * @param myframe parent frame
   * @param deflayer layer to edit
   * @return numfield
   */
  public Numfield getEditResult(JFrame myframe, Numfield deflayer) {
      // Labels hold "" or the digits set by Clickli or taken from deflayer.
      tf=new JLabel[9][9];
      clili = new Clickli[9][9];
      JPanel[][] gp = new JPanel[9][9];
      JPanel pan2 = new JPanel();
      pan2.setBorder(new LineBorder(Color.BLACK, 2));
      pan2.setLayout(new GridLayout(3,3,0,0));
      JPanel[][] combop = new JPanel[3][3];
      GridLayout innergridlay=new GridLayout(3,3);
      Border lborder = new LineBorder(Color.BLACK,1);
      for (int j=0;j<=2;j++)
        for (int i=0;i<=2;i++){
            combop[i][j]=new JPanel();
            combop[i][j].setLayout(innergridlay);
            combop[i][j].setBorder(lborder);
            pan2.add(combop[i][j]);
        }
      for (int j=0;j<=8;j++)
        for (int i=0;i<=8;i++){
            gp[i][j]=new JPanel();
            gp[i][j].setBorder(lborder);
            gp[i][j].setPreferredSize(new Dimension(30,30));
            combop[i/3][j/3].add(gp[i][j]);
            tf[i][j] = new JLabel("");
            gp[i][j].add(tf[i][j]);
            if (deflayer.getNum(i,j) != 0) {
              tf[i][j].setText(Integer.toString(deflayer.getNum(i,j))); 
            }
            // The listener sits on the cell panel, so clicks anywhere in the cell count.
            clili[i][j] = new Clickli(i,j,this);
            gp[i][j].addMouseListener(clili[i][j]);
        }
      jop = new JOptionPane(pan2,JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
      edframe=new JDialog(myframe,"Edit",true);
      edframe.setLocation(0,370);
      edframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      edframe.setContentPane(jop);
      edframe.addWindowListener(
          new WindowAdapter(){
              public void windowClosing(WindowEvent we) {
                  jop.setValue(JOptionPane.CLOSED_OPTION);
              }}
      );
      // Colours the loaded values before the dialog opens, so existing conflicts are red from the
      // start.
      checkvalidity();
      jop.addPropertyChangeListener(this);
      edframe.pack();
      edframe.setVisible(true);
      return edresf;
  }
  
	/**
	 * Processes the buttons for this dialog and
	 * prepares the result depending on the pressed button:
	 * OK sets values and closes dialog. All other options
	 * return <code>null</code>.
	 * @param e
	 */
  public void propertyChange(PropertyChangeEvent e){
	  String prop = e.getPropertyName();
	  if (prop.equals("value")&&e.getSource()==jop){
      Object value=jop.getValue();
      // Cancel and window close (CLOSED_OPTION) return null.
      if (value.equals(JOptionPane.OK_OPTION)){//ok
        for (int i=0;i<=8;i++)
          for (int j=0;j<=8;j++)
            if (tf[i][j].getText().equals(""))
              edresf.setNum(i,j,0);
            else
              try{
                // Labels set by Clickli hold only 1-9, so the parse succeeds for them.
                edresf.setNum(i,j,Integer.parseInt(tf[i][j].getText())%10);
              }
              catch(NumberFormatException nf){
                System.err.println("Keine ganze Zahl eingegeben!");
                edresf.setNum(i,j,0);
              }
      }else{ // cancel
          edresf=null;
      }
      edframe.dispose();
    }
	}
	
	/**
	 * Checks horizontal, vertical and block-positions.
	 * In case of existing fixed numbers in a horizontal, vertical or field
	 * the numbers are displayed in red. This method is called by clicking 
	 * a JLabel and by starting <code>getEditResult()</code>
	 */
	void checkvalidity(){
		// Everything is reset to black first, so cells no longer in conflict lose their red.
		// turn all labels to black color
		for (int i=0;i<=8;i++)
			for (int j=0;j<=8;j++)
				tf[i][j].setForeground(Color.BLACK);
		// Every non-empty cell (i,j) is compared with the 8 other cells of its row, column and
		// block, indexed by c.
		for (int i=0;i<=8;i++)
			for (int j=0;j<=8;j++){
				for (int c=0;c<=8;c++){
					if (!tf[i][j].getText().equals("")){
						// horizontal line, vertical line, block
						if (i!=c && !tf[c][j].getText().equals(""))
							if(Integer.parseInt(tf[i][j].getText())==Integer.parseInt(tf[c][j].getText()))
								tf[c][j].setForeground(Color.RED);
						// The row and column checks colour the other cell. Both cells are visited
						// in turn, so both end red.
						if (j!=c && !tf[i][c].getText().equals(""))
							if (Integer.parseInt(tf[i][j].getText())==Integer.parseInt(tf[i][c].getText()))
								tf[i][c].setForeground(Color.RED);
						// c walks the block: c%3 is the column offset and c/3 the row offset. For
						// example, i=4, j=7, c=5 gives (5,7).
						int li=(i/3)*3+c%3;
						int lj=(j/3)*3+c/3;
						// The block check colours the visited cell itself. The partner is visited
						// too, so both end red.
						if ((i!=li || j!=lj) && !tf[li][lj].getText().equals(""))
							if (Integer.parseInt(tf[i][j].getText())==Integer.parseInt(tf[li][lj].getText()))
								tf[i][j].setForeground(Color.RED);
					}
				}
			}
	}
	
	/**
	 * The mouse-listener of the Sudoku-fields.
	 * This class contains the position of the field and
	 * some other stuff. In case of click the text is
	 * changed depending on the old text. The possible text
	 * is "" or 1-9.
	 *
	 */
	public class Clickli implements MouseListener {

		private int i;
		private int j;
		private Editgui2 editgui;
		
	  public Clickli(int i, int j, Editgui2 editg) {
			this.i = i;
			this.j = j;
	    editgui=editg;
		}
	  
		public void mouseClicked(MouseEvent arg0) {
		}

		/**
		 * Acting on press means every press advances the value, even if the mouse moves before
		 * release, where mouseClicked would not fire.
		 */
		public void mousePressed(MouseEvent arg0) {
			// change label depending on the old text
			if (Editgui2.this.tf[i][j].getText().equals(""))
				Editgui2.this.tf[i][j].setText("1");
			else if (Integer.parseInt(Editgui2.this.tf[i][j].getText())==9)
				Editgui2.this.tf[i][j].setText("");
			else
				Editgui2.this.tf[i][j].setText(Integer.toString(Integer.parseInt(Editgui2.this.tf[i][j].getText())+1));
			// Rechecks all conflicts after every change.
			editgui.checkvalidity();
		}

		public void mouseReleased(MouseEvent arg0) {
		}

		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseExited(MouseEvent arg0) {
		}
	}
}
