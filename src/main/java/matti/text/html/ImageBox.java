/*
 * Lays out an image like a text box, sized by the image itself.
 */
package matti.text.html;

import matti.gui.ImageHolder;
import matti.gui.Painter;

public class ImageBox extends TextBox
{
	private ImageHolder image;

	public void paint(Painter p)
	{
		p.drawImageAtPoint(image, getBottomLeft());
	}

	public int getHeight()
	{
		return image.getImageHeight();
	}

	/**
	 * No trailing spaces to skip, so the fit width is the full width.
	 */
	public int measureFitWidth(boolean trigger)
	{
	  return measureWidth(); 
	}

	public int measureWidth()
	{
		return image.getImageWidth();
	}

	public ImageBox(ImageHolder image)
	{
		super();
		this.image = image;

		// images are never split
		wrappable = false;
	}
}
