/*
 * Blocks until one image, registered under MediaTracker id 0 against the applet, has loaded or
 * failed, then repaints the component if one was given. Constructing with an MComponent enables
 * that repaint, and interruption while waiting is ignored.
 */
package matti.projection;

import java.awt.MediaTracker;

import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MComponent;

public class ImageLoader 
{
   private MediaTracker tracker = null;
   MComponent callback = null;
   
   public ImageLoader(ImageHolder image, MApplet mApplet)
   {
      tracker = new MediaTracker(mApplet);
      tracker.addImage(image.getImage(), 0);
   }
   
   public ImageLoader(ImageHolder image, MComponent mComp)
   {
      this(image, mComp.getApplet());
      callback = mComp;  
   }
   
   public void waitUntilLoaded()
   {
      try
      {
         tracker.waitForAll();
      }
      
      catch (InterruptedException e)
      {
      }
      
      if (callback != null)
      {
         callback.repaint();
      }
   }
}
