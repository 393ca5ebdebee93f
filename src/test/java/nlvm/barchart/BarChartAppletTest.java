package nlvm.barchart;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it, driven by clicks on its spinners, chart, check boxes and Clear. */
class BarChartAppletTest {
	private final Frame frame = new Frame();

	@AfterEach
	void close() {
		frame.dispose();
	}

	private BarChartApplet open() throws Exception {
		BarChartApplet applet = (BarChartApplet) (Applet) Class.forName("nlvm.barchart.BarChartApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		applet.setResourceUrl("file:" + app + "/resources/barchart/");
		frame.add(applet);
		applet.setBounds(0, 0, 550, 450);
		frame.addNotify();
		((MApplet) applet).setAppletMode(false);
		applet.init();
		return applet;
	}

	private static void click(MApplet applet, int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	/** Clicks bar `bar` at the row whose top edge gives `value`. */
	private static void clickBar(BarChartApplet applet, int bar, int value) {
		BarChartData data = applet.getChart().data;
		IntPoint at = applet.getChart().getLocation();
		int rows = applet.getChart().getRows();
		click(applet, at.xCoord + data.getLocation().xCoord + data.getWidth() * (2 * bar + 1) / (2 * applet.getChart().getColumns()),
				at.yCoord + data.getLocation().yCoord + (rows - value) * data.getHeight() / rows + 2);
	}

	@Test
	void clickingSetsABarAndTheSameClickClearsIt() throws Exception {
		BarChartApplet applet = open();
		clickBar(applet, 2, 3);
		assertEquals(3, applet.getChart().getValues()[2]);
		clickBar(applet, 2, 3);
		assertEquals(0, applet.getChart().getValues()[2]);
	}

	@Test
	void spinnersSetColumnsAndRowsButRowsStayAboveTheTallestBar() throws Exception {
		BarChartApplet applet = open();
		click(applet, 17, 420); // column spinner, up
		assertEquals(8, applet.getChart().getColumns());
		clickBar(applet, 0, 5);
		click(applet, 121, 442); // row spinner, down
		assertEquals(5, applet.getChart().getRows());
		click(applet, 121, 420); // row spinner, up
		assertEquals(6, applet.getChart().getRows());
	}

	@Test
	void modesAndClear() throws Exception {
		BarChartApplet applet = open();
		clickBar(applet, 0, 2);
		click(applet, 420, 425); // Percentages
		assertTrue(applet.isPercentages());
		assertEquals(BarChartData.PERCENTAGES, applet.getChart().data.getDisplayType());
		applet.getChart().setColumn(1, 0, "Apples");
		click(applet, 500, 443); // Clear, below the Percentages box that reaches under it
		assertEquals(0, applet.getChart().getValues()[0]);
		assertEquals("Label 2", applet.getChart().getLabels()[1]);
	}

	@Test
	void aSavedChartLoadsBackWithItsModeAndSpinners() throws Exception {
		BarChartApplet applet = open();
		click(applet, 17, 420); // 8 columns
		clickBar(applet, 7, 4);
		applet.getChart().setColumn(0, 0, "Apples");
		applet.setDisplayType(BarChartData.TOTALS);
		File file = File.createTempFile("barchart", ".xml");
		Files.writeString(file.toPath(), XmlAppletSaver.create(applet).writeToString());

		BarChartApplet loaded = open();
		XmlAppletLoader.create(loaded).loadFromFile("file:" + file.getAbsolutePath());
		assertEquals(8, loaded.getChart().getColumns());
		assertEquals(4, loaded.getChart().getValues()[7]);
		assertEquals("Apples", loaded.getChart().getLabels()[0]);
		assertEquals(BarChartData.TOTALS, loaded.getChart().data.getDisplayType());
		click(loaded, 17, 420); // the column spinner goes on from the loaded 8
		assertEquals(9, loaded.getChart().getColumns());
		file.delete();
	}
}
