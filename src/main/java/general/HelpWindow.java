/*
 * Shows a read-only text in a monospaced font inside a scrollable frame, which opens as soon as it
 * is constructed and disposes only itself when closed.
 */
package general;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A window that shows a text, scrollable.
 * Closing it closes only this window.
 */
public class HelpWindow extends JFrame {

	static final long serialVersionUID = 1L;

	public HelpWindow(String title, String text) {
		super(title);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Puts the caret at the start so the view opens at the first line of the text.
		area.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(area);
		scroll.setPreferredSize(new Dimension(560, 420));
		add(scroll);
		// pack sizes the frame to the 560 by 420 preferred size of the scroll pane before the
		// frame is shown.
		pack();
		setVisible(true);
	}
}
