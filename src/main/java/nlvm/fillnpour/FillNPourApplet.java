package nlvm.fillnpour;

import matti.gui.MColor;
import matti.gui.MApplet;

/**
 * This applet is the anchor class for a Fill-N-Pour puzzle.
 * The two container sizes and the target amount may be given
 * by the applet parameters size1, size2 and target.
 */
public class FillNPourApplet extends MApplet {

	PourPuzzlePanel pourPanel;

	public FillNPourApplet() {
		setSize (550,400);
		setBackgroundColor(MColor.BACKGROUND);
	}
	
	protected void createComponents() {
		pourPanel = new PourPuzzlePanel(this);
		pourPanel.setBounds2(2,2,getWidth()-4,getHeight()-4);
		pourPanel.setForegroundColor (getForegroundColor());
	}
	
	protected void onStart() {
		// A non-numeric parameter throws NumberFormatException. It is caught, and the default
		// problem is used instead.
		try {
			// attempt to set problem sizes based on applet parameters
			String size1 = getParameter ("size1");
			String size2 = getParameter ("size2");
			String target = getParameter ("target");
			// All three parameters must be present; if any is missing, the defaults apply.
			if (size1 != null && size2 != null && target != null) {
				pourPanel.setProblem
				(Integer.parseInt(size1),
				Integer.parseInt(size2),
				Integer.parseInt(target));
				// Skips the default problem once the parameters have been applied.
				return;
			}
		} catch (Exception e) {
			// if something goes wrong fall back to the default problem below
		}
		// use defaults
		pourPanel.newProblem();
	}

}
