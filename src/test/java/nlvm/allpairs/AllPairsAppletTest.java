/*
 * Opens AllPairsApplet through LessonHost, either with its params.xml values or with a
 * configuration file. The tests click grid points, arrow and undo/clear buttons, read the path
 * list, and check that a loaded configuration saves back unchanged. Each test stores the applet in
 * a field so the shared teardown closes its frame.
 */
package nlvm.allpairs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntRect;
import matti.xml.XmlAppletSaver;
import nlvm.LessonHost;

/** The lesson as TalroVik opens it (params.xml values), driven by clicks on its board and buttons. */
class AllPairsAppletTest {
	/**
	 * Set by open; close relies on it being non-null after every test.
	 */
	private AllPairsApplet applet;

	@AfterEach
	void close() {
		LessonHost.close(applet);
	}

	/** Opened with its params.xml values, or with the configuration file given. */
	private AllPairsApplet open(File... config) throws Exception {
		// With no file given, the shipped allpairs.xml in app/doc/allpairs is used. Otherwise the
		// file's own directory and name become the xmlpath and configfile parameters.
		String path = config.length == 0 ? LessonHost.APP + "/doc/allpairs/" : config[0].getParent() + "/";
		return applet = (AllPairsApplet) LessonHost.open("nlvm.allpairs.AllPairsApplet", "allpairs", 500, 500,
				"xmlpath", "file:" + path, "configfile", config.length == 0 ? "allpairs.xml" : config[0].getName());
	}

	/** Clicks the grid point drawn i columns right of and j rows above the window's lower-left point. */
	private static void clickPoint(AllPairsApplet applet, int i, int j) {
		IntRect cell = applet.board.cells[i][j];
		// Clicks 3 pixels inside the cell's top-left corner, so the click lands on the cell and
		// not on its border.
		LessonHost.click(applet, applet.board, cell.x + 3, cell.y + 3);
	}

	private static String list(AllPairsApplet applet) {
		String s = "";
		for (int i = 0; i < applet.pointList.getItemCount(); i++)
			s += applet.pointList.getItem(i).name + " ";
		return s.trim();
	}

	@Test
	void clickedPointsMakeThePathListAndHoverShowsCoordinates() throws Exception {
		open();
		clickPoint(applet, 1, 1);
		clickPoint(applet, 3, 6);
		// A point already on the path is not added again. The click between points adds nothing
		// either.
		clickPoint(applet, 1, 1); // already on the path
		LessonHost.click(applet, applet.board, applet.board.xSep * 3 / 2, 20); // between points
		assertEquals("0->(1,1) 1->(3,6)", list(applet));
		IntRect cell = applet.board.cells[4][2];
		// MOUSE_MOVE goes through LessonHost.mouse, which takes applet coordinates, so the board's
		// location is added to the cell offset here.
		LessonHost.mouse(applet, Event.MOUSE_MOVE, applet.board.getLocation().xCoord + cell.x + 3,
				applet.board.getLocation().yCoord + cell.y + 3, 0);
		assertArrayEquals(new int[] { 4, 2 }, applet.board.hoverPoint);
	}

	@Test
	void arrowsScrollUndoDropsTheLastPointAndClearEmptiesAll() throws Exception {
		open();
		// One right and two up shift the grid's lower-left point to (1, 2), so cell (0, 0) is
		// point (1, 2). One left then makes it (0, 2), and cell (6, 6) becomes (6, 8).
		LessonHost.click(applet, applet.rightButton, 30, 9);
		LessonHost.click(applet, applet.upButton, 9, 30);
		LessonHost.click(applet, applet.upButton, 9, 30);
		clickPoint(applet, 0, 0);
		assertEquals("0->(1,2)", list(applet));
		LessonHost.click(applet, applet.leftButton, 30, 9);
		clickPoint(applet, 0, 0);
		clickPoint(applet, 6, 6);
		assertEquals("0->(1,2) 1->(0,2) 2->(6,8)", list(applet));
		LessonHost.click(applet, applet.undoButton, 40, 12);
		assertEquals("0->(1,2) 1->(0,2)", list(applet));
		assertEquals(2, applet.board.points.size());
		LessonHost.click(applet, applet.clearButton, 40, 12);
		assertEquals("", list(applet));
		assertEquals(0, applet.board.points.size());
		// Clear also returns the lower-left point to the origin, so both coordinates are zero.
		assertEquals(0, applet.getOriginX() + applet.getOriginY());
	}

	@Test
	void theConfigurationNamedByItsParametersLoadsAndSavesBackTheSame() throws Exception {
		File xml = File.createTempFile("allpairs", ".xml");
		// The lower-left point is (−1, 2) and the grid has 9 columns and 4 rows. The two pairs are
		// the expected path.
		Files.writeString(xml.toPath(), "<allPairsConfig><lowerleftcoords x='-1' y='2'/><numpoints x='9' y='4'/>"
				+ "<pair x='7' y='5'/><pair x='-1' y='2'/></allPairsConfig>");
		open(xml);
		assertEquals("0->(7,5) 1->(-1,2)", list(applet));
		// The rightmost column and the top row of the 9 by 4 grid are drawn, and no further.
		BufferedImage shot = LessonHost.shot(applet);
		for (IntRect corner : new IntRect[] { applet.board.cells[8][0], applet.board.cells[0][3] })
			assertEquals(0, shot.getRGB(100 + corner.x + 3, 115 + corner.y + 3) & 0xffffff);
		// Saves, overwrites the same file and reopens from it. Rows and columns must survive, and
		// a second save must match the first exactly.
		String saved = XmlAppletSaver.create(applet).writeToString();
		Files.writeString(xml.toPath(), saved);
		LessonHost.close(applet);
		AllPairsApplet again = open(xml);
		assertEquals(9, again.getGridSize());
		assertEquals(4, again.getGridHeight());
		assertEquals(saved, XmlAppletSaver.create(again).writeToString());
		xml.delete();
	}
}
