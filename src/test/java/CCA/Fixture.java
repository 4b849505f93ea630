package CCA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Test helper: writes the small input files (gzipped when the name ends in .gz), reads outputs,
 * and captures what a program prints.
 */
public class Fixture {
	/** The fixed folder that the programs name. */
	public static final String B = "/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/";
	/** word2vec text: lengths cat 2, animal 4, beast 8 on one axis, dog 3 on another. */
	public static final String VECS = "4 3\ncat 2 0 0\nanimal 4 0 0\nbeast 8 0 0\ndog 0 0 3\n";
	/** A second model: lengths cat 2, animal 6, dog 1. */
	public static final String VECS2 = "3 3\ncat 0 2 0\nanimal 0 6 0\ndog 0 0 1\n";
	/** ABIBLESS lines: hyper, rhyper and other pairs, a "?" row, and a pair without a vector. */
	public static final String ABIBLESS = "cat\tanimal\tx\thyper\nanimal\tcat\tx\trhyper\ncat\tdog\tx\tother\n"
			+ "dog\tcat\tx\t?\ncat\tunicorn\tx\thyper\n";

	public interface Run {
		void run() throws Exception;
	}

	public static void write(String path, String text) throws IOException {
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		OutputStream o = new FileOutputStream(path);
		if (path.endsWith(".gz"))
			o = new GZIPOutputStream(o);
		o.write(text.getBytes("UTF-8"));
		o.close();
	}

	public static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/** The lines of a file whose line order the program leaves open, sorted. */
	public static String sorted(String path) throws IOException {
		String[] lines = read(path).split("\n");
		Arrays.sort(lines);
		return String.join("\n", lines);
	}

	public static String out(Run r) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return b.toString("UTF-8");
	}
}
