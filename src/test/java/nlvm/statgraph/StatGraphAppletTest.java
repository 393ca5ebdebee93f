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
}
