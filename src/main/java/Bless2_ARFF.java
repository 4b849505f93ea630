/*
 * Builds ARFF files for a classifier from word-pair task lists and a gzipped text file of word
 * vectors. main first reads two tab-separated task files with load, which puts every word from the
 * first two columns into TaskVoc. loadTextModel_gz then keeps only vectors for those words, so
 * load has to run first. Vectors are stored at unit length, with their original lengths in
 * Length1. write scores each pair as the cosine scaled by the ratio of the two original lengths,
 * and writes one score and label per row.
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

public class Bless2_ARFF {
	/**
	 * Words from columns 0 and 1 of every task line; the vector loader skips any word not in this
	 * set.
	 */
	static HashSet<String> TaskVoc = new HashSet<String>();
	/**
	 * Original Euclidean length of each loaded vector, keyed by word, filled through
	 * loadTextModel_gz's lmap argument.
	 */
	static HashMap<String, Double> Length1 = new HashMap<String, Double>();

	public static void main(String[] args) throws IOException {
		ArrayList<String> ABIBLESS =load("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/ABIBLESS.txt");  

		ArrayList<String> AWBLESS =load("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/AWBLESS.txt"); 

		HashMap<String, float[]> Vecs = loadTextModel_gz(args[0], Length1);
		
		// false declares only hyper and other as class values; the call below also allows rhyper.
		write(AWBLESS, Vecs, "AWBLESS", false);
		
		write(ABIBLESS, Vecs, "ABIBLESS", true);


	}

	/**
	 * Each input line needs at least four tab-separated fields: the words in 0 and 1 and the label
	 * in 3. Rows labelled "?" and rows where either word lacks a vector are not written.
	 */
	private static void write(ArrayList<String> data, HashMap<String, float[]> vecs, String out, boolean threeway) throws IOException {
		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		double tries=0.0;
		double covered=0.0;
		
		Writer dat = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out+".arff", false),"UTF8"));
		dat.write("@relation BlessData" +out+" \n\n");

		dat.write("@attribute CosMag NUMERIC  \n");

		
		if(threeway){
			dat.write("@attribute class {hyper,rhyper,other} \n");
		}
		else{
			dat.write("@attribute class {hyper,other} \n");
		}
		dat.write("@data  \n");
		for (int i=0; i<data.size();i++){
			// tries is counted before the "?" check, so skipped rows still lower the printed
			// coverage ratio.
			tries++;

			String cur = data.get(i);
			String[] spl =cur.split("\t");
			String w1 = spl[0];
			String w2 = spl[1];
			String rel = spl[3];
			if (rel.equals("?")){
				continue;
			}
		
			
			if(vecs.containsKey(w1) && vecs.containsKey(w2)){
				covered++;
				
				double cos1 = cosine_similarity(vecs.get(w1),vecs.get(w2));
				double first =Length1.get(w1);
				double second =Length1.get(w2);
				double hyper, hypo;
				
				// scale the cosine by the ratio of the original vector lengths
				hyper = second;
				hypo=first;
	
				
				// Second word's length over the first's: with cosine 0.5 and lengths 2 for w1 and
				// 4 for w2, fac is 2 and sim is 1.0.
				double fac =hyper/hypo;
				
				double sim = cos1*fac;
				
				
				dat.write(""+sim+","+rel+"\n");
				
				
			}	
		}

		dat.flush();
		dat.close();
		double perc=covered/tries;
		System.out.println("Coverage: "+covered+"/"+tries+" = "+perc);
	}


	private static ArrayList<String> load(String blesstask) throws IOException{
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		ArrayList<String> pairs = new ArrayList<String>();
		while ((currline = br.readLine()) != null) {

			pairs.add(currline);

			String[] spl = currline.split("\t");
			TaskVoc.add(spl[0]);
			TaskVoc.add(spl[1]);
		}
		br.close();
		return pairs;
	}

	public static HashMap<String, float[]> loadTextModel_gz(String path,  HashMap<String,Double> lmap) throws IOException {
		HashMap<String, float[]> wordMap = new HashMap<String, float[]>();
		double len = 0;

		// Read File Line By Line
		System.out.println("Reading: " + path);
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));
		BufferedReader br = new BufferedReader(
				new InputStreamReader(gzip, "UTF-8"));
		String currline;
		while ((currline = br.readLine()) != null) {
			String[] tmp = currline.split("\\s+");
			// Lines with three or fewer tokens, such as a count header, are skipped, and only the
			// first line for a repeated word is kept.
			if (tmp.length > 3) {
				String word = tmp[0];
				if (!TaskVoc.contains(word)) {
					continue;
				}

				int dim = tmp.length - 1;
				if (!wordMap.containsKey(word)) {
					len = 0;
					float[] cur_vector = new float[dim];
					for (int i = 1; i < tmp.length; i++) {
						cur_vector[i - 1] = (float) Double.parseDouble(tmp[i]);
						len += cur_vector[i - 1] * cur_vector[i - 1];
					}
					len = Math.sqrt(len);
					for (int j = 0; j < cur_vector.length; j++) {
						cur_vector[j] = (float) (cur_vector[j] / len);
					}
					// keep the original length, the stored vector is normalized
					lmap.put(word, len);

					wordMap.put(word, cur_vector);
				}

			}
		}

		br.close();
		System.out.println("Word-Size : " + wordMap.size());

		return wordMap;
	}


	/**
	 * Sums products over the shorter length; this equals the cosine only because both inputs were
	 * normalized by loadTextModel_gz.
	 */
	private static double cosine_similarity(float[] v1, float[] v2) {
		double dist = 0;
		int dim = Math.min(v1.length, v2.length);
		for (int i = 0; i < dim; i++) {
			dist += v1[i] * v2[i];
		}
		return dist;
	}
}
