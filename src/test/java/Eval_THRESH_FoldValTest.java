import static CCA.Fixture.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Eval_THRESH_FoldValTest {

	@Test
	public void averagesRandomSplitsAndPrintsTheBaseline() throws Exception {
		// Every covered pair scores 2 (cosine 1, lengths 2, 4, 8, 16), so each training sample
		// gives the same threshold and magnitude alone sets the direction: every split scores
		// 100. The unicorn pairs are not covered and stay out of the baseline.
		write("AWBLESS.txt", "cat\tanimal\tx\thyper\nanimal\tcat\tx\tother\nbeast\tanimal\tx\tother\n"
				+ "thing\tbeast\tx\tother\ncat\tunicorn\tx\tother\n");
		write("ABIBLESS.txt", "cat\tanimal\tx\thyper\nanimal\tbeast\tx\thyper\nanimal\tcat\tx\trhyper\n"
				+ "beast\tanimal\tx\trhyper\ncat\tunicorn\tx\thyper\n");
		write("fold.txt.gz", VECS + "thing 16 0 0\n");

		String printed = out(() -> Eval_THRESH_FoldVal.main(new String[] { "fold.txt.gz", "40", "3" }));

		// 40 % of 5 lines: 2 train, 3 test.
		assertTrue(printed, printed.contains("\r2\t100\t-1\t Train:2 /Test:3"));
		assertTrue(printed, printed.contains("Total WBLESS acc: 100\t MajBas: 75\n"));
		assertTrue(printed, printed.contains("Total BIBLESS acc: 100\t MajBas: 50\n"));
	}
}
