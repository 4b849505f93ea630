import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class Bless2_TSNE_SUBSETTest {

	@Test
	public void writesTargetAndRelataVectorsPerConcept() throws Exception {
		write(B + "bless/BLESS.txt", "cat-n\tmammal\thyper\tanimal-n\ncat-n\tmammal\tcoord\tdog-n\n"
				+ "cat-n\tmammal\tattri\tfurry-j\ncat-n\tmammal\tmero\tunicorn-n\nbird-n\tbird\thyper\tanimal-n\n");
		write("tsne.txt.gz", "5 3\ncat 1.5 0 -2\nanimal 4 0 0\ndog 0 0 3\nfurry 1 1 1\n");
		String dir = B + "TSNE/t/";
		new File(dir + "cat.csv").delete();

		out(() -> Bless2_TSNE_SUBSET.main(new String[] { "tsne.txt.gz", "t" }));

		// Raw values; the attri relatum and the relatum without a vector are left out.
		String cat = read(dir + "cat.csv");
		assertEquals("cat-Target 1.5 0.0 -2.0\n", cat.substring(0, cat.indexOf('\n') + 1));
		assertEquals("animal-hyper 4.0 0.0 0.0\ncat-Target 1.5 0.0 -2.0\ndog-coord 0.0 0.0 3.0", sorted(dir + "cat.csv"));
		// A concept without a vector leaves an empty file.
		assertEquals("", read(dir + "bird.csv"));
	}
}
