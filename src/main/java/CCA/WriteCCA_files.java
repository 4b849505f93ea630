/*
 * Writes identity alignment files between the vocabulary of one gzip vector file and the
 * vocabularies of two others. Each word of the first file that also appears in the second or third
 * is written as "w w" and "w ||| w" to that file's pair of outputs. Every word of the first file
 * is also written as "w site" to dummy.P.align.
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
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class WriteCCA_files 
{
	public static void main(String[] args) throws IOException
	{
		String Vecs = "/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/baroni.predict.txt.gz";
		String Gnet = "/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/GNET.txt.gz";
		String Anet = "/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/ANET.txt.gz";
		
		HashSet<String> VecVocab = read(Vecs);
		HashSet<String> GNetVocab = read(Gnet);
		HashSet<String> AnetVocab = read(Anet);
		Writer AA = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/dummy/anet.align",false),"UTF-8"));
		Writer GA = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/dummy/gnet.align",false),"UTF-8"));
		Writer AAC = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/dummy/anetC.align",false),"UTF-8"));
		Writer GAC = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/dummy/gnetC.align",false),"UTF-8"));
		Writer D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("/mount/arbeitsdaten20/projekte/semrel/Users/researcher/MultiModal/data/vec_sim/baroni/dummy/dummy.P.align",false),"UTF-8"));
		// HashSet iteration order is unspecified, so the line order of all outputs can differ
		// between runs.
		for (String word : VecVocab)
		{
			if (GNetVocab.contains(word)) 
			{
				GA.write(word + " "+word+"\n");
				GAC.write(word + " ||| "+word+"\n");
			}
			if (AnetVocab.contains(word)) 
			{
				AA.write(word + " "+word+"\n");
				AAC.write(word + " ||| "+word+"\n");
			}
			
			// This line is written for every vocabulary word, whatever the other two sets contain.
			D.write(word + " site\n");
		}
		// Each writer is flushed and closed, so buffered lines reach their files.
		AA.flush();AA.close();
		D.flush();D.close();
		GA.flush();GA.close();
		GAC.flush();GAC.close();
		AAC.flush();AAC.close();
	}
	
	

	private static HashSet<String> read(String path) throws IOException
	{
		GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(path));		
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip,"UTF-8"));
		String currline;				
		HashSet<String> vocab = new HashSet<String>();
		while ((currline=br.readLine())!=null)
		{			
			// Shows a running count on one console line, overwritten by the carriage return.
			System.out.print("\r "+vocab.size());										
			
			String[] tmp = currline.split("\\s+");
			// Lines with two or fewer tokens, such as a count-and-dimension header, contribute no
			// word.
			if (tmp.length<=2) continue;						
			
			String word = tmp[0];			
			{
				// The word is added as written, with no case folding.
				vocab.add(word);					
			}
		}		
		br.close();
		System.out.println(path+"\t"+vocab.size());
		return vocab;
	}

	
}
