/*
 * Prints the applet on one page through the Java print API. printApplet sets up the job and the
 * page, then shows the print dialog, and the job then calls print to draw the applet.
 */
package vm14;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import matti.gui.MApplet;

/**
 * To print the VM14 Applet
 */
public class VM14Printer implements Printable {
	private Frame frame;
	private MApplet applet;
	private int width;
	private int height;
	private String title;
	 
	public VM14Printer(Frame frame, MApplet applet, int width, int height, String title) {
		this.frame = frame;
		this.applet = applet;
		this.width = width;
		this.height = height;
		this.title = title;
	}

	public int print(Graphics theFrame , PageFormat format , int idx) {
		// Only page index 0 exists, so the applet always fits on a single page.
		if (idx >= 1) return Printable.NO_SUCH_PAGE;
		Rectangle clipRect = theFrame.getClipBounds();
		// Offsets start at the 36-point margin and add half of any spare room in the clip, which
		// centres the applet. When the applet is larger than the clip, the extra term is 0.
		int x = 36
					+ Math.max(0, (clipRect.width - width ) / 2);
		int y = 36
					+ Math.max(0,(clipRect.height - height) / 2);
		// shift left when printing in landscape
		if (width > height)
			x = x - 18;
		Graphics d = theFrame.create(x, y,
								     clipRect.width, 
								     clipRect.height);
		applet.paintApplet(d);
		d.dispose();
		return Printable.PAGE_EXISTS;
	}

	public void printApplet() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(title + " - Virtual Manipulative");
		PageFormat format = job.defaultPage();
		if (width > height)
			format.setOrientation(PageFormat.LANDSCAPE);
		Paper letterPaper = format.getPaper();
		// Units are 1/72 inch, so this leaves half-inch margins and a printable area of 7.5 by
		// 10.5 inches.
		letterPaper.setImageableArea(36, 36, 540, 756);
		format.setPaper(letterPaper);
		job.setPrintable(this, format);
		if (job.printDialog()) {
			try {
				job.print();
			}
			catch (Exception PrintException) {
				PrintException.printStackTrace();
				JOptionPane.showMessageDialog(frame, "Printing failed: " + PrintException.getMessage(),
						title, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
