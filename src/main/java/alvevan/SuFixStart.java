package alvevan;

import javax.swing.SwingUtilities;

/**
 * Startup class. Creates {@link SFieldData SFieldData}
 * that depends on the user interface.
 *
 */
public class SuFixStart {
	
	
	public static void main(String[] args) {
		// The data and UI are built on the Swing event dispatch thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				new SFieldData(args);
			}
		});
	}
	
}
