/*
 * Rescales column 4 of a tab-separated file with a header line into the range 0 to 1. A first pass
 * finds the column's minimum and maximum, and a second pass copies each data line with the scaled
 * value appended. The header is not copied.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Scale {

	public static void main(String[] args) throws IOException {

		if (args.length != 2) {
			System.out.println("<Arg1: Input file> <Arg2: output file> ");
			return;
		}

		String inpt = args[0];
		String out = args[1];
		// Zero-based, so this is the fifth field of each line.
		int column = 4;
		
		double newmin = 0;
		double newmax = 1;

		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				inpt), "UTF-8");
		BufferedReader in = new BufferedReader(reader);

		String zeile = "";

		// A starting value is replaced once a value falls below min or rises above max.
		double min = 1000;
		double max = -101;
		boolean h = true;

		// first pass: find min and max of the column, skipping the header
		while ((zeile = in.readLine()) != null) {

			if (h) {
				h = false;
				continue;
			}

			String[] tmp = zeile.split("\t");
			double val = Double.parseDouble(tmp[column]);

			if (val > max)
				max = val;
			if (val < min)
				min = val;
		}
		in.close();
		
		// Reset so the second pass also skips the header.
		h =true;
		
		System.out.println(min + " - " + max);
		
		InputStreamReader reader2 = new InputStreamReader(new FileInputStream(
				inpt), "UTF-8");
		BufferedReader in2 = new BufferedReader(reader2);
		
		Writer w = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(out, false), "UTF8"));

		// second pass: append the rescaled value to each line
		while ((zeile = in2.readLine()) != null) {

			if (h) {
				h = false;
				continue;
			}

			String[] tmp = zeile.split("\t");
			String f1 = tmp[0];
			String f2 = tmp[1];
			double val = Double.parseDouble(tmp[column]);
			
			double scaled = scale(val, min, max, newmin, newmax);
			w.write(zeile + "\t" + scaled + "\n");
		}
		
		w.flush();
		w.close();
		in2.close();
	}
	
	 /**
	  * Maps linearly from baseMin..baseMax to limitMin..limitMax; e.g. value 3 with base 1..5 into
	  * 0..1 gives 2*1/4 = 0.5. When baseMin equals baseMax, the divisor is 0 and the result is NaN
	  * or infinite.
	  */
	 public static double scale(final double valueIn, final double baseMin, final double baseMax, final double limitMin, final double limitMax) {
	        return ((limitMax - limitMin) * (valueIn - baseMin) / (baseMax - baseMin)) + limitMin;
	    }

}
