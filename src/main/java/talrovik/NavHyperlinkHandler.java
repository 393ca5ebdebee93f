package talrovik;

import javax.swing.JEditorPane;

/**
 * Follows the links of a navigation page. A link to a lesson's activities file
 * (../doc/LESSONID/activities.xml) opens the lesson, a web link opens the browser,
 * and any other page is shown in the navigation view.
 */
class NavHyperlinkHandler extends HyperlinkHandler {

    public NavHyperlinkHandler(JEditorPane editor, TalroVik app) {
        super(editor, app);
    }

    public void linkActivated(String urlText) {
        int index = urlText.lastIndexOf("/doc/");
        if (urlText.startsWith("file:") && urlText.endsWith("/activities.xml") && (index != -1))
            _app.loadLesson(urlText.substring(index + 5, urlText.length() - "/activities.xml".length()), true);
        else if (urlText.startsWith("http:") || urlText.startsWith("https:"))
            _app.openUrl(urlText);
        else
            _app.displayNavigationPage(urlText);
    }
}
