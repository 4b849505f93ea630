/*
 * Checks that Scale drops the header row, appends the fifth field min-max rescaled to [0, 1],
 * prints the range, and prints only usage when given one argument.
 */
import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScaleTest {

	@Test
	public void appendsTheFifthFieldRescaledToZeroOne() throws Exception {
		write("in.csv", "a\tb\tc\td\te\nx\ty\t1\t2\t-0.2\nx\tz\t1\t2\t0.8\ny\tz\t1\t2\t0.3\n");

		String printed = out(() -> Scale.main(new String[] { "in.csv", "out.csv" }));

		// The range is -0.2 to 0.8, so 0.3 maps to (0.3 + 0.2) / 1.0 = 0.5.
		assertEquals("x\ty\t1\t2\t-0.2\t0.0\nx\tz\t1\t2\t0.8\t1.0\ny\tz\t1\t2\t0.3\t0.5\n", read("out.csv"));
		assertTrue(printed, printed.contains("-0.2 - 0.8"));
		// With the wrong argument count it prints the usage line and stops.
		assertEquals("<Arg1: Input file> <Arg2: output file> \n", out(() -> Scale.main(new String[] { "in.csv" })));
	}
}
