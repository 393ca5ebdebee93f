package matti.text.html;

import java.util.Vector;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.xml.XmlElement;
import matti.xml.XmlParser;

/**
 * Supports one or more font changes and
 * several text breaks (multiline labels)
 * and is bound to the parent HtmlView for image loading
 */

class MarkupParser
{

	/**
	 * This is shared with every TextBox the parser creates.
	 */
	private TextMeasurer metrics;

	private MFont defaultFont = new MFont(16);

	private String defaultFace = "TimesRoman";

    private int baseStyle = 0;
	private int defaultSize = 16;

	private int fontStyle = 0;

	private int fontSize  = 16;

	private String fontFace = "TimesRoman";
	private MFont currentFont = new MFont(16);

	private MColor textColor = MColor.DEFAULT;
	private MColor defaultColor = MColor.DEFAULT;

	HtmlView host;

	// keeps plain spaces, drops tabs, newlines and other whitespace
    private final String removeNonSpaceWhitespace(String text)
    {
        String result = "";
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Newlines are removed rather than turned into spaces, so words on adjacent source
            // lines join together.
            if (Character.isSpace(c) && (c != ' ')) continue;
            result = result + c;
        }
        return result;
    }


	ObjectList parseHtml(String input)
	{
		XmlParser r = new XmlParser();

		// The wrapper element lets bare text or several top-level elements parse as one document.
		if (!r.parse(
		    "<SomeText>" + input + "</SomeText>")
		)
		{
			MathUtils.logMessage(r.getError());
			// On a parse error null is returned, and the caller keeps its previous boxes.
			return null;
		}
		XmlElement doc = r.getRoot();
		return buildBoxes(doc);
	}

	ObjectList buildBoxes(XmlElement text)
	{
		ObjectList boxes = new ObjectList();
		// reset current font settings for parse
		currentFont = defaultFont;
		textColor = defaultColor;
		parseNode(text, boxes);
		return boxes;
	}

	private final MColor parseColor(XmlElement node)
	{
		// The color is read as three integer tokens for red, green and blue. If the attribute is
		// missing, has fewer than three tokens, or is not numeric, the inherited color is used.
		String t = node.getAttribute("color");
		if ("".equals(t))
		{
			// no color to worry about, use inherited value
			return textColor;
		}

		int [] rgb = new int[3];

		try
		{
			Vector v = MathUtils.splitByComma(t);
			for (int i = 0; i < 3; i++)
			{
				rgb[i] = Integer.valueOf((String) v.elementAt(i)).intValue();
			}

			return new MColor(rgb[0],rgb[1],rgb[2]);
		}
		catch (Exception e)
		{
			return textColor;
		}
	}
		
	/**
	 * Tags other than font, i and b leave the font unchanged, but their children are still parsed.
	 */
	protected void parseNode(XmlElement n, ObjectList boxes)
	{
		// uses the current font and color fields instead of a stack;
		// they are saved here and restored at the end
		String tag = n.getName();

		// supported tags: font, i, b, br, img and text

		// store current values
		MFont fontBefore   = currentFont;
		MColor textColorBefore = textColor;
		int fontStyleBefore = fontStyle;
		int fontSizeBefore = fontSize;
		String fontFaceBefore = fontFace;
		
		boolean parseSubTree = true;

		if ("font".equals(tag))
		{
            String face = n.getAttribute("face");
		    if ("".equals(face))
			{
			    face = defaultFace;
			}

	    	textColor = parseColor(n);
		    fontSize = parseSize(n);
		    fontFace = face;
		}
		else if ("i".equals(tag))
		{
			// The style is replaced, not combined, so b inside i gives style 1 only.
			fontStyle = 2;
		}
		else if ("b".equals(tag))
		{
			fontStyle = 1;
		}
		else
		{
			parseSubTree = false;
		}

		if (parseSubTree)
		{
			// create a new font and modify font attrs
			currentFont = new MFont(fontFace,
			    fontStyle, fontSize);
		}


		// A br that comes before any text box has no effect.
		if ("br".equals(tag) && (boxes.size() > 0))
		{
			// introduce a linebreak on last textbox
			TextBox box = (TextBox) boxes.lastElement();
			box.lineBreak = true;
		}
		else if (!"img".equals(tag))
		{
			// parse subobjects
			XmlElement element = n.getFirstChild();

			while (element != null)
			{
				if (element.isText())
				{
					// textelement so build boxes
					String text = removeNonSpaceWhitespace(element.getValue());

					// blank boxes are not added
					TextBox b = new TextBox(metrics,text, currentFont, textColor);
					if (!b.isBlank())
					{
						boxes.addElement(b);
					}
				}
				else
				{
					parseNode(element, boxes);
				}

				element = element.getNextSibling();
			}
		}
		else
		{
			// image
			String imageName = n.getAttribute("src");
			ImageHolder image = host.loadImage(imageName);

			ImageBox bbox = new ImageBox(image);

			// The box size comes from the attributes, not from the loaded image.
			int width = n.getInt("width");
			int height = n.getInt("height");
        	
			bbox.width = width;
			bbox.height = height;

			boxes.addElement(bbox);
		}


		// Restoring after the children gives the subtree its own font and color, like a stack.
		if (parseSubTree)
		{
			// restore font settings
			currentFont = fontBefore;
			textColor   = textColorBefore;
			fontStyle   = fontStyleBefore;
			fontSize    = fontSizeBefore;
			fontFace    = fontFaceBefore;
		}
	}

	private final int parseIntDefault(String intValue)
	{
		int fontSize;
		try
		{
		    fontSize =
		       Integer.valueOf(intValue).intValue();
		}
		catch (Exception e)
		{
			// A size that is not a number falls back to 16.
			return defaultSize;
		}
		return fontSize;
	}

	private final int parseSize(XmlElement n)
	{
		String sizeSpec = n.getAttribute("size");
		if ("".equals(sizeSpec))
		{
			return defaultSize;
		}
		return parseIntDefault(sizeSpec);
	}

	MarkupParser(HtmlView host, TextMeasurer colorer)
	{
		super();
		metrics = colorer;
		this.host = host;
	}
}
