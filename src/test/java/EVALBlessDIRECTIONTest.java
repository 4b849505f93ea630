import static CCA.Fixture.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EVALBlessDIRECTIONTest {

	@Test
	public void guessesTheLongerVectorAsHypernym() throws Exception {
		write("BLESS.txt", "cat-n\tmammal\thyper\tanimal-n\ndog-n\tmammal\thyper\tcat-n\n"
				+ "cat-n\tmammal\tcoord\tdog-n\ncat-n\tmammal\thyper\tunicorn-n\n");
		write("dir.txt.gz", VECS);

		String printed = out(() -> EVALBlessDIRECTION.main(new String[] { "dir.txt.gz" }));

		// Only the two covered hyper pairs count: cat (2) < animal (4) is right, dog (3) > cat (2)
		// is wrong.
		assertTrue(printed, printed.endsWith("Right\tcat-animal (guessed: animal =hyper)\n"
				+ "Wrong\tdog-cat (guessed: dog =hyper)\nDefault+Ref Hyp:\t0.5\t (1.0/2.0)\n"));
	}
}
