package alvevan;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Link to the Sudoku solver server.
 * The problem is sent as Sudoku-XML (as {@link SFieldData#saveProblem(File) saveProblem}
 * writes it) by HTTP POST; the answer holds the known solutions plus the next one and is
 * read with {@link ProbInput ProbInput}. The server address is the system property
 * <code>sudoku.server</code>, by default {@value #DEFAULT_SERVER}.
 */
public class SolverLink {

	public static final String DEFAULT_SERVER = "http://localhost:8765/";

	/**
	 * Sends the problem to the server and returns its answer.
	 * @param data problem with the known solutions
	 * @return the known solutions plus the next one, and the new status
	 * @throws SFieldData.AbortException if the server can't be reached, answers with
	 * an error or sends something unreadable
	 */
	public SFieldData solveSud(SFieldData data) throws SFieldData.AbortException {
		File request = null, answer = null;
		try {
			request = File.createTempFile("sudoku", ".xml");
			answer = File.createTempFile("sudoku", ".xml");
			data.saveProblem(request);
			URL url = new URL(System.getProperty("sudoku.server", DEFAULT_SERVER));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/xml");
			try (OutputStream out = con.getOutputStream()) {
				Files.copy(request.toPath(), out);
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("Server antwortet " + con.getResponseCode());
			try (InputStream in = con.getInputStream()) {
				Files.copy(in, answer.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return new ProbInput().parseFile(answer);
		} catch (Exception e) {
			System.err.println(e);
			throw data.new AbortException();
		} finally {
			if (request != null) request.delete();
			if (answer != null) answer.delete();
		}
	}
}
