/*
 * Checks that WriteCCA_files writes identity alignments for the words shared by the main space and
 * each other vector file, in plain and "|||" forms, and pairs every main-space word with "site".
 */
package CCA;

import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class WriteCCA_filesTest {

	@Test
	public void writesIdentityAlignmentsForSharedWords() throws Exception {
		String dir = "/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/";
		write(dir + "baroni.predict.txt.gz", "3 3\ncat 1 0 0\ndog 0 1 0\ncar 0 0 1\n");
		write(dir + "GNET.txt.gz", "cat 1 1 1\ndog 1 1 1\n");
		// ANET shares only dog with the main space; tree, which is missing there, must not appear.
		write(dir + "ANET.txt.gz", "dog 1 1 1\ntree 1 1 1\n");
		new File(dir + "dummy").mkdirs();

		out(() -> WriteCCA_files.main(new String[0]));

		assertEquals("cat cat\ndog dog", sorted(dir + "dummy/gnet.align"));
		assertEquals("cat ||| cat\ndog ||| dog", sorted(dir + "dummy/gnetC.align"));
		assertEquals("dog dog", sorted(dir + "dummy/anet.align"));
		assertEquals("dog ||| dog", sorted(dir + "dummy/anetC.align"));
		assertEquals("car site\ncat site\ndog site", sorted(dir + "dummy/dummy.P.align"));
	}
}
