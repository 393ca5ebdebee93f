/*
 * Keeps shapes in a Hashtable keyed by name, so registering a second shape with the same name
 * replaces the first. Image shapes get their image lazily through the owning applet, either on
 * lookup or in applyTransform. applyTransform also gives a position to every labeled shape that
 * has none: image shapes get a polygon from the editor's world rectangle of the image's pixel
 * size, and other shapes get an empty polygon.
 */
package nlvm.basicshapeui;

import java.util.Enumeration;
import java.util.Hashtable;

import matti.gui.MApplet;
import matti.gui.ImageHolder;
import matti.geometry.IntRect;
import matti.geometry.Polygon;

public class ShapeRegistry {
    private MApplet applet;
    private Hashtable shapes = new Hashtable();

    public void register(BasicShape shape) {
        // A null name makes Hashtable throw NullPointerException.
        this.shapes.put(shape.getName(), shape);
    }

    public void clear() {
        this.shapes.clear();
    }

    public Enumeration elements() {
        return this.shapes.elements();
    }

    public BasicShape getShape(String id) {
        BasicShape shape = (BasicShape) this.shapes.get(id);
        // Image shapes load their image on first lookup
        if (!(shape == null || !(shape instanceof ImageShape) || ((ImageShape) shape).getImage() != null)) {
            ImageShape imageShape = (ImageShape) shape;
            imageShape.setImage(this.applet.loadImage(imageShape.getImageName()));
        }
        return shape;
    }

    public int size() {
        return this.shapes.size();
    }

    public void applyTransform(ShapeEditor editor) {
        Enumeration iter = elements();
        while (iter.hasMoreElements()) {
            BasicShape shape = (BasicShape) iter.nextElement();
            // Shapes that already have a position are left untouched.
            if ((shape instanceof LabeledShape) && ((LabeledShape) shape).getPosition() == null) {
                if (shape instanceof ImageShape) {
                    ImageShape imageItem = (ImageShape) shape;
                    ImageHolder img = imageItem.getImage();
                    if (img == null) {
                        img = this.applet.loadImage(imageItem.getImageName());
                        imageItem.setImage(img);
                    }
                    imageItem.setPosition(new Polygon(editor.toWorldRect(new IntRect(0, 0, img.getImageWidth(), img.getImageHeight()))));
                } else {
                    ((LabeledShape) shape).setPosition(new Polygon());
                }
            }
        }
    }

    public ShapeRegistry(MApplet applet) {
        this.applet = applet;
    }
}
