/*
 * Builds the gallery window: a viewport fills most of the area, with an instruction line above it
 * and a Reset button at the lower right. Each press of that button restores the default walls and
 * repaints the scene.
 */
package nlvm.artgallery;

import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;

public
class ArtGalleryApplet extends MApplet
    implements ButtonListener
{
    private GalleryScene gallery;

    /**
     * Only the Reset button registers this listener, so the pressed button is not checked.
     */
    public void buttonPressed(Pressable button)
    {
        gallery.resetWalls();
        gallery.repaint();
    }

    public void buttonReleased(Pressable button)
    {
        /** not implemented **/
    }

    protected void createComponents()
    {
        // initialize gui stuff
        setName("Art Gallery Applet");

        // create viewport for polygon
        gallery = new GalleryScene(this);
        gallery.setBounds2(5,40,width-10,height-90);

        // construct the reset button
        Button b = new Button(this,"Reset");
        b.addListener(this);
        b.setBounds2(width-95,height-45,80,35);

        MComponent text = new MTextField(this,
            "Drag any point on the walls to construct your gallery.");
        text.setFont(new MFont(18));
        text.setBounds2(5,2,width-10,38);
    }
}
