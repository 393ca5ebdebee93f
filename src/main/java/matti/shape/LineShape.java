package matti.shape;

import matti.geometry.Polygon;
import matti.gui.ImageHolder;
import matti.gui.Painter;

/**
 * A figure drawn as an image stretched over the bounds of its outline.
 */
public class LineShape extends Figure
{
	//- Data -----------------------------------------------------------------

	private ImageHolder image;
	private String source;		// Name of the image

	//- Painting -------------------------------------------------------------

	public void paintShape(Painter painter)
	{
		painter.drawImageInBox(image, getScene().toScreenBox(getBounds()));
	}

	//- Accessing ------------------------------------------------------------

	/** The image name. */

	public String getSource()
	{
		return source;
	}

	public void setImageName(String name)
	{
		source = name;
	}

	//- Creating -------------------------------------------------------------

	public LineShape(Model model, ImageHolder image, Polygon polygon)
	{
		super(model, new Polygon(polygon));
		this.image = image;
	}

	/** A copy with its own outline. */

	public LineShape(LineShape original)
	{
		this((Model)original.getScene(), original.image, original.getShape());
		source = original.source;
		colorTheme = original.colorTheme;
		style = original.style;
	}
}
