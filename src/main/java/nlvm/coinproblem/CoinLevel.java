/*
 * Draws a fixed eight-vertex outline, a thin strip with a narrower block on its middle, as a
 * solid-looking piece: paint projects the shape, stacks nine shaded copies each one pixel further
 * left and down, caps the last as the front face, and joins first and last copies into side faces.
 */
package nlvm.coinproblem;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Figure;
import matti.shape.Model;

public class CoinLevel extends Figure {

	// Kreslim vysku kopce na zadane souradnici
	public void paint (Painter painter) {
		
		IntPolygon tempShape;
		IntPoint [] points1 = new IntPoint [4];
		IntPoint [] points2 = new IntPoint [2];
		IntPoint [] points4 = new IntPoint [4];
		
		tempShape = getScene().projectPolygon(getShape());
		
		// Nalevo mezera pod hlavni vrstvu
		points2 [0] = tempShape.getVertex(0);
		// Vertices 6 and 7 end the strip at model x 45, and 4 and 5 edge the block at x 27; read
		// before the loop, they keep the unshifted projection.
		points1 [0] = tempShape.getVertex(6);
		points1 [1] = tempShape.getVertex(7);
		
		// Napravo mezera pod hlavni vrstvu
		points4 [0] = tempShape.getVertex(4);
		points4 [1] = tempShape.getVertex(5);
				
		// Nakreslim
		painter.setColorTheme(MColor.FOREGROUND);
		painter.drawPolygonOutlineB(tempShape);
		
		// Nakreslim zaklad pod hromadou
		painter.setColorTheme(MColor.SHADE);
		// After nine steps tempShape sits 9 pixels left and 9 down; each filled step paints part
		// of the sides.
		int i = 0;
		while (i < 9) {
			tempShape = tempShape.offsetBy(new IntPoint(-1, 1));
			painter.drawPolygonOutlineB(tempShape);
			painter.fillIntPolygon(tempShape);
			i++;
		}
		
		painter.setColorTheme(MColor.FILL);
		painter.fillIntPolygon(tempShape);
		painter.setColorTheme(MColor.FOREGROUND);
		painter.drawPolygonOutlineB(tempShape);
		
		// Dokreslim kolem nafouknuty obrazek
		points2 [1] = tempShape.getVertex(0);
		// Joins vertex 0 of the back outline to the same vertex of the front copy.
		painter.drawLine(points2 [0], points2 [1]);
		
		points1 [2] = tempShape.getVertex(7);
		points1 [3] = tempShape.getVertex(6);
		
		// Kopec
		IntPolygon pol = new IntPolygon(points1, 4);
		painter.setColorTheme(MColor.FILL);
		painter.fillIntPolygon(pol);
		painter.setColorTheme(MColor.FOREGROUND);
		painter.drawPolygonOutlineB(pol);
		
		points4 [2] = tempShape.getVertex(5);
		points4 [3] = tempShape.getVertex(4);
		
		// Kopec
		points4 [1].yCoord = points4 [2].yCoord;
		
		// Because the second point took the front copy's y just above, this face's edge from it to
		// the third point is level.
		pol = new IntPolygon(points4, 4);
		painter.setColorTheme(MColor.FILL);
		painter.fillIntPolygon(pol);
		painter.setColorTheme(MColor.FOREGROUND);
		painter.drawPolygonOutlineB(pol);
	}
	
	// Konstruktor ///////////////////////////////////////////////////////////

	public CoinLevel (Model model) {
		
		super(model);
		
		Vector2 [] points = new Vector2 [8];
		
		// Model coordinates: the strip spans x 0 to 45 between y 16 and 18, the block spans x 17
		// to 27 between y 0 and 16.
		points [0] = new Vector2(0, 18);
		points [1] = new Vector2(0, 16);
		points [2] = new Vector2(17, 16);
		points [3] = new Vector2(17, 0);
		points [4] = new Vector2(27, 0);
		points [5] = new Vector2(27, 16);
		points [6] = new Vector2(45, 16);
		points [7] = new Vector2(45, 18);
		
		shape = new Polygon(points);
	}
}
