package elnetix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import alvevan.Numfield;

/** Manual editing of Sudoku-problems
 * This GUI is used to manually edit a Sudoku problem. It
 * displays the edit field (9x9) and returns the results
 * as a Numfield fix.
 * This editing GUI is based on several JTextfields.
 * The new version {@link elnetix.Editgui2 Editgui2} is recommended.
 *
 */
public class Editgui implements PropertyChangeListener {

  private JTextField[][] tf;
  
  /**
   * Filled on OK and set to null on cancel. It is returned only after the modal dialog closes.
   */
  Numfield edresf=new Numfield();
  JOptionPane jop;
  JDialog edframe;
  
  /**
   * Displays the GUI, gets the result and returns it.
   * the result is either and empty field (<code>null</code>)
   * @param myframe parent frame
   * @param deflayer layer to edit
   * @return numfield
   */
  public Numfield getEditResult(JFrame myframe, Numfield deflayer) {
      tf=new JTextField[9][9];
      JPanel[][] gp = new JPanel[9][9];
      JPanel pan2 = new JPanel();
      pan2.setBorder(new LineBorder(Color.BLACK, 2));
      // GridLayout fills row by row, so the blocks are added with j as the outer loop.
      // combop[i][j] is block column i, block row j.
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
      // Cell (i,j) goes into block (i/3, j/3); for example, (4,7) goes into block (1,2). Row-major
      // order fills each block in reading order.
      for (int j=0;j<=8;j++)
        for (int i=0;i<=8;i++){
            gp[i][j]=new JPanel();
            gp[i][j].setBorder(lborder);
            gp[i][j].setPreferredSize(new Dimension(30,30));
            combop[i/3][j/3].add(gp[i][j]);
            tf[i][j]=new JTextField(1);
            gp[i][j].add(tf[i][j]);
            tf[i][j].setEditable(true);
            tf[i][j].setHorizontalAlignment(JTextField.RIGHT);
            if (deflayer.getNum(i,j) != 0) {
              tf[i][j].setText(Integer.toString(deflayer.getNum(i,j))); 
            }
        }
      jop = new JOptionPane(pan2,JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
      // The dialog is modal, so setVisible blocks until propertyChange disposes it.
      edframe=new JDialog(myframe,"Edit",true);
      edframe.setLocation(0,370);
      edframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      edframe.setContentPane(jop);
      // Closing the window sets CLOSED_OPTION, which propertyChange treats as cancel.
      edframe.addWindowListener(
          new WindowAdapter(){
              public void windowClosing(WindowEvent we) {
                  jop.setValue(JOptionPane.CLOSED_OPTION);
              }}
      );
      jop.addPropertyChangeListener(this);
      edframe.pack();
      edframe.setVisible(true);
      return edresf;
  }
	public void propertyChange(PropertyChangeEvent e){
	  String prop = e.getPropertyName();
	  if (prop.equals("value")&&e.getSource()==jop){
      Object value=jop.getValue();
      // Anything but OK_OPTION, including CLOSED_OPTION, counts as cancel.
      if (value.equals(JOptionPane.OK_OPTION)){//ok
        for (int i=0;i<=8;i++)
          for (int j=0;j<=8;j++)
            if (tf[i][j].getText().equals(""))
              edresf.setNum(i,j,0);
            else
              try{
                // Only the last digit is kept, and Java's remainder keeps the sign. For example,
                // "23" gives 3 and "-5" gives -5. Non-integer text gives 0.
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
}
