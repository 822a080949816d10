/*
 * Stand-in for the Sudoku solver server that alvevan.SolverLink calls; the real server
 * can't be had here. An HTTP server on localhost: it reads the problem with ProbInput,
 * finds the next solution by a backtracking search and answers in the Sudoku-XML that
 * SFieldData.saveProblem writes.
 * Start: java -cp target/classes:target/test-classes solverstub.SolverServer [port]
 */
package solverstub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import alvevan.Numfield;
import alvevan.ProbInput;
import alvevan.SFieldData;

public class SolverServer {

	/** The port of SolverLink's default address. */
	public static final int DEFAULT_PORT = 8765;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Solver-Server: http://localhost:" + port + "/");
	}

	/** Starts the server on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", SolverServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		File request = File.createTempFile("sudoku", ".xml");
		File answer = File.createTempFile("sudoku", ".xml");
		try {
			Files.write(request.toPath(), ex.getRequestBody().readAllBytes());
			solve(new ProbInput().parseFile(request)).saveProblem(answer);
			body = Files.readAllBytes(answer.toPath());
		} catch (Exception e) {
			code = 400;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		} finally {
			request.delete();
			answer.delete();
		}
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the next solution that differs from each known one, and sets the status. */
	static SFieldData solve(SFieldData data) {
		Set<String> known = new HashSet<String>();
		for (int l = 0; l < data.getSize(); l++) {
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 9; y++)
					if (data.getElem(l, x, y) < 0 || data.getElem(l, x, y) > 9) {
						data.setStatus(SFieldData.ERROR);
						return data;
					}
			if (l > 0)
				known.add(key(data.getLayer(l).getFeld()));
		}
		int[][] grid = new Numfield(data.getLayer(0).getFeld(), Numfield.SOL).getFeld();
		boolean givensfit = true;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				if (grid[x][y] != 0 && !fits(grid, x, y, grid[x][y]))
					givensfit = false;
		if (givensfit && search(grid, 0, known)) {
			data.addLayer(new Numfield(grid, Numfield.SOL));
			data.setStatus(SFieldData.OPEN);
		} else
			data.setStatus(data.getSize() > 1 ? SFieldData.SOLVED : SFieldData.INFEAS);
		data.setNumSol(data.getSize() - 1);
		return data;
	}

	/** Fills the empty cells from cell <code>pos</code> on (row by row); true once the grid is a solution not yet known. */
	private static boolean search(int[][] grid, int pos, Set<String> known) {
		if (pos == 81)
			return !known.contains(key(grid));
		int x = pos % 9, y = pos / 9;
		if (grid[x][y] != 0)
			return search(grid, pos + 1, known);
		for (int v = 1; v <= 9; v++)
			if (fits(grid, x, y, v)) {
				grid[x][y] = v;
				if (search(grid, pos + 1, known))
					return true;
			}
		grid[x][y] = 0;
		return false;
	}

	/** True if no other cell in the row, column or block of (x,y) holds v. */
	private static boolean fits(int[][] grid, int x, int y, int v) {
		for (int c = 0; c < 9; c++) {
			int bx = x / 3 * 3 + c % 3, by = y / 3 * 3 + c / 3;
			if ((c != x && grid[c][y] == v) || (c != y && grid[x][c] == v)
					|| ((bx != x || by != y) && grid[bx][by] == v))
				return false;
		}
		return true;
	}

	private static String key(int[][] grid) {
		StringBuilder sb = new StringBuilder();
		for (int[] column : grid)
			for (int v : column)
				sb.append(v);
		return sb.toString();
	}
}
