package matti.gui;

import java.awt.Image;

/**
 * Holds an image that components draw or draw into.
 */
public class ImageHolder {
	public Image image;

	public ImageHolder(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	/** The width, or -1 while it is not yet known. */
	public int getImageWidth() {
		return image.getWidth(null);
	}

	/** The height, or -1 while it is not yet known. */
	public int getImageHeight() {
		return image.getHeight(null);
	}

	/** A Painter that draws into the image. */
	public Painter getPainter() {
		return new Painter(image.getGraphics());
	}

	public ImageHolder scaledTo(int width, int height, int hints) {
		return new ImageHolder(image.getScaledInstance(width, height, hints));
	}
}
