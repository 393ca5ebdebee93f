package matti.text.html;

import java.util.Enumeration;

import matti.gui.MFont;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.xml.XmlElement;

class LineLayout extends PaintableItem
{
	/**
	 * This class is responsible for breaking a sequence of
	 * TextBoxes into lines and take care of wrapping
	 */

	// consists of TextBoxes
	private ObjectList boxes = new ObjectList();

	// consists of ObjectLists of TextBoxes
	private ObjectList lines = new ObjectList();

    // left side topmost position of first box
	private final int startY = 10;

	// left padding of first box on each line
	private final int leftPad = 5;

	// right padding of last box on each line
	private final int rightPad = 5;

	// extra pad above and below boxes
	private final int lineGap = 4;

	// the containing HtmlView
	private HtmlView owner;

	// resize the owner to fit the laid out text
	boolean autoResize = true;

    /**
     * Boxes are drawn in list order; relayout rebuilds this list from the lines, so it includes
     * parts created by splitting.
     */
    public void paint(Painter g)
	{
		Enumeration e = boxes.elements();
		while (e.hasMoreElements())
		{
			TextBox box = (TextBox) e.nextElement();
			box.paint(g);
		}
	}

    private final MFont createFont(XmlElement fontElement)
	{
		return null;
	}

	void setBoxes(ObjectList boxes)
	{
		this.boxes = boxes;
	}

	void relayout()
	{
		// breaks the boxes into
		// lines within the owner's width minus the paddings
		// and assigns x and y positions for every box.
		// If a text box spans more than a single row
		// it is instead split in two and the second part
		// placed at the start of the next line

		breakLines();
		// now, all lines exist, all boxes have x values
		// update y-values and find dim
		int usedHeight = layoutLines();
		// collect the boxes again, splitting may have added some
		boxes.removeAllElements();
		{
			Enumeration e = lines.elements();
			while (e.hasMoreElements())
			{
				ObjectList h = (ObjectList) e.nextElement();
				Enumeration f = h.elements();
				while (f.hasMoreElements())
				{
					TextBox v = (TextBox) f.nextElement();
					boxes.add(v);
				}
			}
		}

		// Without autoResize the layout stays fitted to the owner's current size.
		if (!autoResize) return;

        // first adjust for fit
		if (owner.hasViewport() && (usedHeight < owner.getHeight()))
		{
   			// After the viewport is resized, the lines are broken and laid out again against the
   			// owner's new state.
   			owner.setViewportSize(owner.getWidth(), owner.getHeight());
   			// relayout
			breakLines();
			layoutLines();
		}

        // if we have a scrolling text canvas and
		// are leaving too much room then shrink
		// height to hold exactly the canvas + some margin

		if (!owner.hasViewport() && (usedHeight > owner.getHeight()))
		{
			// The height grows by 5 for one more layout pass, then is set to the used height plus
			// 10. For example, a used height of 54 gives 64.
			owner.setViewportSize(owner.getWidth(), owner.getHeight() + 5);
			breakLines();
			usedHeight = layoutLines();
			owner.setViewportSize(owner.getWidth(), usedHeight + 10); 
		}

        // collect the boxes of the final layout
		boxes.removeAllElements();
		{
			Enumeration e = lines.elements();
			while (e.hasMoreElements())
			{
				ObjectList h = (ObjectList) e.nextElement();
				Enumeration f = h.elements();
				while (f.hasMoreElements())
				{
					TextBox v = (TextBox) f.nextElement();
					boxes.add(v);
				}
			}
		}
	}


	private final void breakLines()
	{
		// Usable width excludes both paddings, and 17 more when there is a viewport. For example,
		// a width of 200 gives 190, or 173 with a viewport.
		int width = owner.getWidth() - leftPad - rightPad;
		if (owner.hasViewport())
		{
		    width -= 17;	
		}

	 	lines.removeAllElements();

		// create the first line
		ObjectList currentLine = new ObjectList();

		int x = leftPad;
		int fit = width;

		TextBox currentBox = null;
		Enumeration e = boxes.elements();


		// This keeps looping while a split-off or moved box is still pending, even after the
		// enumeration runs out.
		while ((currentBox != null) || e.hasMoreElements())
		{
			if (currentBox == null)
			{
				currentBox = (TextBox) e.nextElement();
			}

			// The current line is closed even if it is empty, so a paragraph start can add an
			// empty line.
			if (currentBox.paragraphStart)
			{
				lines.add(currentLine);
				currentLine = new ObjectList();
				x = leftPad;
				fit = width;
			}

			currentLine.add(currentBox);
			currentBox.x = x;

			// Trailing spaces are ignored when testing the fit, but x still advances by the full
			// width.
			if (currentBox.measureFitWidth(true) <= fit)
			{
				// still room for this one
				int localWidth = currentBox.measureWidth();
				fit -= localWidth;
				x += localWidth;
				if ((x >= width) || currentBox.lineBreak)
				{
					// break line
					lines.add(currentLine);
					currentLine = new ObjectList();
					x = leftPad;
					fit = width;
				}

				currentBox = null;
			}
			else
			{
				// look if we can split and if we should do so
				lines.add(currentLine);
				TextBox part2 = currentBox.splitAt(fit);
				if (part2 == null)
				{
					// nothing could be split or we have no room
					if (currentLine.size() > 1)
					{
						// more than a single box on the line, so move this one to a new line
						currentLine.remove(currentBox);

						x = leftPad;
						currentBox.x = x;
						fit = width - currentBox.measureWidth();

						// the loop adds the box to the new line
						currentLine = new ObjectList();
					}	
					else
					{
						// the box stays alone on its line
						currentLine = new ObjectList();
						currentBox = null;
					}
				}
				else
				{
					// drop a blank first part
					if (currentBox.isBlank())
					{
						currentLine.remove(currentBox);
					}

					// we created two boxes, which are now on separate lines
					currentBox = part2;
					currentLine = new ObjectList();
				}

                x = leftPad;
				fit = width;
			}
		}


		// The last line is always added, even if it is empty.
		lines.add(currentLine);
	}

	/**
	 * Every box on a line gets the same y and the height of the line's tallest box. For example,
	 * with lines 16 and 20 high, the boxes sit at y 10 and 30, and 54 is returned.
	 */
	private final int layoutLines()
	{
		// all boxes positioned horizontally
		// we have done line breaking
		// the height of the tallest box is used for the whole line
		int y = startY;
		Enumeration e = lines.elements();

		while (e.hasMoreElements())
		{
			ObjectList line = (ObjectList) e.nextElement();
			int dirty = 0;
			Enumeration f = line.elements();
			while (f.hasMoreElements())
			{
				TextBox v = (TextBox) f.nextElement();
				v.y = y;
				dirty = Math.max(dirty, v.getHeight());
			}
			Enumeration g = line.elements();
			while (g.hasMoreElements())
			{
				TextBox v = (TextBox) g.nextElement();
				v.height = dirty;
			}
			// adjust y for the last line's height 
			y += dirty + lineGap;
		}

		// total height used
		return y;
	}

	LineLayout(HtmlView owner)
	{
		super();
		this.owner = owner;
	}
}
