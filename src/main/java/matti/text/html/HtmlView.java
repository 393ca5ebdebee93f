package matti.text.html;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.projection.ObjectList;
import matti.xml.XmlElement;

/**
 * A first prototype of a HTML page layouter/renderer.
 * Takes care of rendering a small HTML subset without much overhead.
 * Images are loaded through this component.
 */

public class HtmlView extends MInteractiveComponent
{
	LineLayout layout;
	MarkupParser parser;

	String pendingHtml = null;

	public void mouseMoved(IntPoint p)
	{}

	public void mousePressed(IntPoint p)
	{
		repaint();
	}
	/**
	 * Until setupComponent runs, only the last markup given is kept.
	 */
	public void setHtml(String markup)
	{
		// before setup the markup is kept until the parser exists
		if (parser == null) pendingHtml = markup;
		else
		{
			ObjectList boxes = parser.parseHtml(markup);

			// If parsing fails, the old layout stays, but the pending markup is still cleared.
			if (boxes != null)
			{
				layout.setBoxes(boxes);
				layout.relayout();
			}

			pendingHtml = null;
			repaint();
		}
	}

	public void setContent(XmlElement content)
	{
		// This needs setupComponent to have created the parser.
		ObjectList boxes = parser.buildBoxes(content);
		if (boxes != null)
		{
			layout.setBoxes(boxes);
			layout.relayout();
		}
	    repaint();
	}

	protected void setupComponent()
	{
		// The measurer needs the buffer graphics, which is why the parser is created here rather
		// than in the constructor.
		TextMeasurer renderer = new TextMeasurer(getBufferGraphics());
		parser = new MarkupParser(this, renderer);
		super.addItem2(layout);
		// apply markup that was set before setup
		if (pendingHtml == null)
		{
		}
		else
		{
			this.setHtml(pendingHtml);
		}	
		repaint();
	}

	/**
	 * When set to true, the view resizes itself
	 * to fit the laid out text
	 */

	public void setAutoResize(boolean flag)
	{
		// This takes effect on the next relayout.
		layout.autoResize = flag;
	}

	public HtmlView(MApplet master)
	{
		super(master);

		setBorder(Border.SUNKEN);
		setForegroundColor(MColor.FOREGROUND);
		layout = new LineLayout(this);
	}
	public HtmlView(MComponent parent)
	{
		super(parent);
		setBorder(Border.SUNKEN);
		setForegroundColor(MColor.FOREGROUND);
		layout = new LineLayout(this);
	}
		
}
