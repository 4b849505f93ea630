/*
 * Writes a tab-separated table of accuracy per threshold for two BLESS variants, scoring each word
 * pair by its cosine times the ratio of the larger to the smaller raw vector norm. load reads both
 * gold files and fills TaskVoc; loadTextModel_gz then keeps only those words and fills Length1
 * with their norms. getMin and getMax set the sweep range from the ABIBLESS scores, and main steps
 * a threshold across it, calling getscore in three-way mode for ABIBLESS and two-way mode for
 * AWBLESS.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class Eval_THRESH {

	/**
	 * Runs performanc eval for all possible threshs for vecs.gz <Num>
	 * @param args (word2vec txt format gziped)
	 * @throws IOException
	 **/
	
	static HashSet<String> TaskVoc = new HashSet<String>();
	
	//writes results to a csv file
	public static void main(String[] args) throws IOException {	
		
		//load gold dataset
		ArrayList<String> ABIBLESS = load("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/ABIBLESS.txt");
		ArrayList<String> AWBLESS = load("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/AWBLESS.txt");
		//load all vectors, first values arg
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0], Length1);
		
		File inpt = new 	File(args[0]);
		String outname = inpt.getName();
		
		// Output name follows the input file's name, e.g. vecs.gz gives Eval-Tresh_vecs.gz.csv;
		// false overwrites any existing file.
		Writer out = new BufferedWriter(new OutputStreamWriter(
		        new FileOutputStream("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/out/Eval-Tresh_"+outname+".csv", false), "UTF8"));
		

		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();		
		// A dot separator keeps the written numbers the same under any default locale.
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
				
		//prints csv for plot
		
		double minABI = getMin(ABIBLESS, map1);
		double maxABI = getMax(ABIBLESS, map1);
		
		
		// Step size for the sweep, e.g. a range from 0.2 to 1.2 gives steps of 0.001.
		double intervallABI = (maxABI-minABI)/1000;
		
		System.out.println(minABI+" "+maxABI+" "+intervallABI);
		

		//BI
		int count = 1;
		out.write("COUNT"+"\t"+"THRESH"+"\t"+"WBLESS"+"\t"+"BIBLESS"+ "\n");
		// Starts one step below the minimum and stops before one step above the maximum, so
		// roughly 1002 thresholds are written.
		for (double st = minABI-intervallABI;st < maxABI+intervallABI;st+=intervallABI)
		{	
			double scoreABI = getscore(st,ABIBLESS, map1,true);
			double scoreAW = getscore(st,AWBLESS, map1,false);
			out.write(count+"\t"+df.format(st)+"\t"+df.format(scoreAW)+"\t"+df.format(scoreABI)+ "\n");			
			count++;
		}

		out.flush();
		out.close();
	}
	
	/**
	 * Returns the percentage of rows whose predicted label matches column 3, counting only rows
	 * whose two words both have vectors. Rows scoring below thresh are other; the rest are hyper
	 * when the second word's norm is at least the first's, and otherwise rhyper in three-way mode
	 * or other in two-way mode.
	 */
	private static double getscore(double thresh, ArrayList<String> bless,
			HashMap<String, float[]> map1, boolean threeway) {
		double tries = 0;
		double right = 0;
		
		for (int i=0;i<bless.size();i++)
		{		
			String cur = bless.get(i);
			String[] spl = cur.split("\t");		
			String w1 = spl[0];
			String w2 = spl[1];					
			String rel = spl[3];

			if (map1.containsKey(w1) && map1.containsKey(w2))
			{
				double cos1 = cosine_similarity(map1.get(w1), map1.get(w2));
				tries++;
				
				double first = Length1.get(w1);
				double second = Length1.get(w2);
					
				double hyper = second;	
				double hypo = first;

				if(first > second)
				{
					hyper = first;
					hypo = second;
				}		
				
				double fac = hyper/hypo;
				// fac is at least 1, so sim is the cosine scaled up by the norm ratio; e.g. cosine
				// 0.4 with norms 2 and 5 gives fac 2.5 and sim 1.0.
				double sim = cos1*fac;
				
				
				String pred = "";
				if(thresh > sim)
				{
					pred = "other";					
				}else{						
					pred = "hyper";						
					if(first > second)
					{
						pred = "other";
						if(threeway)
							pred = "rhyper";
					}
				}
				
				if(pred.equals(rel)) right++;
			}	
		}
		return (right/tries)*100;
	}

	private static double getMin(ArrayList<String> bless,
			HashMap<String, float[]> map1) {
		// This start value is returned unchanged when no row has both words in the vectors.
		double min = 20000;
		for (int i=0;i<bless.size();i++)
		{		
			String cur = bless.get(i);
			String[] spl = cur.split("\t");		
			String w1 = spl[0];
			String w2 = spl[1];					
			String rel = spl[3];

			// Rows labelled ? do not shape the range, though getscore still scores them.
			if (rel.equals("?")) continue;
			
			if (map1.containsKey(w1) && map1.containsKey(w2))
			{
				double cos1 = cosine_similarity(map1.get(w1), map1.get(w2));
				
				double first = Length1.get(w1);
				double second = Length1.get(w2);
					
				double hyper = second;	
				double hypo = first;

				if(first > second)
				{
					hyper = first;
					hypo = second;
				}		
				
				double fac = hyper/hypo;
				double sim = cos1*fac;			
				min = Math.min(sim,min);
			}	
		}
		return min;
	}
	
	private static double getMax(ArrayList<String> bless,
			HashMap<String, float[]> map1) {
		double max = -20000;
		for (int i=0;i<bless.size();i++)
		{		
			String cur = bless.get(i);
			String[] spl = cur.split("\t");		
			String w1 = spl[0];
			String w2 = spl[1];					
			String rel = spl[3];
			
			if (rel.equals("?")) continue;

			if (map1.containsKey(w1) && map1.containsKey(w2))
			{
				double cos1 = cosine_similarity(map1.get(w1), map1.get(w2));
				
				double first = Length1.get(w1);
				double second = Length1.get(w2);
					
				double hyper = second;	
				double hypo = first;

				if(first > second)
				{
					hyper = first;
					hypo = second;
				}		
				
				double fac = hyper/hypo;
				double sim = cos1*fac;
				
				max = Math.max(sim,max);
			}	
		}
		return max;
	}

	//load bless task
	private static ArrayList<String> load(String blesstask) throws IOException {
		// Columns 0 and 1 are the pair's words; they go into TaskVoc, which must be filled before
		// the vector loader runs.
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		
		ArrayList<String> pairs = new ArrayList<String>();		
		while((currline = br.readLine()) != null) {
			pairs.add(currline);
			
			String[] spl = currline.split("\t");
				TaskVoc.add(spl[0]);
				TaskVoc.add(spl[1]);			
		}
		
		br.close();
		return pairs;
	}

	static HashMap<String,Double> Length1 = new HashMap<String,Double>();
	/**
	 * Keeps the first line seen for each TaskVoc word with more than three tokens, stores its
	 * vector divided by its norm, and records the norm in lmap; e.g. values 3 and 4 become 0.6 and
	 * 0.8 with norm 5.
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
		System.out.println("Word-Size : "+wordMap.size());
		
		return wordMap;
	}
	

	//cosine similarity, assumes normalised vectors
	private static double cosine_similarity(float[] v1, float[] v2) {
		double dist = 0;
		// Dot product over the shorter length, which is the cosine for the unit vectors the loader
		// stores.
		int dim = Math.min(v1.length, v2.length);
		
		for (int i = 0; i < dim; i++) {
			dist += v1[i] * v2[i];
		}
		return dist;
	}
}
