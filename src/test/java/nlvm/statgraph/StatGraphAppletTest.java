package nlvm.statgraph;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it with its params.xml, driven through its spreadsheet, list, boxes and slider. */
class StatGraphAppletTest {
	private final Frame frame = new Frame();

	@AfterEach
	void close() {
		frame.dispose();
	}

	private StatGraphApplet open() throws Exception {
		StatGraphApplet applet = (StatGraphApplet) (Applet) Class.forName("nlvm.statgraph.StatGraphApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		applet.setResourceUrl("file:" + app + "/resources/statgraph/");
		applet.setParameter("display_type", "histogram");
		applet.setParameter("data_sets", "Heights,heights.txt,Test Scores,scores.txt");
		applet.setParameter("display_data_set", "Heights");
		applet.setParameter("cell_width", "2");
		frame.add(applet);
		applet.setBounds(0, 0, 600, 420);
		frame.addNotify();
		((MApplet) applet).setAppletMode(false);
		applet.init();
		return applet;
	}

	private static void mouse(MApplet applet, int id, int x, int y) {
		applet.handleEvent(new Event(applet, 0L, id, x, y, 0, 0));
	}

	private static void click(MApplet applet, int x, int y) {
		mouse(applet, Event.MOUSE_DOWN, x, y);
		mouse(applet, Event.MOUSE_UP, x, y);
	}

	private static void key(MApplet applet, int key) {
		applet.handleEvent(new Event(applet, 0L, key >= 1000 ? Event.KEY_ACTION : Event.KEY_PRESS, 0, 0, key, 0));
	}

	/** The sample the chart and the summary show. */
	private static SampleData shown(StatGraphApplet applet) throws Exception {
		Field chart = StatGraphApplet.class.getDeclaredField("chartView");
		chart.setAccessible(true);
		Field data = DistributionChart.class.getDeclaredField("data");
		data.setAccessible(true);
		return (SampleData) data.get(chart.get(applet));
	}

	@Test
	void startsWithTheParametersAndPresetsAndClearWorks() throws Exception {
		StatGraphApplet applet = open();
		assertEquals("Height", shown(applet).label);
		assertEquals(20, shown(applet).count);
		assertTrue(applet.getDataString().startsWith("Height,61,62"));
		click(applet, 72, 338); // the list: open it, pick "Test Scores"
		click(applet, 72, 378);
		assertEquals("Score", shown(applet).label);
		click(applet, 72, 365); // Clear
		assertEquals(0, shown(applet).size());
	}

	@Test
	void typedDataIsSummarizedInValueOrder() throws Exception {
		StatGraphApplet applet = open();
		click(applet, 72, 365); // Clear
		click(applet, 80, 75); // first row: select, then open the editor
		click(applet, 80, 75);
		for (char c : "9\n1\n5\n3\n7\n2\n".toCharArray())
			key(applet, c);
		SampleData data = shown(applet);
		assertEquals(6, data.count);
		assertArrayEquals(new double[] { 1, 2, 4, 7, 9, 4.5 }, new double[] { data.minValue, data.lowerQuartile,
				data.median, data.upperQuartile, data.maxValue, data.mean });
		assertTrue(applet.getDataString().endsWith(",9,1,5,3,7,2"), applet.getDataString());
		click(applet, 80, 75); // Delete removes the selected row
		key(applet, 127);
		assertEquals(5, shown(applet).count);
	}

	@Test
	void boxPlotHistogramBinSliderAndBinTooltip() throws Exception {
		StatGraphApplet applet = open();
		Field chartField = StatGraphApplet.class.getDeclaredField("chartView");
		chartField.setAccessible(true);
		DistributionChart chart = (DistributionChart) chartField.get(applet);
		Field tooltip = DistributionChart.class.getDeclaredField("tooltipText");
		tooltip.setAccessible(true);
		assertEquals(15, chart.getBinCount());
		// Dragging the bin slider's knob to the right gives more bins.
		mouse(applet, Event.MOUSE_DOWN, 474, 273);
		mouse(applet, Event.MOUSE_DRAG, 490, 273);
		mouse(applet, Event.MOUSE_UP, 490, 273);
		assertTrue(chart.getBinCount() > 15, "bins " + chart.getBinCount());
		click(applet, 170, 200); // a bar
		assertNotNull(tooltip.get(chart));
		assertTrue(((String) tooltip.get(chart)).endsWith("%"));
		click(applet, 275, 400); // Box Plot
		Field mode = DistributionChart.class.getDeclaredField("mode");
		mode.setAccessible(true);
		assertEquals(DistributionChart.MODE_BOX_PLOT, mode.get(chart));
	}

	@Test
	void aSavedSampleLoadsBack() throws Exception {
		StatGraphApplet applet = open();
		File file = File.createTempFile("statgraph", ".txt");
		Files.writeString(file.toPath(), XmlAppletSaver.create(applet).writeToString());
		StatGraphApplet loaded = open();
		click(loaded, 72, 365); // Clear
		XmlAppletLoader.create(loaded).loadFromFile("file:" + file.getAbsolutePath());
		assertEquals(applet.getDataString(), loaded.getDataString());
		assertEquals(20, shown(loaded).count);
		file.delete();
	}
}
