/*
 * Hosts the globe canvas in an applet, reads its settings from applet parameters and turns mouse
 * input into globe motion. init parses a coords parameter of "lat,lon;" pairs and a
 * comma-separated cities parameter, falling back to built-in lists, hands both to the canvas and
 * gives it a starting turn. The canvas leaves mouse events unhandled, so under the AWT 1.0 event
 * model they reach the handlers here. A drag rotates the globe, or zooms it with the meta key
 * held. A quick second release opens a page for the globe's latitude and longitude, and a release
 * after a fast drag can start a TickThread that keeps replaying the last drag step.
 */
package nlvm.globe;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;

public class GlobeApplet extends Applet implements TickListener
{

    /**
     * Two releases closer than this many milliseconds count as a double click.
     */
    private static long clickDelay =  300L;
    private GlobeCanvas globe =  null;
    String targetFrame;
    String baseUrl;
    /**
     * Time of the last single release, or 0 right after a double click so a third release starts a
     * new pair.
     */
    private long lastClickTime =  0L;
    float lastY;
    float lastX;
    /**
     * While false, mouseUp never creates a spinner.
     */
    boolean spinEnabled =  false;
    TickThread spinner;
    /**
     * Last drag step in degrees, replayed on each spinner tick.
     */
    float spinX;
    float spinY;

    public String getAppletInfo()
    {
        return "GlobeApplet 96-04-14 JDOE";
    }

    public void init()
    {
        setLayout(new BorderLayout(0, 0));
        setFont(new Font("TimesRoman", 0, 14));
        globe = new GlobeCanvas();
        globe.setSize(size().width, size().height);
        add("Center", globe);
        String coordsText =  null;
        String citiesText =  null;
        try
        {
            targetFrame = getParameter("target");
            baseUrl = getParameter("url");
            coordsText = getParameter("coords");
            citiesText = getParameter("cities");
        }
        catch (Throwable _ex) { }
        // The names must keep the order of the coordinate pairs, since the canvas matches them by
        // index.
        if (citiesText == null)
            citiesText = "Atlanta,New York,Chicago,San Francisco,Honolulu,Bombay,Cape Town,Hong Kong,London,Moscow,Rome,Sydney,Tokyo,São Paulo,Auckland,";
        if (coordsText == null) {
            coordsText = "33,-84;40,-73;41,-87;37,-122;21,-157;19,72;-33,18;22,114;51,0;55,37;41,14;-34,151;35,139;-23,-46;-37,174;";
        }
        // Each pair ends with ';', so counting semicolons sizes the array; text after the last ';'
        // is read but never stored.
        int count = 0;
        for (int i = 0; i < coordsText.length(); i++)
            if (coordsText.charAt(i) == ';')
                count++;
        double[][] coords =  new double[count][2];
        int j = 0;
        String numBuffer = "";
        // One pass: ',' stores the buffered number as latitude, ';' stores it as longitude and
        // moves to the next row, and any other character is appended. For "33,-84;" row 0 becomes
        // {33, -84}. A piece Double.valueOf cannot parse throws NumberFormatException out of init.
        for (int i = 0; i < coordsText.length(); i++) {
            if (coordsText.charAt(i) == ';') {
                double d = Double.valueOf(numBuffer).doubleValue();
                coords[j][1] = d;
                j++;
                numBuffer = "";
            }
            // The j < count guard stops a comma after the last ';' from writing past the array.
            if (coordsText.charAt(i) == ',' && j < count) {
                double d = Double.valueOf(numBuffer).doubleValue();
                coords[j][0] = d;
                numBuffer = "";
            }

            if (coordsText.charAt(i) != ';' && coordsText.charAt(i) != ',') {
                numBuffer = numBuffer + coordsText.charAt(i);
            }
        }

        // Starting turn from the applet size: a 400 by 400 applet calls rotateGlobe(-81, 20.25),
        // leaving longitude 279 and latitude 20.25.
        float xScale = 8100.0F / size().width;
        float yScale = -32400.0F / size().height;
        globe.rotateGlobe(yScale, xScale);
        globe.setCities(coords, count);
        globe.setCityNames(citiesText);
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
		// A press stops any running spin so the globe holds still under the pointer.
		if (spinner != null) {
			spinX =  0f;
			spinner.cancel();
			spinner = null;
		}

    	// Anchor for the next drag; each drag event moves it, so rotation uses only the movement
    	// since the last event.
    	lastX =  x;
        lastY =  y;
    	return true;
    }


    public boolean mouseDrag(Event evt, int x, int y)
    {
		float xDrag, yDrag;

    	// With the meta key only vertical movement counts, it goes to adjustZoom, and the spin
    	// step is left unchanged.
    	if ((evt.modifiers & Event.META_MASK) != 0) {
    		yDrag = (lastY - y)*10f/size().height;
    		globe.adjustZoom(yDrag);

    	} else {
    		// A full-height drag is 180 degrees and a full-width drag 360; 40 px right on a 400 px
    		// wide applet gives xDrag 36, passed as -36.
    		yDrag = (lastY - y)*180f/size().height;
    		xDrag = (x - lastX)*360f/size().width;
			globe.rotateGlobe(-xDrag, -yDrag);
			spinX =  -xDrag;
			spinY =  -yDrag;
    	}

        lastX =  x;
        lastY =  y;
    	return true;
    }


    public boolean mouseUp(Event evt, int x, int y)
    {
        // evt.when is in milliseconds; taking the absolute difference keeps an out-of-order
        // timestamp from reading as negative.
        long now =  evt.when;
        long delta = now - lastClickTime;
        if (delta < 0L)
            delta = -delta;
        if (clickDelay > delta)
        {
            try {
                String link =  new String();
                // Builds baseUrl?lat=...&lon=... from the canvas angles; with no url parameter the
                // text starts with null, and the URL constructor throws MalformedURLException,
                // caught below.
                link = baseUrl + "?lat=" + java.lang.Double.toString(this.globe.getLatitude());
                link = link + (new StringBuffer()).append("&lon=").append(java.lang.Double.toString(this.globe.getLongitude())  ).toString();
                URL target = new URL(link);
                getAppletContext().showDocument(target,targetFrame);
                System.out.println(baseUrl);
                System.out.println(targetFrame);
            }
            catch (MalformedURLException e)
            {
                System.out.println("Malformed URL: Check Applet Tag.");
            }
            lastClickTime = 0L;
		} else {
			lastClickTime = now;
			// A new spinner starts only if spinning is enabled and the last drag step was greater
			// than 5 on an axis; an existing one is kept, otherwise any spinner is stopped.
			if (spinEnabled && (spinX > 5f || spinY > 5f)) {
				if (spinner == null)
					spinner = new TickThread(this, 100);
			} else {
				if (spinner != null) {
					TickThread sp = spinner;
					spinner = null;
					sp.cancel();
				}
			}
        }

		return true;
    }

    /**
     * Runs on the spinner's own thread every 100 ms, not on the AWT thread.
     */
    public void onTick(TickThread t)
    {
		globe.rotateGlobe(spinX, spinY);
    }


}
