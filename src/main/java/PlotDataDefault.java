/*
 * Scores word pairs from a fixed labelled pair file against two gzipped text embedding files and
 * writes the scores as tab-separated CSV rows. loadBless must run first because it fills TaskVoc,
 * and loadTextModel_gz keeps only vectors for words in TaskVoc. loadTextModel_gz also normalizes
 * each vector and stores its original length in Length1 or Length2. For each labelled pair found
 * in both models, main writes each model's cosine and that cosine scaled by the ratio of the two
 * vector lengths. Hyper pairs also get a second file holding the raw lengths.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class PlotDataDefault {

	/**
	 * Holds the words of every loaded pair; the pair file must be read before any model, or every
	 * vector is skipped.
	 */
	static HashSet<String> TaskVoc = new HashSet<String>();

	/**
	 * Holds each word's vector length before normalization in the model from args[0]; Length2 does
	 * the same for args[1].
	 */
	static HashMap<String, Double> Length1 = new HashMap<String, Double>();
	static HashMap<String, Double> Length2 = new HashMap<String, Double>();

	public static void main(String[] args) throws IOException {
		// Column 3 of each line is taken as the label.
		ArrayList<String> bless = loadBless(
				"/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/ABIBLESS.txt",
				3);

		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		map.put("ABBLESS-Def", bless);

		if (args.length != 2) {
			System.out.println("<Ves Base > <vecs Jane doe>");
			return;
		}

		// Each model has its own length map, so every ratio below compares lengths within one
		// model.
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0], Length1);
		HashMap<String, float[]> map2 = loadTextModel_gz(args[1], Length2);

		for (String curtask : map.keySet()) {

			ArrayList<String> todo = map.get(curtask);
			// Both outputs are overwritten; the file name counts all loaded pairs, including those
			// skipped below.
			Writer out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(
							"/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/EVAL_OUT/"
									+ curtask + "_" + todo.size() + ".csv",
							false), "UTF8"));

			Writer out2 = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(
							"/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/EVAL_OUT/"
									+ curtask + "_" + todo.size() + "_hyp_hypr.csv",
							false), "UTF8"));
			
			// Rounds to at most three decimals, e.g. 1.23456 prints as 1.235, and uses '.' as the
			// separator whatever the default locale.
			DecimalFormat df = new DecimalFormat("##.###");
			DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(dfs);
			
			out.write("REL" + "\t" + "CosW2V" + "\t" + "HyperScoreW2V" + "\t"
					+ "CosHC" + "\t" + "HyperScoreH" + "\n");

			out2.write("W2VMagHyp" + "\t" + "W2VMagHypR" + "\t" + "W2VMagF" + "\t"
					+ "HCMagHyp" + "\t" + "HCMagHypR" + "\t" + "HCMagF" + "\t"
					+ "REL" + "\n");

			for (int i = 0; i < todo.size(); i++) {

				String cur = todo.get(i);
				String[] spl = cur.split("\t");
				String w1 = spl[0];
				String w2 = spl[1];

				String rel = spl[2];
				// Pairs labelled "?" are dropped; True and False become hyper and other, and any
				// other label is kept as it is.
				if (rel.equals("?"))
					continue;
				else if (rel.equals("True"))
					rel = "hyper";
				else if (rel.equals("False"))
					rel = "other";

				// A pair is kept only when both models hold both words.
				if (!(map1.containsKey(w1) && map1.containsKey(w2) && map2.containsKey(w1) && map2.containsKey(w2)))
					continue;

				double cos1 = cosine_similarity(map1.get(w1), map1.get(w2));
				double cos2 = cosine_similarity(map2.get(w1), map2.get(w2));

				// Unboxing cannot hit null here, because loadTextModel_gz adds a word to Length1
				// together with map1, and the coverage check passed.
				double l1_1 = Length1.get(w1);
				double l1_2 = Length1.get(w2);

				// ratio of the original vector lengths, larger over smaller
				double option1_1 = (l1_1 / l1_2);
				double option1_2 = (l1_2 / l1_1);
				// Example: lengths 2 and 4 give ratios 0.5 and 2, so fac1 is 2; for positive
				// lengths the factor is at least 1.
				double fac1 = Math.max(option1_1, option1_2);

				double l2_1 = Length2.get(w1);
				double l2_2 = Length2.get(w2);

				double option2_1 = (l2_1 / l2_2);
				double option2_2 = (l2_2 / l2_1);
				double fac2 = Math.max(option2_1, option2_2);

				// This row holds the second-over-first ratio (option1_2, option2_2) rather than
				// the max factor.
				if (rel.contains("hyper")) {
					out2.write(df.format(l1_1) + "\t" + df.format(l1_2) + "\t" + df.format(option1_2) + "\t" + df.format(l2_1)
							+ "\t" + df.format(l2_2) + "\t" + df.format(option2_2)
							+ "\t" + rel + "\n");
				}

				// Example: cos1 0.3 with fac1 2 gives k1 0.6.
				double k1 = (cos1 * fac1);
				double k2 = (cos2 * fac2);

				out.write(rel + "\t" + df.format(cos1) + "\t" + df.format(k1) + "\t" + df.format(cos2)
						+ "\t" + df.format(k2) + "\n");
			}

			out.flush();
			out.close();

			out2.flush();
			out2.close();
		}
	}

	/**
	 * Keeps columns 0 and 1 and column relid, rejoined by tabs. A line with fewer than relid+1
	 * columns throws ArrayIndexOutOfBoundsException.
	 */
	private static ArrayList<String> loadBless(String blesstask, int relid)
			throws IOException {

		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";

		ArrayList<String> pairs = new ArrayList<String>();
		while ((currline = br.readLine()) != null) {
			String[] spl = currline.split("\t");
			TaskVoc.add(spl[0]);
			TaskVoc.add(spl[1]);
			String rel = spl[relid];
			String newline = spl[0] + "\t" + spl[1] + "\t" + rel;
			pairs.add(newline);

		}

		br.close();
		return pairs;
	}

	/**
	 * Reads lines the same way as loadBless, and both words of each line are added to TaskVoc.
	 */
	private static ArrayList<String> loadOther(String blesstask, int relid)
			throws IOException {

		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";

		ArrayList<String> pairs = new ArrayList<String>();
		while ((currline = br.readLine()) != null) {
			String[] spl = currline.split("\t");
			TaskVoc.add(spl[0]);
			TaskVoc.add(spl[1]);
			String rel = spl[relid];
			String newline = spl[0] + "\t" + spl[1] + "\t" + rel;
			pairs.add(newline);

		}

		br.close();
		return pairs;
	}

	// Loads only task words; vectors are normalized and their original lengths stored in lmap.
	public static HashMap<String, float[]> loadTextModel_gz(String path,
			HashMap<String, Double> lmap) throws IOException {

		HashMap<String, float[]> wordMap = new HashMap<String, float[]>();
		double len = 0d;

		System.out.println("Reading: " + path);
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip,
				"UTF-8"));

		String currline;
		while ((currline = br.readLine()) != null) {

			String[] tmp = currline.split("\\s+");
			// Lines of three or fewer tokens, such as a header of counts, are skipped, so a kept
			// vector has at least three components.
			if (tmp.length <= 3)
				continue;

			String word = tmp[0];
			if (!TaskVoc.contains(word))
				continue;

			int dim = tmp.length - 1;
			// If a word appears twice, only its first line is used.
			if (!wordMap.containsKey(word)) {
				len = 0d;
				float[] cur_vector = new float[dim];
				for (int i = 1; i < tmp.length; i++) {
					cur_vector[i - 1] = (float) Double.parseDouble(tmp[i]);
					len += cur_vector[i - 1] * cur_vector[i - 1];
				}

				// Example: components 2, 3, 6 give len 7 and the stored vector 2/7, 3/7, 6/7. An
				// all-zero line gives len 0 and NaN components.
				len = Math.sqrt(len);

				for (int j = 0; j < cur_vector.length; j++) {
					cur_vector[j] /= len;
				}

				lmap.put(word, len);
				wordMap.put(word, cur_vector);
			}
		}

		br.close();
		System.out.println("Word-Size : " + wordMap.size());
		return wordMap;
	}

	// Dot product; equals the cosine because the vectors are already normalized.
	private static double cosine_similarity(float[] v1, float[] v2) {
		double dist = 0;
		// Vectors of different sizes are compared over the shorter one; each product is formed in
		// float and summed in double.
		int dim = Math.min(v1.length, v2.length);

		for (int i = 0; i < dim; i++) {
			dist += v1[i] * v2[i];
		}

		return dist;
	}

}
