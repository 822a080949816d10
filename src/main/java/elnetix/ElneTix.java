/*
 * Swing front end for a sudoku data object. It builds one main window with a status column, a
 * centre grid panel and a button row, and start wires five of the buttons to EventCont, which
 * hands each press to the shared SFieldData. The data object then calls back through the SudokuUI
 * methods to redraw. Layer 0 is passed as the fixed layer to every grid panel. Each solution after
 * the first opens its own window, which is kept in framelist until cleanup disposes it before a
 * new display or edit.
 */
package elnetix;

import general.HelpWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import alvevan.Numfield;
import alvevan.SFieldData;
import alvevan.SudokuUI;

public class ElneTix implements SudokuUI, ActionListener,Serializable
{static final long serialVersionUID = 2L;
	/**
	 * Button handlers always act on this object, and each displayProblem call replaces it, so
	 * later presses use the data displayed most recently.
	 */
	private SFieldData sfdata;
	private JFrame myframe;
	private JButton bopen, bedit, bsolve,bsave,buhelp;
	private SuLayPanel laypanel;
	private JLabel labstat, labnum;
	/**
	 * Holds the extra solution windows; it is created at the end of createandshowgui, before any
	 * callback can add to it.
	 */
	private ArrayList<JFrame> framelist;
	
	public ElneTix(SFieldData sfd)
	{
		this.sfdata=sfd;
		// The window is built and shown at once, but only the Ende button reacts until start
		// attaches the other listeners.
		createandshowgui();
		
	}
	
	/**
	 * Each EventCont carries a code from 1 to 5 that picks the action; calling start twice would
	 * register two listeners per button and run each action twice.
	 */
	public void start()
	{this.bopen.addActionListener(new EventCont(1));
	this.bedit.addActionListener(new EventCont(2));
	this.bsolve.addActionListener(new EventCont(3));
	this.bsave.addActionListener(new EventCont(4));
	this.buhelp.addActionListener(new EventCont(5));
	}
	
	private void createandshowgui()
	{
	
		this.myframe = new JFrame("SudokuFix");
		this.myframe.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		this.myframe.setLayout(new BorderLayout());
		this.laypanel=new SuLayPanel();
		
		this.labstat=new JLabel("Status");
		this.labnum=new JLabel();
		
		JPanel statpanel=new JPanel();
		// Nine rows are reserved but only three are filled, so each label keeps a ninth of the
		// panel height and the labels sit at the top.
		statpanel.setLayout(new GridLayout(9,1));
		statpanel.setPreferredSize(new Dimension(130,80));
		statpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); 
		statpanel.add(labstat);
		statpanel.add(new JLabel(""));
		statpanel.add(labnum);
		
		
		
		JPanel butpanel=new JPanel();
		
		JButton ende=new JButton("Ende");
		// The frame itself listens only to Ende, so its actionPerformed ends the program.
		ende.addActionListener(this);
		
		
		this.bopen=new JButton("Laden");

		this.bedit=new JButton("Edit");
		
		this.bsolve=new JButton("Lösen");
		
		this.bsave=new JButton("Speichern");
		
		this.buhelp=new JButton("Hilfe");
		
		
		butpanel.add(bopen);
		butpanel.add(bedit);
		butpanel.add(bsolve);
		butpanel.add(bsave);
		butpanel.add(buhelp);
		butpanel.add(ende);
		
		this.myframe.add(statpanel,BorderLayout.WEST);
		this.myframe.add(laypanel,BorderLayout.CENTER);
		this.myframe.add(butpanel,BorderLayout.PAGE_END);
				
