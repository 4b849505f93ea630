/*
 * Builds a smaller vector file that holds only the words named in a set of task files. loadTask
 * has to run first, because it fills the shared TaskVoc from an alignment file split on whitespace
 * and from two evaluation files split on commas, adding every field of every line. read then scans
 * the vector file given as the first argument and keeps the first line for each listed word. It
 * writes those lines to Vec.sub under a header giving the kept count and the dimension.
 */
package CCA;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;

public class CutSpace 
{
	static HashSet<String> TaskVoc = new HashSet<String>();
	
	public static void main(String[] args) throws IOException
	{
		
		String taskfold = "/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/X-Ling/zero_full.align";		
		loadTask(taskfold,"\\s+");
		
		String nn1 = "/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/X-Ling/eval/noun_hyp_vs_synant.txt";
		String verbAll = "/mount/arbeitsdaten29/corpora/waterloo/HYPERCOS/X-Ling/eval/verb_hyp_vs_synant.txt";
		loadTask(nn1,",");
		loadTask(verbAll,",");
		
		read(args[0],"Vec.sub");				
	}
	
	private static void loadTask(String path, String del) throws IOException
	{
		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
		br = new BufferedReader(reader);
		String currline = "";
		while ((currline=br.readLine())!=null)
		{
			String [] tmp = currline.split(del);
			for (int i=0; i<tmp.length;i++) TaskVoc.add(tmp[i]);
		}
		br.close();
	}
		
	private static void read(String path, String outname) throws IOException
	{
		BufferedReader br = null;		
		InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
		br = new BufferedReader(reader);
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outname,false),"UTF-8"));
		HashSet<String> Got = new HashSet<String>();
		String currline;
		ArrayList<String> Mem = new ArrayList<String>();
		int dim = 0;
		while((currline = br.readLine()) != null)
		{			
			String[] tmp = currline.split("\\s+");
			// Lines with two or fewer tokens, such as a count-and-dimension header, are skipped.
			// dim is tokens minus the word, taken from the last such line read, so the header
			// assumes every row has the same width.
			if (tmp.length > 2)
			{
				String word = tmp[0];				
				dim = tmp.length-1;
				if (TaskVoc.contains(word))
				{
					// A word that repeats in the vector file keeps only its first line.
					if (!Got.contains(word))
					{
						Mem.add(currline);
						Got.add(word);
					}
				}
				
			}
			
		}
		// The header is written after the scan because the count is only known then. With no
		// matches it reads 0 and the last dimension seen.
		int size = Mem.size();
		out.write(size + " " + dim + "\n");
		for (int i=0; i<Mem.size();i++) out.write(Mem.get(i)+"\n");
		out.flush();
		out.close();	
		br.close();
	}

	
}
