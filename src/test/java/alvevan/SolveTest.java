/*
 * Runs the console's solve command against a SolverServer started in the test JVM on a free port,
 * which SolverLink reaches through the sudoku.server property. The tests cover a unique solution
 * followed by no further one, three different solutions of an empty grid, givens that clash, and
 * an address where no server listens.
 */
package alvevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import solverstub.SolverServer;

/** The solve job through SFieldData and SolverLink, against the solver stand-in. */
@Timeout(60)
class SolveTest {

	static HttpServer server;
	static String address;

	@TempDir
	Path dir;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the chosen port is read back to build the
		// address.
		server = SolverServer.start(0);
		address = "http://localhost:" + server.getAddress().getPort() + "/";
		// SolverLink reads this property on each call, so setting it here redirects every solve in
		// this class.
		System.setProperty("sudoku.server", address);
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
		// The property is cleared so that later test classes use the default address again.
		System.clearProperty("sudoku.server");
	}

	@Test
	void uniqueSolutionAndAfreshAfterSolved() throws Exception {
		// a full grid with its first row left out has exactly one solution
		StringBuilder nums = new StringBuilder("<layer type=\"fix\">");
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++)
				nums.append(y == 0 ? "<num/>" : "<num>" + ((x + 3 * (y % 3) + y / 3) % 9 + 1) + "</num>");
		Path file = ConsoleTest.sudoku(dir.resolve("unique.xml"), "open", nums + "</layer>\n");
		// Each of the two solves is expected to print the single solution as layer 1 and then
		// report that none further exists, so solving again after SOLVED starts over instead of
		// adding to the old result.
		String out = ConsoleTest.console("load " + file + "\nsolve\nsolve\nq\n");
		assertEquals(2, ConsoleTest.count(out, "Layer Nummer: 1\n1 2 3 4 5 6 7 8 9 \n"), out);
		assertEquals(2, ConsoleTest.count(out, "Es wurde keine weitere Lösung gefunden.\nGesamt 1 Lösung(en)."), out);
	}

	@Test
	void severalSolutionsDiffer() throws Exception {
		String out = ConsoleTest.console("solve 3\nq\n");
		Set<String> grids = new HashSet<String>();
		for (int n = 1; n <= 3; n++) {
			// Takes the last printed copy of layer n and its 9 rows of 19 characters each: nine
			// digits, each followed by a space, plus a newline.
			String grid = out.substring(out.lastIndexOf("Layer Nummer: " + n + "\n")).split("\n", 2)[1].substring(0, 9 * 19);
			assertTrue(grid.matches("([1-9] ){9}(\n([1-9] ){9}){8}\n"), grid);
			grids.add(grid);
		}
		// The set drops duplicates, so a size of 3 means the three solutions all differ.
		assertEquals(3, grids.size(), out);
	}

	@Test
	void clashingGivensAreUnsolvable() throws Exception {
		// The two 5s in row 1 clash, so the server finds no solution and the console reports the
		// problem as unsolvable.
		String out = ConsoleTest.console("edit\n5 0 0 0 5\n\n\n\n\n\n\n\n\nsolve\nq\n");
		assertTrue(out.contains("Status: unlösbar\nAnzahl Lösungen: 0\nEs wurde keine Lösung gefunden, das Sudoku ist unlösbar."), out);
	}

	@Test
	void noServerListening() throws Exception {
		// Starting and then stopping a server gives a port that nothing listens on, so the
		// connection fails.
		HttpServer closed = SolverServer.start(0);
		closed.stop(0);
		System.setProperty("sudoku.server", "http://localhost:" + closed.getAddress().getPort() + "/");
		try {
			String out = ConsoleTest.console("solve\nshow\nq\n");
			assertTrue(out.contains("Fehler beim Aufrufen des Servers\nBitte Server-Adresse überprüfen.\n>Status: unbekannt"), out);
		} finally {
			// Restores the address of the running server for the other tests in this class.
			System.setProperty("sudoku.server", address);
		}
	}
}
