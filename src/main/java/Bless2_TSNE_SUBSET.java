/*
 * Writes one space-separated file of raw word vectors for each concept in a relation list. Each
 * file has a row for the concept and a row for each of its hyper, coord or mero relata. load must
 * run before loadTextModel_gz, since the loader keeps only words that load put into TaskVoc. main
 * walks Conc2String2Rel, which maps concept to relatum to relation, to create the files under a
 * directory named by the second argument.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class Bless2_TSNE_SUBSET {
	static HashSet<String> TaskVoc = new HashSet<String>();
	/**
	 * If a relatum appears twice for one concept, the relation from the later line is kept.
	 */
	static HashMap<String, HashMap<String, String>> Conc2String2Rel = new HashMap<String, HashMap<String, String>>();

	public static void main(String[] args) throws IOException {
		// Expects the gzipped vector file and an output directory name.
		if (args.length != 2) {
			System.out.println("<vecsGZ> <name>");
			return;
		}

		load("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/BLESS.txt");
		System.out.println("Number of Concepts:" + Conc2String2Rel.size());
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0]);
		String name = args[1];
		
		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		
		
		int conc_c=0;
		File check = new File("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/TSNE/"+name+"/");
		if(!check.exists()){
			check.mkdirs();
		}
		for(String conc:Conc2String2Rel.keySet()){
			conc_c++;
			System.out.print("\r "+conc_c+"/"+Conc2String2Rel.size());
			// The file is opened before the vector check, so a concept with no vector still leaves
			// an empty file.
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/TSNE/"+name+"/"+conc+".csv", false),"UTF8"));
			HashMap<String, String> map = Conc2String2Rel.get(conc);
			if(!map1.containsKey(conc)){
				out.close();
				continue;
			}
			float[] v1 = map1.get(conc);
			// Each row starts with a label, the concept plus "-Target" or a relatum plus "-" and
			// its relation, followed by the vector values; relatum rows follow HashMap order.
			out.write(conc+"-Target");
			for(int i =0; i< v1.length;i++){
				out.write(" "+v1[i]);
			}
			out.write("\n");
			for(String key:map.keySet()){
				String rel = map.get(key);
				if(!map1.containsKey(key)){
					continue;
				}
				out.write(key+"-"+rel);
				float[] v2 = map1.get(key);
				for(int i =0; i< v2.length;i++){
					out.write(" "+v2[i]);
				}
				out.write("\n");
				
			}
			out.flush();
			out.close();
			
		}
		

	}

	private static void load(String blesstask) throws IOException {
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(
				new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		HashSet<String> allowedRel = new HashSet<String>();
		allowedRel.add("hyper");
		allowedRel.add("coord");
		allowedRel.add("mero");

		while ((currline = br.readLine()) != null) {

			// Concept in field 0, relation in field 2, relatum in field 3; text from the first "-"
			// on is dropped from both words.
			String[] spl = currline.split("\t");
			String w1 = spl[0].split("-")[0];
			String w2 = spl[3].split("-")[0];
			// Words join TaskVoc before the relation filter, so vectors are also loaded for pairs
			// with other relations.
			TaskVoc.add(w1);
			TaskVoc.add(w2);
			String rel = spl[2];
			if (!allowedRel.contains(rel)) {
				continue;
			}

			
			HashMap<String, String> target2rel = new HashMap<String, String>();
			if(Conc2String2Rel.containsKey(w1)){
				target2rel=Conc2String2Rel.get(w1);
			}
			target2rel.put(w2, rel);
			Conc2String2Rel.put(w1, target2rel);
		}

		br.close();
	}

	public static HashMap<String, float[]> loadTextModel_gz(String path) throws IOException {
		HashMap<String, float[]> wordMap = new HashMap<String, float[]>();

		// Read File Line By Line
		System.out.println("Reading: " + path);
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));
		BufferedReader br = new BufferedReader(
				new InputStreamReader(gzip, "UTF-8"));
		String currline;
		while ((currline = br.readLine()) != null) {
			String[] tmp = currline.split("\\s+");
			// Vectors are kept as read, without normalizing; short lines and repeats of a word are
			// skipped.
			if (tmp.length > 3) {
				String word = tmp[0];
				if (!TaskVoc.contains(word)) {
					continue;
				}

				int dim = tmp.length - 1;
				if (!wordMap.containsKey(word)) {
					float[] cur_vector = new float[dim];
					for (int i = 1; i < tmp.length; i++) {
						cur_vector[i - 1] = (float) Double.parseDouble(tmp[i]);
					}
					wordMap.put(word, cur_vector);
				}

			}
		}

		br.close();
		System.out.println("Word-Size : " + wordMap.size());

		return wordMap;
	}
}
