package CCA;

import static CCA.Fixture.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlignTest {

	@Test
	public void alignsTargetsFoundInBothVocabularies() throws Exception {
		write("en.txt.gz", "3 3\nhouse 1 0 0\ndog 0 1 0\ncat 0 0 1\n");
		write("it.txt.gz", "Casa 1 0 0\ncane 0 1 0\ngatto 0 0 1\n");
		write("full.align", "casa__n house\ncane dog\ncane cat\ngatto horse\ncane gatto__x cat\n");

		out(() -> Align.main(new String[] { "en.txt.gz", "it.txt.gz", "full.align" }));

		// "casa" is taken in its capitalised form; "cane" is written for its first source only;
		// horse is not in the first vocabulary. The last word of a line is its source, so "gatto"
		// is the second target of cat.
		assertEquals("Casa house\ncane dog\ngatto cat\n", read("wiki_en_it.align"));
	}
}
