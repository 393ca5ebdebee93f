/*
 * Short indicator animation that runs after a box is drawn: five wedges and then a pointer light
 * up in turn in the drawn box's colour, one step per timer tick. At step 6 it calls
 * owner.appendLastResult, and at step 9 it calls owner.finishDraws and stops. Steps 6 to 8 show
 * everything grey and act as a pause.
 */
package nlvm.boxmodel;

import matti.geometry.Circle;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.projection.TickEvent;
import matti.projection.TickListener;

//------------ SPINNING WHEEL

public class SpinWheel extends Viewport 
									implements TickListener {
	
	/**
	 * In selectedSlice, -1 means nothing is lit, 0 to 4 are the wedges and 5 is the pointer.
	 */
	private int delay = 75,
				selectedSlice = -1;
	private Polygon pointerPath = new Polygon ();
	private BaseBoxApplet owner;
	private MColor selectedColor = MColor.GREEN;
	
	protected void paintContent (Painter g) {
		Circle c = new Circle (new Vector2 (0, 0),
							   10);
		double rotationSpeed = Math.PI / 10,
			   startAngle = Math.PI / 2;
		// Wedges are PI/10 wide and run clockwise from straight up, covering PI/2 in all.
		for (int i = 0; i < 5; i++) {
			g.setColorTheme (i == selectedSlice ? selectedColor : MColor.GRAY);
			g.fillArcCircle (c,
							  startAngle - rotationSpeed,
							  startAngle);
			g.setColorTheme (MColor.BLACK);
			g.drawArcCircle (c,
							  startAngle - rotationSpeed,
							  startAngle);
			startAngle -= rotationSpeed;							   
		}
		
		// wheel center:
		c = new Circle (new Vector2 (0, 0),
				 		7);
		g.setColorTheme (MColor.LIGHT_BLUE);
		g.fillCircle (c);
		g.setColorTheme (MColor.BLACK);
		g.drawArcCircle (c, 
						  0,
						  Math.PI / 2);

		// pointer:
		g.setColorTheme (5 == selectedSlice 
							? selectedColor
							: MColor.GRAY);
		g.fillPolygon (pointerPath);
		g.setColorTheme (MColor.BLACK);
		g.drawPolygon (pointerPath);		
	}
	
	//************************************************************* Public Methods
	
	public void setSelectedColor (MColor value) {
		selectedColor = value;
	}
	
	public void setDelay (int newDelay) {
		delay = newDelay;
	}
	
	public void spin () {
		selectedSlice = 0;
		repaint ();
		getApplet ().startTimer (this, delay);
	}
	
	//---- TickListener --------
	
	public void onTick (TickEvent e) {
		selectedSlice++;
		repaint ();
		// The result is appended three ticks before finishDraws, which may then start the next
		// draw.
		if (selectedSlice == 6) {
			owner.appendLastResult ();
		}
		
		if (selectedSlice == 9) {
			owner.finishDraws ();
			e.cancel ();
		}
	}
	
	//************************************************************* Constructor
	
	public SpinWheel (BaseBoxApplet app) {
		super (app);
		setBorderEnabled (false);
		owner = app;
		setForegroundColor (MColor.LIGHT_BLUE);
		// Viewport coordinates for the wheel of radius 10 at the origin and for the pointer
		// triangle, which spans x 3.5 to 13.5 with its tip at y -1.7.
		setRange (-1.0, 15, -2, 4);
		pointerPath.addVertex (new Vector2 (3.5, 0));
		pointerPath.addVertex (new Vector2 (13.5, 0));
		pointerPath.addVertex (new Vector2 (8.5, -1.7));
	}
	
}
