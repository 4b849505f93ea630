/*
 * Checks Evaluate_AUC three ways: a full run that writes one AUC and coverage row per vector file
 * over the six noun and verb task files; measure, which counts tied scores as half; and
 * measureDetails, which prints recall and false-positive rate at each threshold.
 */
package CCA;

import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class Evaluate_AUCTest {

	@Test
	public void writesAucAndCoveragePerVectorFileAndTask() throws Exception {
		// Scores, cosine times |w2| / |w1|: cat-animal 2, animal-beast 2, animal-cat 0.5, cat-dog 0.
		String[] tasks = { "cat,animal,1\ncat,dog,0\nanimal,cat,0\ncat,unicorn,1\n", "cat,animal,1\nanimal,beast,0\n",
				"cat,dog,1\nanimal,cat,0\n" };
		// The same three lists are written under both the noun and the verb prefix, so the verb
		// columns must repeat the noun columns.
		String[] kinds = { "hyp_vs_synant", "hyp_vs_syn", "hyp_vs_ant" };
		for (int i = 0; i < 3; i++) {
			write(B + "X-Ling/eval/noun_" + kinds[i] + ".txt", tasks[i]);
			write(B + "X-Ling/eval/verb_" + kinds[i] + ".txt", tasks[i]);
		}
		write(B + "X-Ling/out/v.txt.gz", VECS);
		// An empty non-vector file sits beside v.txt.gz, and the later line count allows only the
		// header and v's row, so this file must yield no row.
		new File(B + "X-Ling/out/notvectors.txt").createNewFile();

		out(() -> Evaluate_AUC.main(new String[0]));

		String csv = read("EVAL-AUC.csv");
		assertTrue(csv, csv.startsWith("VEC\tnoun_hyp_vs_synant.txt\t[Cov]\tnoun_hyp_vs_syn.txt\t[Cov]\t"
				+ "noun_hyp_vs_ant.txt\t[Cov]\tverb_hyp_vs_synant.txt\t[Cov]\tverb_hyp_vs_syn.txt\t[Cov]\t"
				+ "verb_hyp_vs_ant.txt\t[Cov]\n"));
		// Separated, tied and reversed; cat-unicorn is not covered.
		assertTrue(csv, csv.contains("\nv\t1\t[0.75]\t0.5\t[1]\t0\t[1]\t1\t[0.75]\t0.5\t[1]\t0\t[1]\n"));
		assertEquals(2, csv.split("\n").length);
	}

	@Test
	public void measureCountsTiedScoresAsHalf() {
		assertEquals(1.0, Evaluate_AUC.measure(new double[] { 0.2, 0.9 }, new double[] { 0, 1 }), 0);
		// The positive ties one negative and beats the other: (0.5 + 1) / 2.
		assertEquals(0.75, Evaluate_AUC.measure(new double[] { 0.7, 0.7, 0.2 }, new double[] { 1, 0, 0 }), 0);
	}

	@Test
	public void measureDetailsPrintsRecallAndFalsePositiveRatePerThreshold() throws Exception {
		ArrayList<Double> p = new ArrayList<Double>(Arrays.asList(0.9, 0.1, 0.5));
		ArrayList<Double> r = new ArrayList<Double>(Arrays.asList(1.0, 1.0, 0.0));

		// Scores taken in descending order: above 0.9 nothing, so 0 and 0; above 0.5 only the
		// positive 0.9, so 0.5 and 0; above 0.1 also the negative 0.5, so 0.5 and 1.
		String printed = out(() -> Evaluate_AUC.measureDetails(p, r));

		// Only scores strictly above each sorted score count as positive.
		assertEquals("0\t0.0\t0.0\n1\t0.5\t0.0\n2\t0.5\t1.0\n", printed);
	}
}
