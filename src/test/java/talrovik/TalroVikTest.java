/*
 * Starts the TalroVik window through its main method in a scratch directory and drives it as a
 * user would. Tests open lessons from the command line or a nav link and route web links to a
 * browser hook. They save, reload, load and delete a bar chart configuration through modal dialogs
 * and print an applet onto a page image. They also check that unknown lessons are survived and
 * that lesson parameters reach a plain applet. Helpers wait for the Swing event queue, the
 * applet's started flag and dialogs, and the static instance is cleared after each test.
 */
package talrovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matti.gui.MApplet;
import nlvm.barchart.BarChartApplet;
import nlvm.rollingup.RollingUpApplet;
import vm14.VM14Printer;

/**
 * Runs TalroVik in a scratch working directory whose nav, doc and resources link to app/,
 * so saved configurations land in the scratch directory.
 */
class TalroVikTest {
    @TempDir
    static Path work;
    static String oldUserDir;

    @BeforeAll
    static void linkApp() throws Exception {
        Path app = Path.of("app").toAbsolutePath();
        for (String name : new String[] {"nav", "resources"})
            Files.createSymbolicLink(work.resolve(name), app.resolve(name));
        // doc holds links to the lessons and one lesson whose activity names no known resource.
        Files.createDirectories(work.resolve("doc/unknownrid"));
        // doc is a real directory holding one link per lesson rather than a single link, so the
        // extra unknownrid lesson can be written here without touching app/doc.
        for (File lesson : app.resolve("doc").toFile().listFiles())
            Files.createSymbolicLink(work.resolve("doc").resolve(lesson.getName()), lesson.toPath());
        Files.writeString(work.resolve("doc/unknownrid/activities.xml"),
                "<activities><activity aid='a' rid='nosuch' title='T' page='instructions.html'/></activities>");
        // The previous value is kept so restoreUserDir can put it back after all tests.
        oldUserDir = System.setProperty("user.dir", work.toString());
    }

    @AfterAll
    static void restoreUserDir() {
        System.setProperty("user.dir", oldUserDir);
    }

    @AfterEach
    void closeWindow() {
        // Disposing and nulling the static instance lets the next start build a new window; a test
        // that never started one leaves it null.
        if (TalroVik.instance != null)
            TalroVik.instance.dispose();
        TalroVik.instance = null;
    }

    private static TalroVik start(String... args) throws Exception {
        TalroVik.main(args);
        // The empty task runs only after events already queued by main have been handled, so the
        // window is built before it is returned.
        SwingUtilities.invokeAndWait(() -> {});
        return TalroVik.instance;
    }

    private static JEditorPane navPane(TalroVik app) {
        // Relies on the nav being the scroll pane at index 0 of the content pane.
        return (JEditorPane)((JScrollPane)app.getContentPane().getComponent(0)).getViewport().getView();
    }

