/*
 * Opens a URL with the desktop browse action when the platform supports it, and otherwise runs
 * xdg-open on it as an external process.
 */
package talrovik;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a URL in the system's web browser.
 */
class BrowserLauncher {

    static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            Desktop.getDesktop().browse(URI.create(url));
        else
            Runtime.getRuntime().exec(new String[] {"xdg-open", url});
    }
}
