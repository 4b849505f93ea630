import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PlotData_CrossLingTest {

	@Test
	public void writesScoresOfBothModelsForTheTask() throws Exception {
		write("task.txt", "cat\tanimal\t1\ncat\tdog\t0\ncat\tunicorn\t1\ncat\tbeast\t1\n");
		write("x1.txt.gz", VECS);
		write("x2.txt.gz", VECS2);
		String dir = B + "X-Ling/out/gold_ap/plot/";
		new File(dir).mkdirs();

		String printed = out(() -> PlotData_CrossLing.main(new String[] { "x1.txt.gz", "x2.txt.gz", "task.txt" }));

		// Label 1 is hyper, any other Other; cat-unicorn is not in the first model, cat-beast not
		// in the second, so neither is covered.
		assertEquals("REL\tCosW2V\tHyperScoreW2V\tCosHC\tHyperScoreH\nhyper\t1\t2\t1\t3\nOther\t0\t0\t0\t0\n",
				read(dir + "task-Def_4.csv"));
		assertTrue(printed, printed.endsWith("Dont cov:2/4.0\n"));
	}
}