    /** Waits until the lesson view has painted the applet and so called its init(). */
    private static Applet startedApplet(TalroVik app) throws Exception {
        Applet applet = app.currentLesson.activity.resource.applet;
        // Polls every 100 ms for up to 50 tries, about five seconds, before the assertion fails.
        for (int i = 0; i < 50 && !((TalroVik.AppletPane)applet.getParent()).started; i++)
            Thread.sleep(100);
        assertTrue(((TalroVik.AppletPane)applet.getParent()).started);
        return applet;
    }

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // A non-null text is compared through AbstractButton, so a label can be given only
            // when searching for buttons. The search is depth first and returns the first match in
            // component order.
            if (type.isInstance(k) && ((text == null) || text.equals(((AbstractButton)k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container)k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Runs the action on the next dialog shown, while the caller waits in it. */
    private static void whenDialogShows(Consumer<JDialog> action) {
        new Thread(() -> {
            // Checks every 100 ms for up to ten seconds; if no dialog shows in that time, the
            // action never runs.
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows())
                    if ((w instanceof JDialog) && w.isShowing()) {
                        // The action is handed to the event thread because it touches Swing
                        // components; the thread ends after the first showing dialog.
                        SwingUtilities.invokeLater(() -> action.accept((JDialog)w));
                        return;
                    }
                try { Thread.sleep(100); } catch (InterruptedException ex) { return; }
            }
        }).start();
    }

    private static void click(JDialog d, String button) {
        // Throws NullPointerException if the dialog has no button with that label.
        find(d.getContentPane(), AbstractButton.class, button).doClick();
    }

    @Test
    void startWithLessonIdShowsLessonAndStartsItsApplet() throws Exception {
        // The arguments "-" and a lesson id open that lesson at start-up; for this lesson the Save
        // button is hidden.
        TalroVik app = start("-", "rollingup");
        assertEquals("rollingup", app.currentLesson.lessonId);
        Applet applet = startedApplet(app);
        assertTrue(applet instanceof RollingUpApplet);
        assertTrue(applet.isShowing());
        assertFalse(find(app.getContentPane(), AbstractButton.class, "Save").isVisible());
    }

    @Test
    void clickOnNavLinkOpensLesson() throws Exception {
        TalroVik app = start();
        JEditorPane nav = navPane(app);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // modelToView and dispatchEvent run on the event thread; the click lands 4 pixels
                // into the link's first character and halfway down its line.
                Rectangle r = nav.modelToView(((HTMLDocument)nav.getDocument()).getElement("rollingup").getStartOffset());
                nav.dispatchEvent(new MouseEvent(nav, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 4, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("rollingup", app.currentLesson.lessonId);
        assertTrue(startedApplet(app) instanceof RollingUpApplet);
    }

    @Test
    void webLinkGoesToBrowser() throws Exception {
        String[] opened = new String[1];
        // The anonymous subclass overrides openUrl to record the URL instead of opening it, and
        // the window is built by its constructor rather than through main.
        TalroVik app = new TalroVik() {
            void openUrl(String url) {
                opened[0] = url;
            }
        };
        JEditorPane nav = navPane(app);
        nav.fireHyperlinkUpdate(new HyperlinkEvent(nav, HyperlinkEvent.EventType.ACTIVATED, new URL("https://example.org/a.html")));
        app.dispose();
        assertEquals("https://example.org/a.html", opened[0]);
    }

    @Test
    void savedConfigIsListedAfterReopeningThenLoadedAndDeleted() throws Exception {
        TalroVik app = start("-", "barchart");
        ((BarChartApplet)startedApplet(app)).getChart().setColumn(0, 4, "A");
        whenDialogShows(d -> {
            find(d.getContentPane(), JTextField.class, null).setText("First");
            click(d, "Save");
        });
        // This press blocks in the modal dialog until the helper thread names the configuration
        // and presses the dialog's own Save.
        find(app.getContentPane(), AbstractButton.class, "Save").doClick();
        TalroVik.ConfigEntry saved = (TalroVik.ConfigEntry)app.currentLesson.configs.elementAt(0);
        Path file = work.resolve("users/demo/guest/config/barchart/" + saved.file);
        assertTrue(Files.readString(file).contains("amount='4'"));
        assertTrue(Files.readString(work.resolve("userdata/barchart/configs.xml")).contains("<ConfigList name='Bar Chart'>"));

        app.dispose();
        app = start("-", "barchart");
        BarChartApplet applet = (BarChartApplet)startedApplet(app);
        assertEquals("First", app.currentLesson.configs.elementAt(0).toString());
        // After reopening, the chart lacks the saved value until the configuration is loaded.
        assertNotEquals(4, applet.getChart().getValues()[0]);
        whenDialogShows(d -> click(d, "Load"));
        find(app.getContentPane(), AbstractButton.class, "Configs").doClick();
        assertEquals(4, applet.getChart().getValues()[0]);

        whenDialogShows(d -> click(d, "Delete"));
        // showConfigs opens the same dialog, where Delete removes the entry, its file and its
        // mention in configs.xml.
        app.showConfigs();
        assertEquals(0, app.currentLesson.configs.size());
        assertFalse(Files.exists(file));
        assertFalse(Files.readString(work.resolve("userdata/barchart/configs.xml")).contains(saved.file));
    }

    @Test
    void printerDrawsAppletOntoPage() throws Exception {
        TalroVik app = start("-", "rollingup");
        MApplet applet = (MApplet)startedApplet(app);
        // 612 by 792 is a letter page at 72 points per inch; the test only checks that page 0
        // exists, page 1 does not, and at least one pixel is no longer white.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        g.setClip(36, 36, 540, 756);
        VM14Printer printer = new VM14Printer(app, applet, 700, 340, "Rolling Up");
        assertEquals(Printable.PAGE_EXISTS, printer.print(g, new PageFormat(), 0));
        assertEquals(Printable.NO_SUCH_PAGE, printer.print(g, new PageFormat(), 1));
        boolean drawn = false;
        for (int y = 0; y < 792 && !drawn; y++)
            for (int x = 0; x < 612 && !drawn; x++)
                drawn = (page.getRGB(x, y) & 0xffffff) != 0xffffff;
        assertTrue(drawn);
    }

    @Test
    void unknownLessonIdOrResourceShowsNothingAndKeepsRunning() throws Exception {
        // Neither an unknown lesson id nor a lesson whose activity names the resource nosuch sets
        // a current lesson, and the window and nav stay up.
        TalroVik app = start("-", "nosuchlesson");
        assertNull(app.currentLesson);
        assertTrue(app.isShowing());
        assertTrue(navPane(app).isShowing());
        app.loadLesson("unknownrid", true);
        assertNull(app.currentLesson);
        assertTrue(navPane(app).isShowing());
    }

    @Test
    void plainAppletReadsItsLessonParameters() throws Exception {
        // The globe lesson supplies a url parameter, and a parameter it does not name comes back
        // null.
        Applet applet = startedApplet(start("-", "globe"));
        assertEquals("https://www.openstreetmap.org/", applet.getParameter("url"));
        assertNull(applet.getParameter("target"));
    }
}
