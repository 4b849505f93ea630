/*
 * Measures how well one cosine threshold separates hypernym pairs from other pairs on several
 * word-pair datasets, each with a validation and a test split. loadOther reads each split into
 * word, word and label lines and fills TaskVoc, which loadTextModel_gz uses to keep only the
 * needed vectors. These are stored at unit length, with their original lengths in Length1.
 * evaluate scores pairs, gets the best-F1 threshold on one list from find_best_T and reports
 * precision, recall and F1 for that threshold on another list. main runs this twice per dataset:
 * tuned on the test split itself, then on the validation split.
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

public class Data2_ARFF {
	static HashSet<String> TaskVoc = new HashSet<String>();
	static HashMap<String, HashMap<String, String>> Conc2String2Rel = new HashMap<String, HashMap<String, String>>();
	/**
	 * Original vector length per word; evaluate reads it for every covered pair even when
	 * MAGNITUDE is false.
	 */
	static HashMap<String, Double> Length1 = new HashMap<String, Double>();
	/**
	 * When false, evaluate multiplies by 1.0 instead of the length ratio, so the score is the
	 * plain cosine.
	 */
	static boolean MAGNITUDE =false;

	public static void main(String[] args) throws IOException {
		// The argument 2 takes the label from field 2 of each line.
		ArrayList<String> bless11 = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/bless2011/data_lex_val.tsv",2);
		ArrayList<String> kotlerman10 = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/kotlerman2010/data_lex_val.tsv",2);

		ArrayList<String> levy14= loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/levy2014/data_lex_val.tsv",2);
		ArrayList<String> turney14= loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/turney2014/data_lex_val.tsv",2);
		ArrayList<String> baroni12 = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/baroni2012/data_lex_val.tsv",2);
		
		ArrayList<String> kotlerman10T = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/kotlerman2010/data_lex_test.tsv",2);

		ArrayList<String> levy14T= loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/levy2014/data_lex_test.tsv",2);		
		ArrayList<String> turney14T= loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/turney2014/data_lex_test.tsv",2);
		ArrayList<String> bless11T = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/bless2011/data_lex_test.tsv",2);
		ArrayList<String> baroni12T = loadOther("/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/bless/baroni2012/data_lex_test.tsv",2);

		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		
		map.put("kotlerman2010_dev",kotlerman10);
		map.put("levy2014_dev",levy14);
		map.put("turney2014_dev",turney14);
		map.put("bless1_dev",bless11);
		map.put("baroni12_dev",baroni12);

		map.put("kotlerman2010_test",kotlerman10T);
		map.put("levy2014_test",levy14T);
		map.put("turney2014_test",turney14T);
		map.put("bless1_test",bless11T);
		map.put("baroni12_test",baroni12T);

			

		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		
		
		// Must follow the loadOther calls, since the loader drops words not yet in TaskVoc.
		HashMap<String, float[]> map1 = loadTextModel_gz(args[0], Length1);
		System.out.println("RES TUNE=TEST");
		// Passing the test list twice picks the threshold on the very rows it is then scored on.
		evaluate(kotlerman10T, kotlerman10T, "Kotlerman", map1);
		evaluate(bless11T, bless11T, "BLESS", map1);
		evaluate(baroni12T, baroni12T, "baroni12", map1);
		evaluate(turney14T, turney14T, "turney14T", map1);
		evaluate(levy14T, levy14T, "levy14", map1);
	
		System.out.println("RES TUNE=TUNE");
		// Here the threshold comes from the validation split and is applied to the test split.
		evaluate(kotlerman10,kotlerman10T, "Kotlerman", map1);
		evaluate(bless11,bless11T, "BLESS", map1);
		evaluate(baroni12,baroni12T, "baroni12", map1);
		evaluate(turney14,turney14T, "turney14T", map1);
		evaluate(levy14,levy14T, "levy14", map1);

			
	}

	/**
	 * DEV pairs supply the scores for tuning, and TEST pairs are then classified with the chosen
	 * threshold; pairs where either word has no vector are left out of both.
	 */
	private static void evaluate(ArrayList<String> DEV, ArrayList<String> TEST, String Name, HashMap<String, float[]> map) {
		HashSet<String> preds = new HashSet<String>();
		ArrayList<String> Label = new ArrayList<String>();
		ArrayList<Double> Score = new ArrayList<Double>();

		for (int i = 0; i < DEV.size(); i++) {
			String cur = DEV.get(i);
			String[] spl = cur.split("\t");

			String w1 = spl[0].split("-")[0];
			String w2 = spl[1].split("-")[0];

			String rel = spl[2];

			// Boolean labels become HYPER and OTHER; any other label is kept as is and never
			// matches a prediction, so it counts as fp or fn.
			if (rel.equals("True")) {
				rel = "HYPER";
			} else if (rel.equals("False")) {
				rel = "OTHER";
			}
	
			

			if (map.containsKey(w1) && map.containsKey(w2)) {
				double cos1 = cosine_similarity(map.get(w1), map.get(w2));

				double l1_1 = Length1.get(w1);
				double l1_2 = Length1.get(w2);
				

				// For lengths 2 and 4 and a cosine of 0.5, the score would be 1.0 with MAGNITUDE
				// on.
				double fac1 = l1_2 / l1_1;
				if (!MAGNITUDE) {
					fac1 = 1.0;
				}

				Label.add(rel);
				Score.add(cos1 * fac1);
			}
		}


		double tp=0.0;
		double fp=0.0;
		double tn=0.0;
		double fn=0.0;

		double bestTresh= find_best_T(Label, Score);
		for (int i = 0; i < TEST.size(); i++) {
			String cur = TEST.get(i);
			String[] spl = cur.split("\t");

			String w1 = spl[0].split("-")[0];
			String w2 = spl[1].split("-")[0];

			
			String rel = spl[2];

			if (rel.equals("True")) {
				rel = "HYPER";
			} else if (rel.equals("False")) {
				rel = "OTHER";
			}

			if (map.containsKey(w1) && map.containsKey(w2)) {
				double cos1 = cosine_similarity(map.get(w1), map.get(w2));

				double l1_1 = Length1.get(w1);
				double l1_2 = Length1.get(w2);
				

				double fac1 = l1_2 / l1_1;
				if (!MAGNITUDE) {
					fac1 = 1.0;
				}

				Label.add(rel);
				double vgl =cos1 * fac1;
				
				
				String pred="OTHER";
				// Strictly greater, so a score equal to the threshold is predicted OTHER.
				if(vgl>bestTresh){
					pred="HYPER";
				}
				// Collects distinct predictions so the report can show when every test pair got
				// the same class.
				preds.add(pred);
				if (pred.equals("HYPER")){
					if(pred.equals(rel)){
						tp++;
					}else{
						fp++;
					}
				}
				else{
					if(pred.equals(rel)){
						tn++;
					}else{
						fn++;
					}
				}
			}
		}
		

		//Calc F1
		double prec =  (tp/(tp+fp));
		double rec =  (tp/(tp+fn));

		
		// When tp is 0, prec or rec is 0 or NaN, so f1 comes out NaN, which DecimalFormat prints
		// as its NaN symbol.
		double f1 = 2.0*((prec*rec)/(prec+rec));

		String allCLass ="All1Class";
		if(preds.size()>1){
			allCLass="MultClass";
		}
		
		
		DecimalFormat df = new DecimalFormat("##.###");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		// After the rounded scores come the raw counts tp, fp, tn and fn, in that order.
		System.out.println("EVAL" +
				"\t" + Name + 
				"\tF1:\t" +df.format(f1)+ 
				"\tPrec:"+df.format(prec)+
				"\tRec:\t"+df.format(rec)+
				" Best T:\t"+ df.format(bestTresh)+
				"\t"+ tp+
				"\t"+ fp+ 
				"\t"+ tn+
				"\t"+ fn+
				"\t"+ allCLass);


	}

	/**
	 * Tries about 7000 thresholds from -20 to 50 and counts a full confusion matrix on each pass.
	 * The strict "<" lets ties keep the lowest threshold, and a NaN F1 never wins, so with no
	 * positive F1 the result stays 0.0. Example: with scores 0.8 HYPER, 0.6 HYPER and 0.3 OTHER,
	 * thresholds below 0.3 predict all three as HYPER, giving F1 0.8. The first grid value not
	 * below 0.3 drops the OTHER row, gives F1 1.0, and is returned.
	 */
	private static double find_best_T(ArrayList<String> label, ArrayList<Double> score) {
		double bestT=0.0;
		double max=0.0;
		
		// grid search for the threshold with the highest F1
		for(double pot_tr=-20.0; pot_tr<50.0;pot_tr+=0.01){
			double tp=0.0;
			double fp=0.0;
			double tn=0.0;
			double fn=0.0;

			
			for(int x =0; x< score.size();x++){
				
				double vgl= score.get(x);
				String lab = label.get(x);
				String pred="OTHER";
				if(vgl>pot_tr){
					pred="HYPER";
				}
				if (pred.equals("HYPER")){
					if(pred.equals(lab)){
						tp++;
					}else{
						fp++;
					}
				}
				else{
					if(pred.equals(lab)){
						tn++;
					}else{
						fn++;
					}
				}

			}

			double prec =  (tp/(tp+fp));
			double rec =  (tp/(tp+fn));
			
			double f1 = 2.0*((prec*rec)/(prec+rec));

			if(max<f1){
				max=f1;
				bestT=pot_tr;
			}
			
		}
		return bestT;
	}

	/**
	 * Keeps fields 0 and 1 plus the field at relid, joined by tabs, so evaluate always finds the
	 * label at index 2. Words enter TaskVoc with text from the first "-" on dropped, the form that
	 * evaluate looks up.
	 */
	private static ArrayList<String> loadOther(String blesstask, int relid) throws IOException {
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(
				new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		ArrayList<String> pairs = new ArrayList<String>();

		while ((currline = br.readLine()) != null) {

			String[] spl = currline.split("\t");
		
			TaskVoc.add(spl[0].split("-")[0]);
			TaskVoc.add(spl[1].split("-")[0]);
			
			String rel = spl[relid];
		
			
			String newline =spl[0]+"\t"+spl[1]+"\t"+rel;
			pairs.add(newline);
			
		}

		
		
		br.close();
		return pairs;
	}
	
	/**
	 * Same output layout as loadOther, but for lines with the second word in field 3; both words
	 * are cut at the first "-" in the stored line, not only in TaskVoc.
	 */
	private static ArrayList<String> loadBless(String blesstask, int relid) throws IOException {
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(
				new FileInputStream(blesstask), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		ArrayList<String> pairs = new ArrayList<String>();

		while ((currline = br.readLine()) != null) {

			String[] spl = currline.split("\t");
		
			TaskVoc.add(spl[0].split("-")[0]);
			TaskVoc.add(spl[3].split("-")[0]);
			
			String rel = spl[relid];
		
			
			String newline =spl[0].split("-")[0]+"\t"+spl[3].split("-")[0]+"\t"+rel;
			pairs.add(newline);
			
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
			if (tmp.length > 3) {
				String word = tmp[0];
				if (!TaskVoc.contains(word)) {
					continue;
				}

				int dim = tmp.length - 1;
				if (!wordMap.containsKey(word)) {
					// Reset per word because len is declared outside the loop; lmap receives the
					// length measured before normalizing.
					len = 0;
					float[] cur_vector = new float[dim];
					for (int i = 1; i < tmp.length; i++) {
						cur_vector[i - 1] = (float) Double.parseDouble(tmp[i]);
						len += cur_vector[i - 1] * cur_vector[i - 1];
					}
					len = Math.sqrt(len);
					for (int j = 0; j < cur_vector.length; j++) {
						cur_vector[j] = (float) (cur_vector[j]/len);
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
	 * Dot product over the shorter length, equal to the cosine only because loadTextModel_gz
	 * stored unit vectors.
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
