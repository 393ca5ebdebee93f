/*
 * A labeled shape backed by an image: it keeps the image's name, passes size 0 to its parent, and
 * holds the image once something sets it.
 */
package nlvm.basicshapeui;

import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.geometry.Polygon;

public class ImageShape extends LabeledShape {
    protected ImageHolder image;
    protected String imageName;

    public ImageHolder getImage() {
        return this.image;
    }

    public String getImageName() {
        return new String(this.imageName);
    }

    public void setImage(ImageHolder img) {
        this.image = img;
    }

    public ImageShape(String id, String imageName, Polygon position, MColor color) {
        super(id, position, 0, color);
        this.imageName = imageName;
    }
}
