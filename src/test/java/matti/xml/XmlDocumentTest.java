/*
 * Checks XmlDocument and XmlParser on the two file kinds the lessons read: a lesson listing and a
 * saved applet configuration. It also checks the error text for malformed input. Files are written
 * to a JUnit temporary directory and loaded through a file: URL.
 */
package matti.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlDocumentTest {

    @TempDir
    Path dir;

    /**
     * Writes the text to doc.xml and loads it. The load result is asserted with getError as the
     * failure message, so a parse failure shows its reason.
     */
    private XmlDocument load(String text) throws Exception {
        File file = dir.resolve("doc.xml").toFile();
        Files.writeString(file.toPath(), text);
        XmlDocument doc = new XmlDocument();
        assertTrue(doc.load("file:" + file.getAbsolutePath()), doc.getError());
        return doc;
    }

    @Test
    void lessonFileReadsItsActivitiesWithEntities() throws Exception {
        // Single and double quotes are mixed. The title uses the five named entities plus a
        // decimal and a hexadecimal character reference, which must all be replaced in the
        // attribute value.
        XmlDocument doc = load("<?xml version='1.0'?>\n<!-- lesson -->\n<activities>\n"
            + "  <activity aid=\"a1\" rid='piechart' title='Tom &amp; Jerry&apos;s &lt;pie&gt; &#65;&#x42;'"
            + " page=\"instructions.html\"/>\n</activities>\n");
        XmlElement root = doc.getRoot();
        assertEquals("activities", root.getName());
        XmlElementIterator it = root.getChildrenById("activity");
        XmlElement activity = it.next();
        assertFalse(it.hasNext());
        assertEquals("piechart", activity.getAttribute("rid"));
        assertEquals("Tom & Jerry's <pie> AB", activity.getAttribute("title"));
        // An attribute that is absent reads as an empty string, not null.
        assertEquals("", activity.getAttribute("config"));
    }

    @Test
    void savedAppletFileReadsTextAndChildrenInOrder() throws Exception {
        XmlDocument doc = load("<?xml version='1.0'?>\n<whammyConfig>\n  <votercount>5</votercount>\n"
            + "  <vote option1='1' option2='3' option3='2' />\n  <vote option1='2' option2='1' option3='3' />\n"
            + "</whammyConfig>\n");
        XmlElement root = doc.getRoot();
        assertEquals("5", root.getChildrenById("votercount").next().getValue());
        StringBuilder seen = new StringBuilder();
        // Walks the children through getFirstChild and getNextSibling, which must give document
        // order.
        for (XmlElement e = root.getFirstChild(); e != null; e = e.getNextSibling()) {
            seen.append(e.getName()).append(e.getAttribute("option1")).append(' ');
        }
        // votercount has no option1 attribute, so only its name is appended before the space.
        assertEquals("votercount vote1 vote2 ", seen.toString());
    }

    @Test
    void malformedFileFailsNamingLineAndColumn() {
        XmlParser parser = new XmlParser();
        assertFalse(parser.parse("<a>\n  <b x='1'>\n</a>"));
        assertEquals("line 3, column 1: unexpected </a>", parser.getError());
        assertNull(parser.getRoot());
    }
}
