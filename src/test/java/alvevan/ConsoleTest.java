/*
 * Runs the console front end of SuFixStart in the test's own JVM with scripted input and checks
 * the text it prints. The console helper swaps System.in, out and err, calls main with "-t" by
 * reflection, waits for the event thread and then restores the streams. The sudoku helper writes
 * the XML files that the tests load, and count counts occurrences in the output. The tests cover
 * command order up to exit, end of input, help read from a packaged jar, an edit, save and load
 * round trip, and error reporting.
 */
package alvevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the console front end, started as SuFixStart starts it. */
@Timeout(30)
class ConsoleTest {

	@TempDir
	Path dir;

	/** Runs the console front end with <code>commands</code> on System.in; returns what it printed on System.out and System.err. */
	static String console(String commands) throws Exception {
		return console(SuFixStart.class, commands);
	}

	/** As above, with <code>start</code> as the start class. */
	static String console(Class<?> start, String commands) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush and one shared buffer for both streams keep out and err lines in the order
		// they were printed, which the string checks rely on.
		PrintStream print = new PrintStream(buf, true, StandardCharsets.UTF_8);
		System.setIn(new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)));
		System.setOut(print);
		System.setErr(print);
		try {
			// The cast to Object passes the array as the single String[] argument instead of
			// spreading it as varargs.
			start.getMethod("main", String[].class).invoke(null, (Object) new String[] {"-t"});
			// returns once the console loop, run on the event thread, has ended
			SwingUtilities.invokeAndWait(() -> {});
		} finally {
			// The streams are restored in finally, so a failing run leaves no later test reading
			// the scripted input or writing into this buffer.
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	/** Writes a Sudoku-XML file with the given status and layers. */
	static Path sudoku(Path file, String status, String layers) throws Exception {
		// status and layers are pasted in without escaping, so layers must already be well-formed
		// layer elements.
		return Files.writeString(file, "<?xml version=\"1.0\"?>\n<sudoku status=\"" + status + "\">\n" + layers + "</sudoku>\n");
	}

	static int count(String text, String part) {
		// Pattern.quote makes part literal, and limit -1 keeps trailing empty pieces so a match at
		// the very end still counts; for example "aXbX" split on "X" gives 3 pieces, so the count
		// is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void pipedCommandsRunInTurnUpToExit() throws Exception {
		Path file = sudoku(dir.resolve("p.xml"), "solved",
				"<layer type=\"fix\"><num xpos=\"2\" ypos=\"1\">7</num></layer>\n"
				+ "<layer type=\"sol\"><num xpos=\"9\" ypos=\"9\">4</num></layer>\n");
		// load and the first show each print the state, so a count of exactly 2 means the show
		// after exit never ran.
		String out = console("?\nload " + file + "\nshow\nexit\nshow\n");
		assertTrue(out.contains("load DATEI"), out);
		assertEquals(2, count(out, "Status: gelöst\nAnzahl Lösungen: 1\nLayer Nummer: 0\n0 7 0 0 0 0 0 0 0 \n"), out);
		assertTrue(out.contains("0 0 0 0 0 0 0 0 4 \n>"), out);
	}

	@Test
	void endOfInputEndsTheConsole() throws Exception {
		String out = console("show\n");
		// With no exit command, running out of input ends the loop; the output ends with the empty
		// grid from show and one more prompt.
		assertTrue(out.endsWith("0 0 0 0 0 0 0 0 0 \n>"), out);
	}

	@Test
	void helpIsReadFromThePackagedJar() throws Exception {
		// The directory of the compiled main classes, found through a class that lives there.
		Path classes = Path.of(SFieldData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path jar = dir.resolve("sufix.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Jar entry names need '/' separators, so the relative path is rewritten whatever
				// the platform separator is.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, out);
			}
		}
		// A null parent keeps the application class path out, so SuFixStart and its help text can
		// only come from the jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, null)) {
			String out = console(loader.loadClass("alvevan.SuFixStart"), "?\nq\n");
			assertTrue(out.contains("load DATEI"), out);
		}
	}

	@Test
	void editedGivensAreSavedAndLoadedBack() throws Exception {
		Path file = dir.resolve("edit.xml");
		// "1 2 3" fills the start of row 1, seven blank lines leave rows 2 to 8 empty, and in row
		// 9 the tenth value 8 does not appear in the grid, which keeps 9 in the last cell.
		String out = console("edit\n1 2 3\n\n\n\n\n\n\n\n0 0 0 0 0 0 0 0 9 8\nsave " + file + "\nq\n");
		assertTrue(out.contains("Status: offen\nAnzahl Lösungen: 0\nLayer Nummer: 0\n1 2 3 0 0 0 0 0 0 \n"), out);
		// A fresh console run reads the file back; the expected tail checks rows 2 to 9 and the
		// prompt right after them.
		out = console("load " + file + "\nq\n");
		assertTrue(out.contains("Status: offen\nAnzahl Lösungen: 0\nLayer Nummer: 0\n1 2 3 0 0 0 0 0 0 \n"
				+ "0 0 0 0 0 0 0 0 0 \n".repeat(7) + "0 0 0 0 0 0 0 0 9 \n>"), out);
	}

	@Test
	void errorsAreReportedAndTheLoopGoesOn() throws Exception {
		// A num without a position goes to the first cell, so the grid shows 6 at the top left.
		Path good = sudoku(dir.resolve("good.xml"), "open", "<layer type=\"fix\"><num>6</num></layer>\n");
		// The document stops inside an open layer, so it is malformed XML.
		Path bad = Files.writeString(dir.resolve("bad.xml"), "<sudoku status=\"open\"><layer type=\"fix\">");
		// The script mixes an unknown command, commands without their file, loads of a missing and
		// a malformed file, and a save into a missing directory; the checks below expect each
		// failure to be reported while the loop keeps going.
		String out = console("load " + good + "\nfoo\nload\nload " + dir.resolve("missing.xml") + "\nload " + bad
				+ "\nsave\nsave " + dir.resolve("no/such/dir.xml") + "\nshow\nq\n");
		assertTrue(out.contains("Unbekanntes Kommando: foo"), out);
		assertEquals(2, count(out, "Datei konnte nicht gelesen werden!"), out);
		assertEquals(2, count(out, "ArrayIndexOutOfBoundsException"), out);
		assertTrue(out.contains("NoSuchFileException"), out);
		// the last show still prints the problem loaded first
		assertTrue(out.endsWith("Layer Nummer: 0\n6 0 0 0 0 0 0 0 0 \n" + "0 0 0 0 0 0 0 0 0 \n".repeat(8) + ">"), out);
	}
}
