/*
 * Renders text as an image by copying each character's rectangle from a sprite sheet, side by
 * side. The constructor loads a table of lines in the form hex:x:y:w:h: into glyphs and then loads
 * the sheet. getImage counts and splits the text into uppercase hex codes and builds one row-major
 * ARGB buffer from them. Any code missing from the table uses the "3F" entry. codeCount, codes,
 * width and height are shared between these steps on each call, so calls must not overlap.
 */
package com.rennolix.jbf.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Class parses Hex encoded Strings to drawable unicode Strings
 *
 */

public class JBHexWriter implements JBTextWriter {

	/**
	 * Maps an uppercase hex code to {x, y, w, h} on the sheet.
	 */
	private Hashtable glyphs = new Hashtable();
	private int width, pixelCount, codeCount, height;
	private String codes[];
	private Image sheet;

	/**
	 * 
	 * @param resourceName Image file name
	 * @param fontInfo Font info file name
	 */
	public JBHexWriter(String resourceName, String fontInfo) {
		this.pixelCount = 0;
		this.width = 0;
		loadTable(fontInfo);
		try {
			this.sheet = Image.createImage(resourceName);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void loadTable(String resName) {
		InputStream is = null;
		StringBuffer fontInfo = new StringBuffer();
		try {
			is = getClass().getResourceAsStream(resName);
			byte[] read = new byte[50000];
			int n;
			while ((n = is.read(read)) != -1)
				fontInfo.append(new String(read, 0, n));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String tableInput = fontInfo.toString().trim() + "\n";
		while (tableInput.indexOf('\n') != -1) {
			int index = tableInput.indexOf('\n');
			String aLine = tableInput.substring(0, index);
			tableInput = tableInput.substring(index + 1);
			String hex;
			hex = aLine.substring(0, aLine.indexOf(':'));
			int x, y, w, h;
			// Each line needs a colon after h, because h is cut at the next ':'; for example
			// "41:0:0:8:12:" stores {0, 0, 8, 12} under "41".
			aLine = aLine.substring(aLine.indexOf(':') + 1);
			x = Integer.parseInt(aLine.substring(0, aLine.indexOf(':')));
			aLine = aLine.substring(aLine.indexOf(':') + 1);
			y = Integer.parseInt(aLine.substring(0, aLine.indexOf(':')));
			aLine = aLine.substring(aLine.indexOf(':') + 1);
			w = Integer.parseInt(aLine.substring(0, aLine.indexOf(':')));
			aLine = aLine.substring(aLine.indexOf(':') + 1);
			h = Integer.parseInt(aLine.substring(0, aLine.indexOf(':')));
			glyphs.put(hex, new int[] { x, y, w, h });
		}
	}

	/**
	 * Counts codes the way splitCodes consumes them. Each '%' starts a code that runs to the next
	 * '%' or the end, so "%41%42" gives 2, "&#x41" gives 1 and "AB" gives 2.
	 */
	private static int countCodes(String text) {
		int i, n;
		for (n = 0, i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '%') {
				int p2 = text.substring(i + 1, text.length() - 1).indexOf('%');
				// p2 is -1 when no later '%' exists, which ends the count. For "%41%42", i=0 finds
				// p2=2, and the loop's increment then lands i on the second '%', which finds none,
				// giving n=2.
				if (p2 + i < i) {
					n++;
					i = text.length();
				} else {
					n++;
					i += p2;
				}
			} else if (text.charAt(i) == '&' && i + 1 < text.length() && text.charAt(i + 1) == '#') {
				n++;
				// i + 4 plus the loop increment skips all five characters of the entity.
				i = i + 4;
			} else {
				n++;
			}
		}
		return n;
	}

	private String[] splitCodes(String text) {
		String[] codes = new String[codeCount];
		for (int i = 0, n = 0; i < codeCount; i++) {
			if (text.charAt(n) == '%') {
				// p2 is the index just before the next '%', so the code is the text between the
				// two markers and n moves onto that '%'. When p2 is below n, no '%' follows and
				// the code runs to the end.
				int p2 = n + text.substring(n + 1, text.length() - 1).indexOf('%');
				if (p2 < n) {
					codes[i] = text.substring(n + 1, text.length()).toUpperCase();
				} else {
					codes[i] = text.substring(n + 1, p2 + 1).toUpperCase();
					n += (p2 - n) + 1;
				}
				continue;
			}

			// An entity always takes five characters. "&#x41" yields "41", while "&#065" yields
			// "065" as written.
			if (text.charAt(n) == '&' && n + 1 < text.length() && text.charAt(n + 1) == '#') {
				if (text.charAt(n + 2) != 'x') {
					codes[i] = text.substring(n + 2, n + 5).toUpperCase();
					n = n + 5;
				} else {
					codes[i] = text.substring(n + 3, n + 5).toUpperCase();
					n = n + 5;
				}
				continue;
			}

			// Any other character becomes its own hex code; for example, 'A' gives "41".
			codes[i] = Integer.toHexString(text.charAt(n)).toUpperCase();
			n++;
		}
		return codes;
	}

	private int[] buildPixels() {
		width = 0;
		pixelCount = 0;
		// The first pass sums glyph widths to get the row stride and w*h to get the buffer size.
		for (int q = 0; q < codes.length; q++) {
			int[] g = (int[]) glyphs.get(codes[q]);
			if (g == null) {
				g = (int[]) glyphs.get("3F");
			}
			width += g[2];
			pixelCount += g[2] * g[3];
		}
		int[] output = new int[pixelCount];

		for (int q = 0; q < codes.length; q++) {

			int[] g = (int[]) glyphs.get(codes[q]);

			if (g == null) {
				g = (int[]) glyphs.get("3F");
			}
			Image temp = Image.createImage(sheet, g[0], g[1], g[2], g[3], 0);
			int[] rgbData = new int[temp.getWidth() * temp.getHeight()];
			temp.getRGB(rgbData, 0, temp.getWidth(), 0, 0, temp.getWidth(), temp.getHeight());
			int k = 0;
			// k starts at this glyph's column, the summed widths of all earlier glyphs.
			for (int w = 0; w < q; w++) {
				int[] prev = (int[]) glyphs.get(codes[w]);
				if (prev == null)
					prev = (int[]) glyphs.get("3F");
				k += prev[2];
			}
			int i = 0;
			for (int h = 0; h < g[3]; h++) {
				for (int w = 0; w < g[2]; w++) {
					output[k] = rgbData[i];
					k++;
					i++;
				}
				// Skips the rest of the output row so k lands on this glyph's column in the next
				// row; with width 20 and g[2] of 8, it skips 12.
				k += width - g[2];
			}
		}
		return output;
	}

	public Image getImage(String text) {
		System.out.println("------text: " + text);
		// For text starting with '%', every ';' is dropped, so "%41;%42;" is read as "%41%42".
		if (text.startsWith("%"))
			text = replace(text, ";", "");
		codeCount = countCodes(text);
		codes = splitCodes(text);
		int[] pixels = buildPixels();
		int[] first = (int[]) glyphs.get(codes[0]);
		if (first == null)
			first = (int[]) glyphs.get("3F");
		// createRGBImage reads width*height pixels, so the buffer fits only when every glyph has
		// the first glyph's height.
		height = first[3];
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static String replace(String str, String pattern, String replace) {
		if (str == null)
			return "";
		StringBuffer result = new StringBuffer();
		int s = 0;
		int e = 0;
		int patternLength = pattern.length();
		while ((e = str.indexOf(pattern, s)) != -1) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + patternLength;
		}
		result.append(str.substring(s));
		return result.toString();
	}
}
