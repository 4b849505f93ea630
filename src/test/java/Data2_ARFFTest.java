import static CCA.Fixture.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Data2_ARFFTest {

	@Test
	public void tunesThresholdsAndPrintsF1PerDataset() throws Exception {
		// Scores are plain cosines: a-b and a-f 1, a-c and a-e 0; zzz has no vector.
		String both = "a\tb\tTrue\na\tc\tFalse\na\tzzz\tTrue\n";
		for (String d : new String[] { "bless2011", "kotlerman2010", "levy2014", "turney2014", "baroni2012" }) {
			write(B + "bless/" + d + "/data_lex_val.tsv", both);
			write(B + "bless/" + d + "/data_lex_test.tsv", both);
		}
		// Only negatives: no threshold gives an F1 above 0, so the threshold stays 0.0.
		write(B + "bless/kotlerman2010/data_lex_val.tsv", "a\tc\tFalse\n");
		// g appears only with a suffix: g-n is looked up, and its vector loaded, as g.
		write(B + "bless/bless2011/data_lex_test.tsv", "a\tb\tTrue\na\tf\tFalse\na\tc\tTrue\na\te\tFalse\ng-n\ta-n\tTrue\n");
		write("d2.txt.gz", "6 3\na 1 0 0\nb 1 0 0\nc 0 1 0\ne 0 0 1\nf 2 0 0\ng 3 0 0\n");

		String printed = out(() -> Data2_ARFF.main(new String[] { "d2.txt.gz" }));
		String[] parts = printed.split("RES TUNE=TUNE\n");

		// No threshold separates the bless test list: the lowest one, -20, wins with all pairs
		// HYPER, tp 3 and fp 2, precision 0.6, recall 1 and F1 0.75.
		assertTrue(printed, parts[0].contains("EVAL\tBLESS\tF1:\t0.75\tPrec:0.6\tRec:\t1 Best T:\t-20\t3.0\t2.0\t0.0\t0.0\tAll1Class\n"));
		// Threshold 0: a-c scores exactly 0, which is not above it, so it is a true negative.
		assertTrue(printed, parts[1].contains("EVAL\tKotlerman\tF1:\t1\tPrec:1\tRec:\t1 Best T:\t0\t1.0\t0.0\t1.0\t0.0\tMultClass\n"));
	}
}
