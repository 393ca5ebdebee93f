package vm11;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JOptionPane;

import matti.gui.MApplet;

/**
 * To print the VM11 Applet
 */
public class VM11Printer {

	private Frame frame;
	private MApplet applet;
	private int width;
	private int height;
	private String title;

	public VM11Printer(Frame frame, MApplet applet, int width, int height, String title) {
		this.frame = frame;
		this.applet = applet;
		this.width = width;
		this.height = height;
		this.title = title;
	}

	public void printApplet() {
		// This path prints unrotated, so wide applets need the user to pick landscape in the
		// dialog.
		if (width > 600) {			
			JOptionPane
			.showMessageDialog(frame, 
							   "For optimal printing of this manipulative you should \nchange the print layout orientation to 'Landscape' orientation.\nClick the 'Properties' or 'Preferences' button to access the setting.");
		}
		
		PrintJob pj = frame.getToolkit().getPrintJob(frame, "Virtual Manipulative",null);
		// getPrintJob returns null when the dialog is cancelled.
		if (pj == null) return;			// User probably cancelled the job
		Graphics theFrame = pj.getGraphics();
		Dimension dim = pj.getPageDimension();
		
		// center the manipulative
		drawCentered(theFrame, dim.width, dim.height);
		
		// The page graphics is disposed before end() so the page is finished before the job
		// closes.
		theFrame.dispose();
		pj.end();
	}

	/**
	 * centers the printed image
	 */
	private void drawCentered(Graphics theFrame, int dimWidth, int dimHeight) {
		// build a drawing frame at center with the manipulative drawn as needed
		Graphics d = theFrame.create(
							Math.max(0, (dimWidth - width ) / 2),
							Math.max(0, (dimHeight - height) / 2),
							width,
							height);
		// The applet paints in coordinates relative to the centered origin, clipped to width by
		// height. If it is larger than the page, the offset clamps to 0 and the excess is cut off
		// right and bottom.
		applet.paintApplet(d);						// tell applet to paint
		d.dispose();
	}

	/**
	 * rotates the printed image (not used - drawCentered is used instead)
	 */
	private void drawRotated(Graphics theFrame, int dimWidth, int dimHeight) {
		// creating drawing frame at center, adjust the width and height of the
		// frame
		Graphics d = theFrame.create(Math.max(0, (dimWidth - height) / 2), 
									 Math.max(0, (dimHeight - width) / 2), 
									 height, 
									 width);
		Image im = captureImage();
		d.drawImage(im, 0, 0, frame);
		d.dispose();
	}

	/**
	 * Captures the output from the applet and rotates it by 90 degrees
	 */
	private Image captureImage() {
		Image imCopy;
		int iw = width;		// image width
		int ih = height;	// image height
		
		imCopy = frame.createImage(iw, ih);
		// Painted offscreen first so its pixels can be grabbed.
		applet.paintApplet(imCopy.getGraphics());
		int[] imPixels = new int[iw * ih];
		int[] imRotate = new int[ih * iw];
	    PixelGrabber grabImage = new PixelGrabber(imCopy, 0, 0, iw, ih, imPixels, 0, iw);
	    try {
	    	grabImage.grabPixels();
	    } catch(InterruptedException e2) {
	    	e2.printStackTrace();
	    }
	    for(int j = 0; j < ih; j++) {
	    	for(int k = 0; k < iw; k++) {
	    		// Pixel (k, j) moves to column j, row iw-k-1 of an ih-wide image, a 90-degree
	    		// counterclockwise turn. For a 3 by 2 image, (0, 0) lands at index 4, the
	    		// bottom-left.
	    		imRotate[(iw - k - 1) * ih + j] = imPixels[j * iw + k];
	    	}
	    }
	    // The rotated image is ih wide, so ih is also the scan width.
	    return frame.createImage(new MemoryImageSource(ih, iw, imRotate, 0, ih));
	}
}
