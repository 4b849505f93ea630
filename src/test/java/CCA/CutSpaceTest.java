/*
 * Checks that CutSpace keeps only the vectors of words named by the alignment or the task lists,
 * each at its first occurrence, with the kept count in the header.
 */
package CCA;

import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CutSpaceTest {

	@Test
	public void keepsTheFirstVectorOfEachTaskWord() throws Exception {
		write(B + "X-Ling/zero_full.align", "Casa house\n");
		write(B + "X-Ling/eval/noun_hyp_vs_synant.txt", "cat,animal,1\n");
		write(B + "X-Ling/eval/verb_hyp_vs_synant.txt", "run,move,0\n");
		// zebra and bird are in no list, and the second cat row must be dropped.
		write("vectors.txt", "6 3\nhouse 1 2 3\ncat 4 5 6\nzebra 7 8 9\ncat 0 0 0\nrun 1 1 1\nbird 2 2 2\n");

		out(() -> CutSpace.main(new String[] { "vectors.txt" }));

		assertEquals("3 3\nhouse 1 2 3\ncat 4 5 6\nrun 1 1 1\n", read("Vec.sub"));
	}
}