		this.myframe.pack();
		this.myframe.setVisible(true);
		this.framelist=new ArrayList<JFrame>();
	}
	
	
	public void displayProblem(SFieldData data)
	{this.sfdata=data;
	this.cleanup();
	// With fewer than two layers there is no solution yet, so the main panel gets an empty
	// Numfield. For example, size 4 shows layer 1 in the main panel and opens windows for layers 2
	// and 3.
	if(data.getSize()<2)
	{this.laypanel.displayP(data.getLayer(0),new Numfield());
	}else
		this.laypanel.displayP(data.getLayer(0),data.getLayer(1));
	this.updateStatusPanel(data.getStatus(), data.getNumSol());
	for(int z=2; z<=data.getSize()-1;z++)
	{this.framelist.add(showExtraLayer(data.getLayer(0),data.getLayer(z),z));
	}
	}
	
	public void showAddSol(SFieldData data)
	{	this.updateStatusPanel(data.getStatus(), data.getNumSol());
		// The solution count doubles as the layer index, so the third solution found is read from
		// layer 3 and titled "Lösung 3".
		this.framelist.add(this.showExtraLayer(data.getLayer(0),data.getLayer(data.getNumSol()),data.getNumSol()));
	}
		

	public void updateStatusPanel(int status, int numsol)
	{
		if(status==SFieldData.OPEN)
		{this.labstat.setText("<HTML>Status:<br>offen</HTML>");
		this.labnum.setText("");
		}else if(status==SFieldData.SOLVED)
		{this.labstat.setText("<HTML>Status:<br>gelöst</HTML>");
		this.labnum.setText("<HTML>Lösungszahl: "+numsol+"</HTML>");
		}else if(status==SFieldData.ERROR)
		{this.labstat.setText("<HTML>Status:<br>Fehler</HTML>");
		this.labnum.setText("<HTML>Lösungszahl: "+numsol+"</HTML>");
		}else if(status==SFieldData.INFEAS)
		{this.labstat.setText("<HTML>Status:<br>unlösbar</HTML>");
		this.labnum.setText("");
		}else if(status==SFieldData.UNKNOWN)
		{this.labstat.setText("<HTML>Status:<br>unbekannt</HTML>");
		this.labnum.setText("<HTML>Lösungszahl: "+numsol+"</HTML>");
		} 
		
	}
	private JFrame showExtraLayer(Numfield fixlayer, Numfield sollayer,int index)
	{ JFrame frame=new JFrame("Lösung "+index);
	  int screenwidth=Toolkit.getDefaultToolkit().getScreenSize().width;
	  // Windows step 200 pixels right per index, starting at index 2, and are capped at screen
	  // width minus 310. On a 1280-wide screen index 5 lands at x=600, and index 7 (1000) is held
	  // at 970.
	  frame.setLocation(Math.min(200*(index-2),screenwidth-310),370);
	  // Closing a solution window disposes only that window, while the main frame exits the
	  // program.
	  frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
	  
	  JPanel butpanel=new JPanel();
	  SuLayPanel outpanel=new SuLayPanel();
	  
	  JButton buclose=new JButton("Schließen");
	  // The window stays in framelist after this button closes it, and cleanup later disposes it
	  // again.
	  buclose.addActionListener(new Closer(frame));
	  butpanel.add(buclose);
	  outpanel.displayP(fixlayer, sollayer);
	  frame.add(outpanel,BorderLayout.CENTER);
	  frame.add(butpanel,BorderLayout.PAGE_END);
		
	  
	  frame.pack();
	  frame.setVisible(true);
	  return frame;
	}
	
	/**
	 * Walking backwards keeps remove(i) from shifting entries not yet visited, and the list ends
	 * empty.
	 */
	private void cleanup()
	{for(int i=this.framelist.size()-1;i>=0;i--)
	{this.framelist.get(i).dispose();
	this.framelist.remove(i);
	}
	}
	
	public boolean retry(SFieldData data)
	{String message="Es wurde eine Lösung gefunden. Sollen weitere Lösungen gesucht werden?";
	// Only an explicit Yes returns true; No or closing the dialog stops the search.
	int n=JOptionPane.showConfirmDialog(null, message, "Weitersuchen?", JOptionPane.YES_NO_OPTION);
	if(n==JOptionPane.YES_OPTION){return true;}
	return false;
	}
	
	public void breakmessage(String message)
	{JOptionPane.showMessageDialog(null, message, "Stopp", JOptionPane.ERROR_MESSAGE);
	}
	

	public Numfield doEditUI(Numfield fixlayer)
	{
		// Open solution windows are closed before editing, so none show results for the layer
		// being changed.
		this.cleanup();
		Editgui2 editgui=new Editgui2();
		return editgui.getEditResult(myframe,fixlayer);
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		System.exit(0);
		
	}
	public void showHelp(String helptext)
	{new HelpWindow("Hilfe",helptext);
	}
	
	
	
	
	class EventCont implements ActionListener
	{private int ev;
		public EventCont(int ev)
		{this.ev=ev;
		}
		public void actionPerformed(ActionEvent aev)
		{switch(this.ev)
			{case 1: this.doload();break;
			case 2: this.doedit();break;
			case 3: this.dosolve();break;
			case 4: this.dosave();break;
			case 5: this.showHelp();break;
			}
		}
		private void doload()
        {System.out.println("Laden");
		JFileChooser jfc=new JFileChooser();
		// Only cancel counts as no choice, and any other dialog result goes on to read the
		// selected file.
		if(jfc.showOpenDialog(null)!=javax.swing.JFileChooser.CANCEL_OPTION)
		{File file=jfc.getSelectedFile();
		sfdata.readProblem(file);
		}else System.err.println("Kein Filename ausgewählt");		
		}
		
		private void doedit()
		{sfdata.doEdit();
		}
		
		private void dosolve()
		{
		System.out.println("Lösen");
		// 0 is the same limit the text interface sends for "solve all".
		sfdata.solveProblem(0);	
		}
		
		private void dosave()
		{System.out.println("Speichern");
		JFileChooser jfc=new JFileChooser();
		if(jfc.showSaveDialog(null)!=javax.swing.JFileChooser.CANCEL_OPTION)
		{File file=jfc.getSelectedFile();
		sfdata.saveProblem(file);
		}else System.err.println("Kein Filename ausgewählt");	
		}

		private void showHelp()
		{
		System.out.println("Hilfe");
		sfdata.showHelp();	
		}
		
	}
	
	


	/**
	 * Bound to one frame, so each solution window gets its own Closer.
	 */
	class Closer implements ActionListener
	{private JFrame which;
		public Closer(JFrame which)
		{this.which=which;
		}
		public void actionPerformed(ActionEvent aev)
		{this.which.dispose();
		}
	}

}
