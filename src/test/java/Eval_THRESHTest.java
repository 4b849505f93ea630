import static CCA.Fixture.*;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class Eval_THRESHTest {

	@Test
	public void sweepsThresholdsOverBothLists() throws Exception {
		// Scores, cosine times larger over smaller length: cat-animal and animal-cat 2, cat-dog
		// and dog-cat 0. The "?" row is scored but never right; cat-unicorn is not covered.
		write(B + "bless/ABIBLESS.txt", ABIBLESS);
		write(B + "bless/AWBLESS.txt", "cat\tanimal\tx\thyper\nanimal\tcat\tx\tother\ncat\tdog\tx\tother\n");
		write("thresh.txt.gz", VECS);
		new File(B + "out").mkdirs();

		out(() -> Eval_THRESH.main(new String[] { "thresh.txt.gz" }));

		String csv = read(B + "out/Eval-Tresh_thresh.txt.gz.csv");
		// Step (2 - 0) / 1000. At or below 0 every pair is above the threshold: cat-dog is
		// wrongly hyper. Just above 0 it is other, and animal-cat, whose first word is longer, is
		// other in WBLESS and rhyper in BIBLESS. The last threshold, which the summed steps leave
		// a little above 2, makes every pair other.
		assertTrue(csv, csv.startsWith("COUNT\tTHRESH\tWBLESS\tBIBLESS\n1\t-0.002\t66.667\t50\n"
				+ "2\t0\t66.667\t50\n3\t0.002\t100\t75\n"));
		assertTrue(csv, csv.endsWith("\n1002\t2\t66.667\t25\n"));
	}
}
