package general;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** A text file (UTF-8) that is written and appended to.
 * A failed access throws an UncheckedIOException that tells why.
 */
public class TextFile {

	private Path path;

	public TextFile(String path) {
		this.path = Paths.get(path);
	}

	/** The file holds <code>s</code> afterwards. */
	public void writeString(String s) {
		write(s);
	}

	/** <code>s</code> is added at the end of the file. */
	public void appendString(String s) {
		write(s, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private void write(String s, StandardOpenOption... options) {
		try {
			Files.writeString(path, s, StandardCharsets.UTF_8, options);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
