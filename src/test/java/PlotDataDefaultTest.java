import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PlotDataDefaultTest {

	@Test
	public void writesScoresOfBothModelsAndHypernymLengths() throws Exception {
		// beast has no vector in the second model.
		write(B + "bless/ABIBLESS.txt", ABIBLESS + "cat\tbeast\tx\thyper\n");
		write("p1.txt.gz", VECS);
		write("p2.txt.gz", VECS2);
		new File(B + "bless/EVAL_OUT").mkdirs();

		out(() -> PlotDataDefault.main(new String[] { "p1.txt.gz", "p2.txt.gz" }));

		// Cosine, then cosine times larger over smaller length: 4/2 in the first model, 6/2 in
		// the second. The "?" row and the pairs not in both models are left out; 6 rows were loaded.
		assertEquals("REL\tCosW2V\tHyperScoreW2V\tCosHC\tHyperScoreH\nhyper\t1\t2\t1\t3\nrhyper\t1\t2\t1\t3\n"
				+ "other\t0\t0\t0\t0\n", read(B + "bless/EVAL_OUT/ABBLESS-Def_6.csv"));
		// The ratio here is |w2| / |w1|.
		assertEquals("W2VMagHyp\tW2VMagHypR\tW2VMagF\tHCMagHyp\tHCMagHypR\tHCMagF\tREL\n2\t4\t2\t2\t6\t3\thyper\n"
				+ "4\t2\t0.5\t6\t2\t0.333\trhyper\n", read(B + "bless/EVAL_OUT/ABBLESS-Def_6_hyp_hypr.csv"));
	}
}
