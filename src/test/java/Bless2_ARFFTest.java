/*
 * Checks that Bless2_ARFF turns the two BLESS lists in the fixed folder into ARFF files with one
 * magnitude-weighted cosine feature and each list's own class set, and prints one coverage line
 * per list.
 */
import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Bless2_ARFFTest {

	@Test
	public void writesBothArffFilesWithTheirClassHeaders() throws Exception {
		write(B + "bless/ABIBLESS.txt", ABIBLESS);
		// AWBLESS uses only the hyper and other labels, so its expected class header lists just
		// those two.
		write(B + "bless/AWBLESS.txt", "cat\tanimal\tx\thyper\nanimal\tcat\tx\tother\n");
		write("vecs.txt.gz", VECS);

		String printed = out(() -> Bless2_ARFF.main(new String[] { "vecs.txt.gz" }));

		// cosine times |w2|/|w1|: cat-animal 1 * 4/2, animal-cat 1 * 2/4, cat-dog 0; the "?" row
		// and the uncovered pair are left out but counted in the coverage.
		assertEquals("@relation BlessDataABIBLESS \n\n@attribute CosMag NUMERIC  \n"
				+ "@attribute class {hyper,rhyper,other} \n@data  \n2.0,hyper\n0.5,rhyper\n0.0,other\n",
				read("ABIBLESS.arff"));
		assertEquals("@relation BlessDataAWBLESS \n\n@attribute CosMag NUMERIC  \n"
				+ "@attribute class {hyper,other} \n@data  \n2.0,hyper\n0.5,other\n", read("AWBLESS.arff"));
		// The AWBLESS coverage (2 of 2 pairs) must be printed before the ABIBLESS coverage (3 of
		// 5).
		assertTrue(printed, printed.contains("Coverage: 2.0/2.0 = 1.0\nCoverage: 3.0/5.0 = 0.6\n"));
	}
}
