package matti.shape;

import matti.gui.MColor;

/**
 * An item that belongs to a scene and has a fill colour.
 */
public abstract class Shape implements Item
{
	//- Data -----------------------------------------------------------------

	private Scene scene;
	protected boolean visible = true;
	protected MColor colorTheme = MColor.FILL;	// Fill

	//- Queries --------------------------------------------------------------

	public boolean isSelectable()
	{
		return true;
	}

	public boolean isVisible()
	{
		return visible;
	}

	//- Accessing ------------------------------------------------------------

	public Scene getScene()
	{
		return scene;
	}

	/** The fill colour. */

	public MColor getStartColor()
	{
		return colorTheme;
	}

	//- Editing --------------------------------------------------------------

	/** Visible and enabled are the same flag. */

	public void setEnabled(boolean enabled)
	{
		visible = enabled;
	}

	public void setStartColor(MColor color)
	{
		colorTheme = color;
	}

	//- Creating -------------------------------------------------------------

	public Shape(Scene scene)
	{
		this.scene = scene;
	}
}
