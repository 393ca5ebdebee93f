package matti.xml;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

class XmlAppletLoaderTest {

    @Test
    void appletWithoutItsOwnLoaderGetsTheBaseLoader() {
        // matti.gui.MLoader does not exist, so the factory falls back to the loader that reads nothing.
        assertSame(XmlAppletLoader.class, XmlAppletLoader.create(new MApplet()).getClass());
    }
}
