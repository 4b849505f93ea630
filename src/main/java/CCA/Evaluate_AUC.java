/*
 * Scores each gzip vector model in a fixed folder on six word-pair tasks and writes one
 * tab-separated row per model to EVAL-AUC.csv. Each task line is "w1,w2,label". loadTask keeps the
 * lines and adds both words to TaskVoc, which restricts which vectors loadTextModel_gz loads.
 * loadTextModel_gz length-normalises the vectors and records each raw norm in Length. compAUC
 * turns every covered pair into a score and ranks the scores with measure to get the area under
 * the ROC curve. compCov reports the share of pairs whose two words both have vectors.
 */
package CCA;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class Evaluate_AUC 
{		
	// Sorts by key in descending order
	static class DoubleDoublePair implements Comparable<DoubleDoublePair>
	{
		public double key;
		public double value;

		public DoubleDoublePair(double key, double value)
		{
			this.key = key;
			this.value = value;
		}

		/**
		 * Ties return 0, and Collections.sort is stable, so equal scores keep their insertion
		 * order.
		 */
		@Override
		public int compareTo(DoubleDoublePair o)
		{
			if (key > o.key) return -1;
			if (key < o.key) return 1;
			return 0;
		}
	}

	/**
	 * Raw Euclidean norm of each loaded word for the current model only; reset on every load.
	 */
	static HashMap<String,Double> Length = new HashMap<String, Double>();
	/**
	 * Words from all task files. It must be complete before any model is loaded, or pairs lose
	 * coverage.
	 */
	static HashSet<String> TaskVoc = new HashSet<String>();

	public static void main(String[] args) throws IOException
	{
			
		
		String taskfold = "/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/X-Ling/eval/";
		String nn_all = "noun_hyp_vs_synant.txt";
		String nn_hyp_syn = "noun_hyp_vs_syn.txt";
		String nn_hyp_ant = "noun_hyp_vs_ant.txt";
		String verb_all = "verb_hyp_vs_synant.txt";
		String verb_hyp_syn = "verb_hyp_vs_syn.txt";
		String verb_hyp_ant = "verb_hyp_vs_ant.txt";
		
		// Up to three decimals, with '.' forced as the separator whatever the default locale.
		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();		
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);				
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("EVAL-AUC.csv",false),"UTF8"));
		HashMap<String, ArrayList<String>> Tasks = new HashMap<String, ArrayList<String>>();
		ArrayList<String> order = new ArrayList<String>();
		{
			Tasks.put(nn_all,loadTask(taskfold+nn_all));
			order.add(nn_all);
			Tasks.put(nn_hyp_syn,loadTask(taskfold+nn_hyp_syn));
			order.add(nn_hyp_syn);
			Tasks.put(nn_hyp_ant,loadTask(taskfold+nn_hyp_ant));
			order.add(nn_hyp_ant);
			
			Tasks.put(verb_all,loadTask(taskfold+verb_all));
			order.add(verb_all);
			Tasks.put(verb_hyp_syn,loadTask(taskfold+verb_hyp_syn));
			order.add(verb_hyp_syn);
			Tasks.put(verb_hyp_ant,loadTask(taskfold+verb_hyp_ant));
			order.add(verb_hyp_ant);	
		}
		
		// Header: VEC, then for each task in order its name column followed by a coverage column.
		out.write("VEC");
		for (int i=0; i<order.size();i++)
		{
			out.write("\t"+order.get(i)+"\t[Cov]");
		}
		out.write("\n");
		
		{				
			File VectorFolder = new File("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/X-Ling/out/");
			// Rows follow the order listFiles returns, which is not sorted. Only names ending in
			// .gz are read.
			for (File CurV : VectorFolder.listFiles())
			{
				if (CurV.getAbsolutePath().endsWith(".gz"))
				{
					String curname = CurV.getName().split(".txt.gz")[0];
					out.write(curname);
					HashMap<String,float[]> curMap = loadTextModel_gz(CurV.getAbsolutePath());
					for (int i=0;i<order.size();i++)
					{
						String task = order.get(i); 
						ArrayList<String> linew = Tasks.get(task);								
						{
							// Both figures use only pairs whose two words have vectors in this
							// model. A task with no covered pairs reaches measure with empty
							// lists.
							double AUC = compAUC(linew, curMap);							
							double perc = compCov(linew,curMap);			
							out.write("\t"+df.format(AUC)+"\t["+df.format(perc)+"]");
						}
					}
					out.write("\n");
					out.flush();
				}
			}				
		}
		
		out.close();
	}
	
	private static double compAUC(ArrayList<String> linew,HashMap<String, float[]> curMap)
	{
		ArrayList<Double> P = new ArrayList<Double>();
		ArrayList<Double> R = new ArrayList<Double>();
		for (int i=0;i<linew.size();i++)
		{
			String line = linew.get(i);
			String[] tmp = line.split(",");
			String w1 = tmp[0];
			String w2 = tmp[1];
			double rel = Double.parseDouble(tmp[2]);
			// Pairs with a missing word are dropped from the ranking rather than given a default
			// score.
			if (curMap.containsKey(w1) && curMap.containsKey(w2))
			{										
				double cos1 = cosine_similarity(curMap.get(w1), curMap.get(w2));				
				double first = Length.get(w1);
				double second = Length.get(w2);								
				double hyper = second;
				double hypo = first;
				// Score is cosine times the ratio of the second word's raw norm to the first's.
				// Example: cosine 0.5, norm of w1 2, norm of w2 4 gives 0.5 × 4/2 = 1.0.
				double fac = hyper/hypo;
				double sim = cos1 * fac; 
				P.add(sim);
				R.add(rel);
			}
		}
		double AUC = measure(P, R);
		return AUC;
	}
	/**
	 * Fraction of task lines with both words present. Labels are not parsed here.
	 */
	private static double compCov(ArrayList<String> linew,HashMap<String, float[]> curMap)
	{
		double tot=0;
		double match = 0;
		for (int i=0;i<linew.size();i++)
		{
			String line = linew.get(i);
			String[] tmp = line.split(",");
			String w1 = tmp[0];
			String w2 = tmp[1];			
			tot +=1;
			if (curMap.containsKey(w1) && curMap.containsKey(w2))
			{								
				match ++;				
			}
		}
		
		// Returns 0 when nothing matches. This also covers an empty task list, where match/tot
		// would be 0/0.
		if (match==0) return 0;
		double perc = match/tot;
		return perc;
	}
	// Vectors are length-normalised on load, so the dot product is the cosine
	private static double cosine_similarity(float [] v1, float []v2)
	{
		double dist = 0;
		// Only the shorter length is summed, so vectors of different sizes still give a value.
		int dim = Math.min(v1.length, v2.length);
		for (int i=0; i<dim;i++)
		{
			dist += (v1[i]*v2[i]);
		}
		return dist;			
	}
	
	
	public static HashMap<String,float[]> loadTextModel_gz(String path) throws IOException
	{		
		HashMap<String,float[]> wordMap = new HashMap<String, float[]>();
		String currline;
		Length.clear();
		
		double len = 0;

		System.out.println("Reading: "+path);
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip,"UTF-8"));
		
		
		{
			while ((currline=br.readLine())!=null)
			{			
				String[] tmp = currline.split("\\s+");
				// Needs at least three numbers after the word. Shorter lines, including a
				// two-token header, are skipped.
				if (tmp.length<=3) continue;													
				
				String word = tmp[0];			
				if (!TaskVoc.contains(word)) continue;
				int dim = tmp.length-1;
				// A repeated word keeps its first vector and norm.
				if (wordMap.containsKey(word)) continue;
								
				len = 0;
				

				float cur_vector[] = new float[dim];
				for (int i = 1; i < tmp.length; i++) 
				{
					cur_vector[i-1] = (float)Double.parseDouble(tmp[i]);											
					len+=(cur_vector[i-1]*cur_vector[i-1]);
				}
				
				// Each component is divided by the norm, so later dot products are cosines. The
				// undivided norm is kept in Length.
				len=Math.sqrt(len);
				for (int j = 0; j < cur_vector.length; j++) cur_vector[j]/=len;
					
				Length.put(word, len);
				wordMap.put(word, cur_vector);				
			}			
		}
		br.close();
		return wordMap;		
	}
			
	/**
	 * Each line must have at least two comma fields; the raw line is stored whole for later
	 * parsing.
	 */
	private static ArrayList<String> loadTask(String path) throws IOException
	{
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
		br = new BufferedReader(reader);		
		String currline = "";
		ArrayList<String> pairs = new ArrayList<String>();		
		while ((currline=br.readLine())!=null)
		{							
			String [] spl = currline.split(",");
			TaskVoc.add(spl[0]);
			TaskVoc.add(spl[1]);
			pairs.add(currline);			
		}
		br.close();
		return pairs;
	}
	
	/**
	 * Same ranking as the list version below, but over parallel arrays.
	 */
	public static double measure(double [] predictions, double [] gold)
	{
	  int totalPositive = 0;
	  int totalNegative = 0;
	  List<DoubleDoublePair> sortedProb = new ArrayList<DoubleDoublePair>();
	  for (int i=0; i<gold.length; i++)
	  {
	      double label  = gold[i];
	      sortedProb.add(new DoubleDoublePair(predictions[i],label));
	      if (label==0) totalNegative++;			
	      else totalPositive++; 
	  }
	  Collections.sort(sortedProb);
	  double fp=0;double tp=0; double fpPrev=0; double tpPrev=0;
	  double area=0;
	  // Double.MIN_VALUE is the smallest positive double, so the first key seen almost always
	  // opens a new segment.
	  double fPrev = Double.MIN_VALUE;
	  for (int i=0; i<sortedProb.size(); i++)
	  {
	      DoubleDoublePair pair = sortedProb.get(i);
	      double curF = pair.key;
	      // The area grows only when the score changes. A run of tied scores is therefore one
	      // trapezoid, whose width is the false positives added and whose height is the mean of
	      // the true positives before and after. Example: (0.9,1),(0.8,0),(0.7,1) adds 0, 0 and
	      // then 1×(1+1)/2 = 1.
	      if (curF!=fPrev){
	          area += Math.abs(fp-fpPrev)*((tp+tpPrev)/2.0);
	          fPrev = curF;
	          fpPrev = fp;
	          tpPrev = tp;
	      }
	      double label = pair.value;
	      if (label==1) tp ++;
	      else fp++;
	  }
	  //last segment
	  area += Math.abs(totalNegative-fpPrev)*((totalPositive+tpPrev)/2.0);
	  // Normalising by positives × negatives maps the area to 0..1. The example gives 1/(2×1) =
	  // 0.5. With only one class present the divisor is zero.
	  area/=(double)totalPositive*totalNegative;
	  return area;
	}    
	/**
	 * Counts a label of 0 as negative and any other as positive, while the loop adds a true
	 * positive only for a label of exactly 1.
	 */
	public static double measure(ArrayList<Double> P, ArrayList<Double> R)
	{					
	  int totalPositive = 0;
	  int totalNegative = 0;
	  List<DoubleDoublePair> sortedProb = new ArrayList<DoubleDoublePair>();
	  for (int i=0; i<P.size(); i++)
	  {
		  double p = P.get(i);
		  double r = R.get(i);
	      sortedProb.add(new DoubleDoublePair(p,r));
	      if (r==0) totalNegative++;			
	      else totalPositive++; 
	  }
	  Collections.sort(sortedProb);
	  double fp=0;double tp=0; double fpPrev=0; double tpPrev=0;
	  double area=0;
	  double fPrev = Double.MIN_VALUE;
	  for (int i=0; i<sortedProb.size(); i++)
	  {
	      DoubleDoublePair pair = sortedProb.get(i);
	      double curF = pair.key;
	      if (curF!=fPrev){
	          area += Math.abs(fp-fpPrev)*((tp+tpPrev)/2.0);
	          fPrev = curF;
	          fpPrev = fp;
	          tpPrev = tp;
	      }
	      double label = pair.value;
	      if (label==1) tp ++;
	      else fp++;
	  }
	  //last segment
	  area += Math.abs(totalNegative-fpPrev)*((totalPositive+tpPrev)/2.0);
	  area/=(double)totalPositive*totalNegative;
	  return area;
	}	
	
	/**
	 * Prints one ROC point for each sorted pair, using that pair's score as the threshold.
	 */
	public static void measureDetails(ArrayList<Double> P, ArrayList<Double> R)
	{					
	  int totalPositive = 0;
	  int totalNegative = 0;
	  List<DoubleDoublePair> sortedProb = new ArrayList<DoubleDoublePair>();
	  for (int i=0; i<P.size(); i++)
	  {
		  double p = P.get(i);
		  double r = R.get(i);
	      sortedProb.add(new DoubleDoublePair(p,r));
	      if (r==0) totalNegative++;			
	      else totalPositive++; 
	  }
	  Collections.sort(sortedProb);
	  
	  for (int i=0; i<sortedProb.size(); i++)
	  {		 
	      DoubleDoublePair pair = sortedProb.get(i);
	      double curF = pair.key;
	      double gold = pair.value;	      	      
	          
	      double t = curF;
	      
	      double [][] conf = new double[2][2]; //predict,gold      
	      for (int x=0;x<2;x++)
	    	  for (int y=0; y<2; y++)
	    		  conf[x][y]=0;
	      
	      for (int j=0; j<sortedProb.size(); j++)
	      {
	    	  DoubleDoublePair cur = sortedProb.get(j);
	    	  double curP = cur.key;
	    	  double curG = cur.value;
	    	  
	    	  int pred = 0;
	    	  // A pair is predicted 1 only when its score is strictly above the threshold, so the
	    	  // threshold pair itself counts as 0.
	    	  if (curP>t) pred=1;
	    	  
	    	  // The gold value is cast to an index, so labels must be 0 or 1 here.
	    	  conf[pred][(int)curG]++;	    	  
	      }
	      
	      double syn_syn = conf[1][1];
	      double ant_ant = conf[0][0];
	      double syn_ant = conf[1][0];
	      double ant_syn = conf[0][1];
	      	      
	      //Syn vs ant
	      double syn_tp = syn_syn, syn_fp=syn_ant, syn_tn=ant_ant, syn_fn=ant_syn; 
	      // Recall and false-positive rate for class 1. Either is NaN when that gold class is
	      // absent.
	      double syn_sens_recall = syn_tp / (syn_fn+syn_tp);
	      double syn_spec_tnr  = syn_tn / (syn_tn+syn_fp);
	      double syn_fpr_r = 1-syn_spec_tnr;

	      double ant_tp = ant_ant, ant_fp=ant_syn, ant_tn=syn_syn, ant_fn=syn_ant; 
	      double ant_sens_recall = ant_tp / (ant_fn+ant_tp);
	      double ant_spec_tnr  = ant_tn / (ant_tn+ant_fp);
	      double ant_fpr_r = 1-ant_spec_tnr;	      
	      
	      // Prints the threshold index, recall and false-positive rate for class 1.
	      System.out.println(i + "\t"+ syn_sens_recall+"\t"+syn_fpr_r);
	      
	  }
	}	
	
	
}
