/*
 * Checks how ProbInput maps Sudoku-XML onto SFieldData: where positioned and unpositioned nums
 * land, which status word gives which status, and that a problem written by saveProblem reads back
 * unchanged.
 */
package alvevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of reading and writing the Sudoku-XML. */
class ProbInputTest {

	@TempDir
	Path dir;

	@Test
	void numsTakeTheirPositionOrFollowRowByRow() throws Exception {
		// The fix layer becomes layer 0 and each sol layer adds one more, so one fix and two sol
		// layers give size 3 and two solutions.
		SFieldData data = new ProbInput().parseFile(ConsoleTest.sudoku(dir.resolve("p.xml"), "open",
				"<layer type=\"fix\"><num xpos=\"9\" ypos=\"2\">7</num><num>8</num><num/><num>2</num></layer>\n"
				+ "<layer type=\"sol\"><num>1</num><num>2</num></layer>\n"
				+ "<layer type=\"sol\"><num xpos=\"1\" ypos=\"9\">5</num></layer>\n").toFile());
		assertEquals(3, data.getSize());
		assertEquals(2, data.getNumSol());
		// xpos and ypos are 1-based, column then row, while getElem takes the layer, a zero-based
		// column and a zero-based row, so (9,2) becomes getElem(0, 8, 1).
		assertEquals(7, data.getElem(0, 8, 1));
		// after (9,2) the next num goes to the start of row 3
		assertEquals(8, data.getElem(0, 0, 2));
		// An empty num still takes up a cell and leaves it 0.
		assertEquals(0, data.getElem(0, 1, 2));
		assertEquals(2, data.getElem(0, 2, 2));
		assertEquals(1, data.getElem(1, 0, 0));
		assertEquals(2, data.getElem(1, 1, 0));
		// A positioned num lands at its own cell even as the first num of a layer, and the other
		// cells of that layer stay 0.
		assertEquals(5, data.getElem(2, 0, 8));
		assertEquals(0, data.getElem(2, 0, 0));
	}

	@Test
	void statusWords() throws Exception {
		// Any word other than the four known ones reads as UNKNOWN.
		Map<String, Integer> words = Map.of("open", SFieldData.OPEN, "solved", SFieldData.SOLVED,
				"infeas", SFieldData.INFEAS, "error", SFieldData.ERROR, "other", SFieldData.UNKNOWN);
		for (Map.Entry<String, Integer> w : words.entrySet()) {
			File file = ConsoleTest.sudoku(dir.resolve(w.getKey() + ".xml"), w.getKey(), "<layer type=\"fix\"/>\n").toFile();
			assertEquals(w.getValue(), new ProbInput().parseFile(file).getStatus(), w.getKey());
		}
	}

	@Test
	void savedProblemLoadsBackTheSame() throws Exception {
		SFieldData data = new SFieldData();
		data.setElem(0, 4, 3, 9);
		for (int l = 1; l <= 2; l++) {
			// The values (x + 3y + l) mod 10 run from 0 to 9, so empty cells are checked as well;
			// for example l=1, x=2, y=3 gives 12 mod 10 = 2.
			data.addLayer(new Numfield());
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 9; y++)
					data.setElem(l, x, y, (x + 3 * y + l) % 10);
		}
		data.setStatus(SFieldData.INFEAS);
		data.setNumSol(2);
		File file = dir.resolve("saved.xml").toFile();
		data.saveProblem(file);
		SFieldData back = new ProbInput().parseFile(file);
		assertEquals(SFieldData.INFEAS, back.getStatus());
		assertEquals(2, back.getNumSol());
		assertEquals(3, back.getSize());
		for (int l = 0; l < 3; l++)
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 9; y++)
					assertEquals(data.getElem(l, x, y), back.getElem(l, x, y));
	}
}
