/*
 * Estimates threshold accuracy by repeated random splits: each iteration draws a share of a BLESS
 * variant's rows for training, picks the threshold that scores best on them, and records accuracy
 * on the remaining rows. Pair scores are the cosine times the larger-to-smaller norm ratio, with
 * Length1 filled by loadTextModel_gz after load has built TaskVoc. main runs AWBLESS with the
 * static threeway flag false, then sets it true and runs ABIBLESS. For each set it prints the mean
 * accuracy over iterations beside the majority-label share.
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
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class Eval_THRESH_FoldVal {

	/**
	 * Fold-Val for BLESS (BIBLESS / WBLESS)
	 * @param args (word2vec txt format gziped) (train percentage) (iterations)
	 * @throws IOException
	 **/
	
	static HashSet<String> TaskVoc = new HashSet<String>();
	static HashMap<String,Double> Length1 = new HashMap<String,Double>();
	/**
	 * Share of rows used for training; main replaces it from the second argument, e.g. 20 becomes
	 * 0.2.
	 */
	static double trainpercentage = 0.05;
	/**
	 * Read by getscore: false maps pairs whose first word has the larger norm to other, true maps
	 * them to rhyper.
	 */
	static boolean threeway = false;
	
	//simply print results to console
	public static void main(String[] args) throws IOException {	
		
		if(args.length != 3){
			System.out.println("Please provide the following 3 Arguments:\n<Vecs.gz>\t(word2vec txt format gziped))\n<Num:Perc\t(e.g 20 -> 20% used for train>\n<Num:Iteration> (e.g 2000, report performance over 2000 random runs)");
			return;
		}	

		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();		
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		
		trainpercentage = Double.parseDouble(args[1])/100;
		// Number of independent random splits whose test accuracies are averaged.
		int fold = Integer.parseInt(args[2]);
	
		System.out.println("Splitting into "+fold+" folds, Random percentage: "+df.format(100*trainpercentage)+" % (train)");
		
		//load gold dataset
		System.out.println("Start reading ABIBLESS.txt and AWBLESS.txt (should be in the same folder as this .jar)");
		ArrayList<String> ABIBLESS = load("ABIBLESS.txt");
		ArrayList<String> AWBLESS = load("AWBLESS.txt");
		
		//load all vectors, first values arg
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0], Length1);		
		
		
		//WBLESS
		
		System.out.println("3-Way Classification:\t"+threeway + " WBLESS");
	
		ArrayList<String> task = AWBLESS;
		
		Random rand = new Random();
		
		// Largest valid index, so nextInt(maximum + 1) draws from 0 to size - 1.
		int maximum = task.size()-1;
		//how many should be train
    	double trainP = trainpercentage*task.size();
    	
    	//for total acc over fold iteraions
    	double sum = 0;
    	double divid = 0;
    	
	    for(int i=0;i<fold;i++)
	    {	    	
	    	//store data for current iteration
	    	HashSet<String> Train = new HashSet<String>();
	    	HashSet<String> Test = new HashSet<String>();
	    	
	    	//using to avoid duplicate Test data
	    	HashSet<Integer> TrainID = new HashSet<Integer>();
	    	//add to Train
	    	while(Train.size() < trainP)
	    	{
	    		// Draws with replacement until Train holds at least trainP distinct lines, e.g.
	    		// 1000 rows at 20% need 200; a repeated draw adds nothing to either set.
	    		int randomNum = rand.nextInt((maximum) + 1);
	    		Train.add(task.get(randomNum));
	    		TrainID.add(randomNum);
	    	}
	    		    	
	    	// Test takes every row whose index was never drawn, so train and test indices never
	    	// overlap.
	    	for(int x=0;x < task.size();x++)
	    	{
	    		if(!TrainID.contains(x))
	    			Test.add(task.get(x));
	    	}
	    
	    	// The sweep range comes from training rows only, so test rows play no part in choosing
	    	// the threshold.
	    	double min = getMin(Train,map1);
	    	double max = getMax(Train,map1);
	    	    	
	    	double bestTr = bestT(min,max, Train,map1);
	    	double acc = getscore(bestTr, Test, map1);
	    	// The carriage return rewrites the same console line, showing progress per iteration.
	    	System.out.print("\r"+i+"\t"+df.format(acc)+"\t"+df.format(bestTr)+"\t Train:"+Train.size()+" /Test:"+Test.size());
	 	    	
	    	divid++;
	    	sum+=acc;
	    }
	    
	    // Plain mean of per-iteration accuracies, each already a percentage.
	    double total = sum/divid;
	    double baseline = majBaseline(task,map1);
	    System.out.println("\nTotal WBLESS acc: "+df.format(total)+"\t MajBas: "+df.format(baseline));
	    
	    
	    //BIBLESS
	    threeway = true;
	    System.out.print("\n");
	    System.out.println("3-Way Classification:\t"+threeway+ " BIBLESS");
	
		task = ABIBLESS;
		
		// Sizes and totals are reset because task now refers to the other set.
		maximum = task.size()-1;
		//how many should be train
    	trainP = trainpercentage*task.size();
    	
    	//for total acc over fold iteraions
    	sum = 0;
    	divid = 0;
    	
	    for(int i=0;i<fold;i++)
	    {	    	
	    	//store data for current iteration
	    	HashSet<String> Train = new HashSet<String>();
	    	HashSet<String> Test = new HashSet<String>();
	    	
	    	//using to avoid duplicate Test data
	    	HashSet<Integer> TrainID = new HashSet<Integer>();
	    	//add to Train
	    	while(Train.size() < trainP)
	    	{
	    		int randomNum = rand.nextInt((maximum) + 1);
	    		Train.add(task.get(randomNum));
	    		TrainID.add(randomNum);
	    	}
	    		    	
	    	for(int x=0;x < task.size();x++)
	    	{
	    		if(!TrainID.contains(x))
	    			Test.add(task.get(x));
	    	}
	    
	    	double min = getMin(Train,map1);
	    	double max = getMax(Train,map1);
	    	    	
	    	double bestTr = bestT(min,max, Train,map1);
	    	double acc = getscore(bestTr, Test, map1);
	    	System.out.print("\r"+i+"\t"+df.format(acc)+"\t"+df.format(bestTr)+"\t Train:"+Train.size()+" /Test:"+Test.size());
	 
	    	divid++;
	    	sum+=acc;
	    }
	    System.out.print("\n");
	    total = sum/divid;
	    baseline = majBaseline(task,map1);
	    System.out.println("\nTotal BIBLESS acc: "+df.format(total)+"\t MajBas: "+df.format(baseline));
	}
	
	
	/**
	 * Counts the labels of rows whose two words both have vectors and returns the largest count as
	 * a percentage of those rows, e.g. 600 hyper among 1000 covered rows gives 60.
	 */
	private static double majBaseline(ArrayList<String> data,
    		HashMap<String, float[]> map1) {
    	double tries = 0;
    	double right = 0;
    	
    	HashMap<String,Double> count = new HashMap<String,Double>();
    	
    	double totaltries = 0;
    	
    	for (int i=0;i<data.size();i++)
		{		
			String cur = data.get(i);
			String[] spl = cur.split("\t");		
			String w1 = spl[0];
			String w2 = spl[1];					
			String rel = spl[3];
	
			if (map1.containsKey(w1) && map1.containsKey(w2))
			{			
				totaltries++;

				double c = 0;
				if(count.containsKey(rel))
				{
					c = count.get(rel);
				}
				count.put(rel, c+1);			
			}	
		}
		
		double maxc = 0;
		String majrel = "";
		for(String rel:count.keySet())
		{
			// With >=, a tie goes to whichever label the map yields last; only the count is
			// returned, so that choice does not change the result.
			if(count.get(rel) >= maxc)
			{
				maxc = count.get(rel);
				majrel = rel;
			}		
		}
		
		return (maxc/totaltries)*100;
	}


	/**
	 * Tries thresholds from one step below min to just under one step above max, in steps of a
	 * thousandth of the range, and returns the one with the highest training score; the strict
	 * comparison keeps the lowest threshold among ties.
	 */
	private static double bestT(double min, double max, HashSet<String> train,
			HashMap<String, float[]> map1) {
		double maxsc = -1;
		double t = -1;
		
		double intervall = (max-min)/1000;
	
		for (double st = min-intervall;st < max+intervall;st+=intervall)
		{
			double score = getscore(st,train, map1);
			if(score > maxsc)
			{
				maxsc = score;
				t = st;
			}
		}	
		return t;
	}

	/**
	 * Below thresh predicts other; otherwise hyper, unless the first word's norm is larger, which
	 * gives rhyper or other depending on threeway. The result is matches over rows with both words
	 * in the vectors, as a percentage.
	 */
	private static double getscore(double thresh, HashSet<String> data,
			HashMap<String, float[]> map1) {
		double tries = 0;
		double right = 0;
		
		for (String cur:data)
		{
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
				
				// The norm ratio is at least 1, e.g. norms 3 and 6 give 2, doubling the cosine.
				double fac = hyper/hypo;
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

	private static double getMin(HashSet<String> data,
			HashMap<String, float[]> map1) {
		double min = 20000;
			for (String cur:data)
			{
				String[] spl = cur.split("\t");		
				String w1 = spl[0];
				String w2 = spl[1];					
				String rel1 = spl[3];
				
				// Rows labelled ? are left out of the range, though getscore still scores them.
				if (rel1.equals("?")) continue;
			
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
	
	private static double getMax(HashSet<String> data,
			HashMap<String, float[]> map1) {
		// This start value is returned unchanged when no row is usable.
		double max = -20000;
			for (String cur:data)
			{
				String[] spl = cur.split("\t");		
				String w1 = spl[0];
				String w2 = spl[1];					
				String rel1 = spl[3];
				
				if (rel1.equals("?")) continue;
			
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
		// Summing over the shorter length gives the cosine for the unit vectors the loader stores.
		int dim = Math.min(v1.length, v2.length);
		
		for (int i = 0; i < dim; i++) {
			dist += v1[i] * v2[i];
		}
		return dist;
	}
}
