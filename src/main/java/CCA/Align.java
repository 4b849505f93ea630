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
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

/**
 * Builds a word alignment from a tab- or space-separated file of "targets source" lines, one or
 * more target words before the source word. A pair is kept only when the source word is in the
 * first vocabulary and a target word is in the second.
 * The output goes to wiki_en_it.align as "target source" lines.
 */
public class Align 
{
	public static void main(String[] args) throws IOException
	{
		if (args.length !=3 )
		{
			System.out.println("V1 V2 FullAlignFile");
			return;
		}
		
		HashSet<String> Envecs = read(args[0]);
		HashSet<String> Dnvecs = read(args[1]);

		BufferedReader br = null;
		InputStreamReader reader = new InputStreamReader(new FileInputStream(args[2]), "UTF-8");
		br = new BufferedReader(reader);		
		String currline = "";
		Writer aligni = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("wiki_en_it.align",false),"UTF-8"));
		HashSet<String> GotDE = new HashSet<String>();
		while ((currline=br.readLine())!=null)
		{							
			String[] spl = currline.trim().split("\\s+");
			// The last whitespace token is the source, the tokens before it are its targets; lines
			// with fewer than two tokens are skipped.
			if (spl.length<2) continue;
			String enw = spl[spl.length-1];
			if (!Envecs.contains(enw)) continue;
			String[] des = Arrays.copyOf(spl, spl.length-1);
			for (int i=0; i<des.length;i++)
			{
				// Only the text before the first "__" is matched, e.g. "abc__x" gives "abc".
				String word = des[i].split("__")[0];
				String upC = Character.toUpperCase(word.charAt(0)) + word.substring(1);				
				// The capitalised spelling takes precedence when the second vocabulary contains
				// it.
				if (Dnvecs.contains(upC)) {word=upC; System.out.println("UPPER: "+word);}
				// Each target word is written at most once, so the first line that matches it
				// wins.
				if (GotDE.contains(word)) continue;
				if (Dnvecs.contains(word))
				{
					aligni.write(word + " " + enw + "\n");
					GotDE.add(word);
					// At most one target word is written per input line.
					break;
				}
			}			
		}	
	
		aligni.flush();
		aligni.close();
	
		br.close();
	}

	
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
			pairs.add(currline);			
		}
		br.close();
		return pairs;
	}
	/**
	 * The vocabulary is the first token of each line with more than two tokens. A word is skipped
	 * if its lower-case or capitalised form is already present, so the first spelling seen wins,
	 * e.g. "House" then "house" keeps only "House".
	 */
	private static HashSet<String> read(String path) throws IOException
	{
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));		
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip,"UTF-8"));
		String currline;				
		HashSet<String> vocab = new HashSet<String>();
		while ((currline=br.readLine())!=null)
		{			
			// Progress counter; the carriage return overwrites the same console line.
			System.out.print("\r "+vocab.size());										
			
			String[] tmp = currline.split("\\s+");
			if (tmp.length<=2) continue;						
			
			String word = tmp[0];			
			{
				String comp = word.toLowerCase();
				if (!vocab.contains(comp))
				{
					String upC = Character.toUpperCase(word.charAt(0)) + word.substring(1);
					if (!vocab.contains(upC))
					{
						vocab.add(word);					
					}
				}
			}			
		}		
		br.close();
		System.out.println(path+"\t"+vocab.size());
		return vocab;
	}
}
