package nlvm.piechart;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it: rows typed into its fields, then its buttons and check box clicked. */
class PieChartAppletTest {
	private final Frame frame = new Frame();

	@AfterEach
	void close() {
		frame.dispose();
	}

	private PieChartApplet open() throws Exception {
		PieChartApplet applet = (PieChartApplet) (Applet) Class.forName("nlvm.piechart.PieChartApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		applet.setResourceUrl("file:" + app + "/resources/piechart/");
		frame.add(applet);
		applet.setBounds(0, 0, 665, 500);
		frame.addNotify();
		((MApplet) applet).setAppletMode(false);
		applet.init();
		return applet;
	}

	private static void click(MApplet applet, int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	/** Types a category and a value into row `row`. */
	private static void typeRow(MApplet applet, int row, String category, String value) {
		click(applet, 140, 175 + 30 * row);
		for (char c : category.toCharArray())
			applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, c, 0));
		click(applet, 230, 175 + 30 * row);
		for (char c : value.toCharArray())
			applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, c, 0));
	}

	@Test
	void drawChartSlicesTheTypedRowsAndLeavesOutANonNumericOne() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		typeRow(applet, 1, "Blue", "lots");
		typeRow(applet, 2, "Green", "3");
		click(applet, 180, 465); // Draw Chart
		assertEquals(2, applet.chart.sliceCount);
		assertEquals(4.0, applet.chart.total);
		assertEquals("Green", applet.categories[1]);
	}

	@Test
	void showKeyAndReset() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		click(applet, 180, 465);
		click(applet, 30, 420); // Show Key
		assertFalse(applet.isShowKey());
		click(applet, 480, 465); // Reset
		assertEquals("", applet.getCategories()[0]);
		assertEquals(0, applet.chart.sliceCount);
	}

	@Test
	void aSavedChartLoadsBack() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		typeRow(applet, 1, "Blue", "2.5");
		click(applet, 30, 420);
		File file = File.createTempFile("piechart", ".xml");
		Files.writeString(file.toPath(), XmlAppletSaver.create(applet).writeToString());

		PieChartApplet loaded = open();
		XmlAppletLoader.create(loaded).loadFromFile("file:" + file.getAbsolutePath());
		assertArrayEquals(applet.getCategories(), loaded.getCategories());
		assertArrayEquals(applet.getValues(), loaded.getValues());
		assertFalse(loaded.isShowKey());
		assertEquals(2, loaded.chart.sliceCount);
		file.delete();
	}
}
