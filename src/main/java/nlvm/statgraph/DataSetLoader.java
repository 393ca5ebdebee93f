/*
 * Builds a data-file URL, reads its text and parses it into a SampleData; each URL variant feeds
 * the next, and a failed read returns null.
 */
package nlvm.statgraph;

import matti.gui.MApplet;
import matti.projection.UrlReader;

public class DataSetLoader
{
	public static SampleData loadDataSet(MApplet applet, String filename)
	{
		return loadDataSetFromDoc(applet, new StringBuffer().append(applet.getCodeBase()).append("doc/").toString(), filename);
	}

	public static SampleData loadDataSetFromDoc(MApplet applet, String urlBase, String filename)
	{
		String fullClassName = applet.getClass().getName();
		// Drops the class name, then the first package segment: an applet class a.b.c.Main gives
		// the path b/c, so the file is read from urlBase + "b/c/" + filename.
		String className = fullClassName.substring(0, fullClassName.lastIndexOf("."));
		String packagePath = className.substring(className.indexOf(".") + 1).replace('.', '/');
		return loadDataSetFromUrl(new StringBuffer().append(urlBase).append(packagePath).append("/").append(filename).toString());
	}

	public static SampleData loadDataSetFromUrl(String urlString)
	{
		String text;
		try {
			text = new UrlReader().readText(urlString);
		}
		catch (Exception e) {
			return null;
		}
		return parseDataSet(text);
	}

	public static SampleData parseDataSet(String text)
	{
		// the first field is the variable name, the remaining fields are the values
		int i = 0;
		int firstComma = text.indexOf(",");
		char comma = ',';
		i = firstComma;
		String variableName = text.substring(0, firstComma);
		int itemCount = 0;
		while (i != -1)
		{
			i++;
			i = text.indexOf(comma, i);
			itemCount++;
		}
		String[] values = new String[itemCount];
		i = firstComma;
		for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
		{
			i++;
			int start = i;
			i = text.indexOf(comma, start);
			if (i == -1) {
				i = text.length();
			}
			values[itemIndex] = text.substring(start, i);
		}
		return new SampleData(values, variableName);
	}
}
