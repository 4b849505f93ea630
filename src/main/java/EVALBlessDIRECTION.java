/*
 * Checks, for BLESS rows labelled hyper whose two words both have vectors, whether the second
 * word's raw vector norm is larger than the first's, and prints each verdict and the overall
 * fraction. loadBless must run first: it fills TaskVoc, which loadTextModel_gz uses to keep only
 * the task's words. The loader returns unit-length vectors and records each word's original norm
 * in MagnitudeMap, and main compares those norms.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class EVALBlessDIRECTION {

	/**
	 * Simple direction eval on the BLESS hypernym pairs
	 * @param args (word2vec txt format gziped)
	 * @throws IOException
	 **/
	
	static HashSet<String> TaskVoc = new HashSet<String>();
	/**
	 * Word to Euclidean norm of its vector before normalising; filled together with the vector
	 * map, so a word is in both or neither.
	 */
	static HashMap<String,Double> MagnitudeMap = new HashMap<String,Double>();
	
	//simply print results to console
	public static void main(String[] args) throws IOException {
				
		if(args.length != 1){
			System.out.println("Args : <Vecs.gz>(word2vec txt format gziped)");
			return;
		}	
	
		//load bless
		System.out.println("Start reading BLESS.txt (should be in the same folder as this .jar)");
		// Must come before the vector load, since it builds TaskVoc and no vector is kept without
		// it.
		ArrayList<String> bless = loadBless("BLESS.txt");					
		
		//load vectors
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0], MagnitudeMap);

		double eval_tries = 0;
		double eval_right = 0;
		
		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();		
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		
		for (int i=0;i<bless.size();i++)
		{		
			String cur = bless.get(i);
			String[] spl = cur.split("\t");
			// Only the part before the first hyphen is kept, so a token such as cat-n becomes cat;
			// column 0 holds the first word, column 3 the second, column 2 the relation.
			String w1 = spl[0].split("-")[0];
			String w2 = spl[3].split("-")[0];
				
			String rel = spl[2];
			
			if(rel.equals("hyper"))
			{			
				if (map1.containsKey(w1) && map1.containsKey(w2))
				{
					double cos1 = cosine_similarity(map1.get(w1), map1.get(w2));

					double mag1 = MagnitudeMap.get(w1); 
					double mag2 = MagnitudeMap.get(w2);					
					
					eval_tries++;

					//the word with the larger vector magnitude is guessed as the hypernym
					if (mag1< mag2)
					{
						eval_right++;
						System.out.println("Right\t"+w1+"-"+w2+" (guessed: "+w2+" =hyper)");
					}else{
						// Also reached on equal norms, so ties count as wrong.
						System.out.println("Wrong\t"+w1+"-"+w2+" (guessed: "+w1+" =hyper)");	
				
					}
				}
			}
		}

		// Fraction between 0 and 1, e.g. 45 right out of 60 tries gives 0.75.
		double totalRight = (eval_right/eval_tries);
		System.out.println("Default+Ref Hyp:\t"+totalRight+"\t ("+eval_right+"/"+eval_tries+")");
	
	}
	

	
			
	
	//load bless task
	private static ArrayList<String> loadBless(String blesstask) throws IOException {
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		ArrayList<String> pairs = new ArrayList<String>();
		while((currline = br.readLine()) != null) {
			// Each line needs at least four tab-separated columns, as column 3 is read; lines of
			// every relation are kept and main does the filtering.
			String[] spl = currline.split("\t");
				//only get words with no additional information in the string
				TaskVoc.add(spl[0].split("-")[0]);
				TaskVoc.add(spl[3].split("-")[0]);
				
				pairs.add(currline);
		}
		br.close();
		return pairs;
	}



	/**
	 * Keeps only the first line seen for each TaskVoc word, divides its vector by its norm and
	 * puts the norm into lmap; e.g. values 3 and 4 give norm 5, stored as 0.6 and 0.8.
	 */
	public static HashMap<String, float[]> loadTextModel_gz(String path, HashMap<String,Double> lmap)
			throws IOException {
			
		HashMap<String, float[]> wordMap = new HashMap<String, float[]>();
		
		double len = 0;
		
		System.out.println("Reading: "+path);

		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip, "UTF-8"));
		String currline;

		while ((currline = br.readLine()) != null) {
			String[] tmp = currline.split("\\s+");
			// Lines of three or fewer tokens, such as a header of word count and dimension, are
			// skipped.
			if (tmp.length > 3) 
			{
				String word = tmp[0];

				if (!TaskVoc.contains(word)) continue;

				int dim = tmp.length - 1;
				
				if (!wordMap.containsKey(word)) 
				{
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

					lmap.put(word,len);
					wordMap.put(word, cur_vector);
				}
				 
			}
		}
		br.close();
		
		return wordMap;
	}
	

	//cosine similarity, assumes normalised vectors
	private static double cosine_similarity(float[] v1, float[] v2) {
		double dist = 0;
		// Dot product over the shorter length, which equals the cosine for the unit vectors the
		// loader stores.
		int dim = Math.min(v1.length, v2.length);
		
		for (int i = 0; i < dim; i++) {
			dist += v1[i] * v2[i];
		}
		return dist;
	}
}
