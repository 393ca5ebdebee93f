package talrovik;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Style;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlDocument;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;

/**
 * Main window of the application: a navigation page and a lesson view
 * showing an applet next to its instructions.
 */
public class TalroVik extends JFrame {
    static TalroVik instance;

    private CardLayout cardLayout = new CardLayout(0, 0);

    private static final String TITLE = "The Heart of Mathematics";

  private String configArg;

  private static boolean useVm14=true;


    /**
     * Full path of the root of this (html content) data directory.
     */
    private static String userDir = System.getProperty("user.dir") + File.separator;

    /**
     * Full path of the user's navigation (html) data directory.
     */
    private static String navPath = userDir + "nav/";

    /**
     * Full path of the user's documentation (html) data directory.
     */
    private static String docPath = userDir + "doc/";

    /**
     * Full path of the user's lesson data directory.
     */
    private static String userDataPath = userDir + "userdata/";

    /**
     * The starting index page.
     */
    private static String indexUrl = "file:" + navPath + "index.html";

    /**
     * Current nav url.
     */
    private String currentNavUrl;

    /**
     * The navigation (start page) viewer.
     */
    private JEditorPane navPane;

    /**
     * The scroller for the start page.
     */
    private JScrollPane navScroll;

    /**
     * The current active lesson.
     */
    LessonEntry currentLesson;

    /**
     * The main splitter. (Lesson area on the left, instructions on the right.)
     */
    private JSplitPane mainSplit;

    /**
     * The splitter with the lesson toolbar on top and the scroller below.
     */
    private JSplitPane leftSplit;

    /**
     * The lesson viewing pane toolbar.
     */
    private LessonToolbar toolbar;

    /**
     * The scroller for the current applet.
     */
    private LessonScrollPane lessonScroll;

    /**
     * The current lesson applet panel.
     */
    private AppletPane appPane;

    /**
     * The instructions viewer.
     */
    private LessonEditorPane instructionsPane;

    /**
     * The scroller for the instruction page.
     */
    private JScrollPane instructionsScroll;

    /**
     * List of available resources loaded from resources.xml.
     */
    private Hashtable resources = new Hashtable(100);

  static Class frameClass;
  static Class mattiAppletClass;
  static Class stringClass;


    /**
     * Create and position the frame.
     */
    public TalroVik() {
        setTitle(TITLE);
        getContentPane().setLayout(cardLayout);

        // On a 1920 by 1080 screen this gives 960 by 1050. Screens 1400 pixels wide or less keep
        // their full width; the height always loses 30 pixels.
        Dimension desiredSize = getToolkit().getScreenSize();
        // Use half the screen width on wide screens.
        if (desiredSize.width > 1400)
            desiredSize.width = (int)(desiredSize.width * 0.5);
        desiredSize.height -= 30;

        setSize(desiredSize.width, desiredSize.height);

        initNavigationView();

        addWindowListener(new WindowCloser(this));
    }


    public static void main(String[] args) {
      try {
    	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
        instance = new TalroVik();
        if (args.length > 2)
          instance.configArg = args[2];
        instance.displayNavigationPage(null);
        instance.setVisible(true);
        // Resources must be loaded before any lesson, because readLesson looks up each activity's
        // resource by rid in this table.
        instance.loadResources();

        // args[1] is a lesson id to open at start-up with instructions shown; args[2], if present,
        // is kept in configArg.
        if (args.length > 1) {
          instance.loadLesson(args[1], true);
        }
        
        String javaVersion = System.getProperty("java.version");
        if (javaVersion.length() < 3 || new Double(javaVersion.substring(0, 3))>=1.4) useVm14=true;
      }
      catch (Throwable t) {
        // Any failure during start-up, including an unknown lesson resource, prints the trace and
        // exits with status 0.
        t.printStackTrace();
        System.exit(0);
      }
    }


  /**
   * Frame width taken from getSize(), used for the instruction panel's 100-pixel and 300-pixel
   * calculations.
   */
  public int getWidth() {
        return getSize().width;
    }


    /**
     * Displays the specified instructions page.
     * Shows the instruction panel if needed.
     */
    void showInstructionPage(String filename) {
        String path = "file:" + docPath + currentLesson.lessonPath + "/" + filename;
        try {
            instructionsPane.setPage(path);
            // The panel is opened only when it is collapsed, meaning fewer than 100 pixels remain
            // right of the divider. A panel the user has sized wider is left alone.
            if (getWidth() - mainSplit.getDividerLocation() < 100) {
                setInstructionsVisible(true);
            }
        }
        catch (Exception ex) {
            System.out.println("Unable to display instruction page: " + path);
        }
    }


    /**
     * Shows or hides the instructions panel.
     * @param visible
     */
    void setInstructionsVisible(boolean visible) {
        if (visible) {
            // This leaves about 300 pixels for the instructions. A proportional location of 1.0
            // moves the divider fully to the right, which hides them.
            mainSplit.setDividerLocation(getWidth() - 300);
            toolbar.hideButton.setText("Hide Instructions");
        }
        else {
            mainSplit.setDividerLocation(1.0);
            toolbar.hideButton.setText("Show Instructions");
        }
    }


    /**
     * Creates the navigation view. We create it here so that it will be ready
     * when we need it.
     */
    public void initNavigationView() {
        navPane = new JEditorPane();
        navScroll = new JScrollPane();

        navPane.setContentType("text/html");
        navPane.setBackground(new Color(102, 153, 204));

        NLVMHTMLEditorKit kit = new NLVMHTMLEditorKit();
        // The index page is requested while the kit's load priority is -1. Only afterwards is it
        // set to 4, so later pages use 4.
        kit.setLoadPriority(-1);
        navPane.setEditorKit(kit);

        navPane.setEditable(false);
        navPane.addHyperlinkListener(new NavHyperlinkHandler(navPane, this));

        navScroll.setViewportView(navPane);

        getContentPane().add(navScroll, "nav");
    }


    /**
     * Displays the first (default) start page.
     * Displays the page at the specified URL.
     */
    public void displayNavigationPage(String urlPage) {
        try {
            // A null URL with a page already shown just redisplays that page. A URL equal to the
            // current one is not reloaded.
            if ((urlPage == null) && (currentNavUrl == null)) {
                navPane.setPage(indexUrl);
                ((NLVMHTMLEditorKit)navPane.getEditorKit()).setLoadPriority(4);
                currentNavUrl = indexUrl;
            }
            else if (urlPage != null) {
                if ((currentNavUrl == null) || !currentNavUrl.equals(urlPage)) {
                    navPane.setPage(urlPage);
                    currentNavUrl = new String(urlPage);
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in displayNavigationPage " + ex);
        }
        // This scrolls back to the top and switches to the "nav" card even when loading the page
        // threw.
        navPane.setCaretPosition(0);
        cardLayout.show(getContentPane(), "nav");
        setTitle(TITLE);
    }


    /**
     * Creates the lesson view. Done on demand since it is a little slow.
     */
    public void initLessonView() {
        lessonScroll = new LessonScrollPane(this);
        appPane = new AppletPane(this);
        instructionsPane = new LessonEditorPane(this);
        instructionsScroll = new JScrollPane();
        toolbar = new LessonToolbar(this);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);

        mainSplit.add(leftSplit);
        mainSplit.add(instructionsScroll);
        leftSplit.add(toolbar);
        leftSplit.add(lessonScroll);
        lessonScroll.add(appPane);
        instructionsScroll.setViewportView(instructionsPane);

        instructionsPane.setContentType("text/html");
        instructionsPane.setBackground(new Color(0xfffff0));
        instructionsPane.setEditable(false);
        instructionsPane.addHyperlinkListener(new HyperlinkHandler(instructionsPane, this));
        instructionsScroll.setPreferredSize(new Dimension(200, mainSplit.getHeight()));

        mainSplit.setOneTouchExpandable(true);

        // Sets the toolbar appearance.
        Color colorBlue = new Color(0x000080);
        Font boldFont = new Font("SansSerif", Font.BOLD, 13);
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        toolbar.setPreferredSize(new Dimension(mainSplit.getWidth(), 44));
        toolbar.setMinimumSize(new Dimension(100, 44));
        toolbar.setBackground(colorBlue);
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));

        // Add the home button
        toolbar.add(Box.createGlue());

        JButton homeButton = new JButton("Home");
        homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                instance.displayNavigationPage(null);
            }
        });
        homeButton.setFont(boldFont);
        toolbar.add(homeButton);

        //print button
        toolbar.add(Box.createHorizontalStrut(20));
        JButton printButton= new JButton("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                instance.printApplet();
            }
        });
        printButton.setFont(boldFont);
        toolbar.add(printButton);

        //save and saved configurations buttons; showLesson shows Save only where the resource can save
        toolbar.add(Box.createHorizontalStrut(20));
        toolbar.saveButton = new JButton("Save");
        toolbar.saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                instance.saveConfig();
            }
        });
        toolbar.saveButton.setFont(boldFont);
        toolbar.add(toolbar.saveButton);
        toolbar.add(Box.createHorizontalStrut(20));
        JButton configsButton = new JButton("Configs");
        configsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                instance.showConfigs();
            }
        });
        configsButton.setFont(boldFont);
        toolbar.add(configsButton);
        toolbar.add(Box.createGlue());

        // Add the activity title.
        toolbar.titleLabel = new JLabel();
        toolbar.titleLabel.setForeground(Color.white);
        toolbar.titleLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
        toolbar.add(toolbar.titleLabel);
        toolbar.add(Box.createGlue());

        // Add the instruction hide button
        toolbar.hideButton = new JButton("Hide Instructions");
        toolbar.hideButton.setFont(boldFont);
        toolbar.hideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The same 100-pixel test as showInstructionPage is used here. A pane narrower
                // than that counts as hidden, so the button reopens it; otherwise the button
                // collapses it.
                setInstructionsVisible(getWidth() - mainSplit.getDividerLocation() < 100);
            }
        });
        toolbar.add(toolbar.hideButton);
        toolbar.add(Box.createGlue());

        // This matches the toolbar's fixed 44-pixel height. A zero divider size stops the user
        // from resizing it.
        leftSplit.setDividerLocation(44);
        leftSplit.setDividerSize(0);

        // "as" is the card name used by showLesson; "nav" is the card added in initNavigationView.
        getContentPane().add(mainSplit, "as");
    }


    /**
     * Generate the name of the menu page based on the current lesson.
     */
    private String menuPage() {
        // set menu page extension
        // "1" if can_save = true, "0" otherwise
        String ext = "" + (currentLesson.activity.resource.canSave ? '1' : '0');
        // canSave true gives "menu1.html"; false gives "menu0.html".
        return "menu" + ext + ".html";
    }


    /**
     * Displays the lesson with the specified name.
     * If the specified lesson is already loaded, just displays it.
     * If not, initializes the lesson view if needed, loads the lesson into the applet pane,
     * loads the instructions page, and displays it.
     */
    private void showLesson(LessonEntry lesson, boolean showInstructions) {
        // The lesson view is built lazily, the first time a lesson is shown while no lesson is
        // current.
        if (currentLesson == null) {
            initLessonView();
        }
        // A null lesson, or one with the same id as the current lesson, only switches to the
        // lesson card without reloading the applet.
        if ((lesson == null) || ((currentLesson != null) && lesson.lessonId.equals(currentLesson.lessonId))) {
            cardLayout.show(getContentPane(), "as");
            return;
        }
        try {
            // Each time a lesson is shown, a new applet instance is created by reflection and
            // stored on the shared ResourceInfo. It replaces any applet left there by an earlier
            // lesson that used the same resource. If the class is missing or cannot be
            // instantiated, control jumps to the catch below before anything is removed or
            // reassigned, so the previous lesson stays on screen.
            Applet oldApplet = (currentLesson != null) ? currentLesson.activity.resource.applet : null;
            lesson.activity.resource.applet = (Applet)Class.forName(lesson.activity.resource.className).newInstance();
            if (lesson.activity.resource.applet instanceof MApplet) {
                ((MApplet)lesson.activity.resource.applet).setCodeBaseUrl("file:" + userDir + "classes/");

                if (lesson.activity.paramList!=null) {
                  Enumeration e=lesson.activity.paramList.elements();
                  while (e.hasMoreElements()) {
                    ParamEntry pe=(ParamEntry)e.nextElement();
                    ((MApplet)lesson.activity.resource.applet).setParameter(pe.name,pe.value);
                  }
                }

                String className = new String(lesson.activity.resource.className);
                // The resource directory comes from the class name: drop the simple class name,
                // then drop the first package segment. For example "a.b.c.Tool" gives "a.b.c",
                // then "b/c", so the URL ends in "resources/b/c/". A single-segment package
                // "a.Tool" gives "resources/a/", and a class with no package "Tool" gives
                // "resources/Tool/".
                int indx = className.lastIndexOf(".") != -1 ? className.lastIndexOf(".") : className.length();
                String resourcesDir = className.substring(0, indx);
                if (resourcesDir.indexOf(".") != -1)
                    resourcesDir = resourcesDir.substring(resourcesDir.indexOf(".") + 1).replace('.', '/');
                // All resources in one directory: "resources"
                resourcesDir = "resources/" + resourcesDir;
                ((MApplet)lesson.activity.resource.applet).setResourceUrl("file:" + userDir + resourcesDir + "/");
            }
            // A plain Applet reads the activity's parameters through its stub; its context's
            // showDocument opens the page like a web link.
            if (!(lesson.activity.resource.applet instanceof MApplet)) {
                final Vector params = lesson.activity.paramList;
                lesson.activity.resource.applet.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getAppletContext"))
                        return proxy;
                    if (method.getName().equals("isActive"))
                        return Boolean.TRUE;
                    if (method.getName().equals("getCodeBase"))
                        return new URL("file:" + userDir + "classes/");
                    if (method.getName().equals("getDocumentBase"))
                        return new URL("file:" + docPath + lesson.lessonPath + "/");
                    if (method.getName().equals("showDocument"))
                        openUrl(args[0].toString());
                    for (int i = 0; (params != null) && method.getName().equals("getParameter") && (i < params.size()); i++)
                        if (((ParamEntry)params.elementAt(i)).name.equals(args[0]))
                            return ((ParamEntry)params.elementAt(i)).value;
                    return null;
                }));
            }

            // Remove the current applet (if any).
            if (oldApplet != null) {
                // The outgoing applet was taken before the new one was stored, because a lesson
                // sharing the same resource overwrites the shared record.
                appPane.remove(oldApplet);
            }

            System.gc();
            currentLesson = lesson;

            // Set the maximum lesson window size to the size of the new applet.
            Dimension appSize = new Dimension(lesson.activity.resource.width, lesson.activity.resource.height);
            appPane.setPrefSize(appSize);
            lessonScroll.setPrefSize(appSize);

            // Install the current applet.
            appPane.started = false;
            appPane.add(lesson.activity.resource.applet);
            String page = "file:" + docPath + lesson.lessonPath + "/" + lesson.activity.page;
            try {
                instructionsPane.setPage(page);
            }
            catch (Exception ex) {
                System.out.println("Unable to display instructions page: " + page);
            }
            cardLayout.show(getContentPane(), "as");
            int divLocation = mainSplit.getDividerLocation();
            setInstructionsVisible(showInstructions);

            toolbar.titleLabel.setText(lesson.activity.title);
            toolbar.saveButton.setVisible(lesson.activity.resource.canSave);

        }
        catch (Exception ex) {
            // A lesson without an activity, or with an rid missing from resources.xml, has no class name.
            System.out.println("Unable to initialize class: " + ((lesson.activity == null) || (lesson.activity.resource == null) ? lesson.lessonId : lesson.activity.resource.className) + "\n" + ex);
        }
    }


    /**
     * Reads the lesson data from the lesson directory.
     * @param lessonId the name of the lesson
     */
    private LessonEntry readLesson(String lessonId) {
        LessonEntry lesson = new LessonEntry(lessonId);
        lesson.lessonPath = lessonId;

        // Load the activity records for this lesson.
        XmlDocument doc = new XmlDocument();
        String filename = docPath + lesson.lessonId + "/activities.xml";
        // Returns null when activities.xml cannot be loaded, and loadLesson then shows nothing. If
        // the file has no activity elements, the lesson is returned with a null activity.
        if (!doc.load("file:" + filename)) {
            System.out.println("Failed to load: " + filename + "\n" + doc.getError());
            return null;
        }

        // Read the activities; the last one read becomes the lesson's activity.
        XmlElementIterator it = doc.getRoot().getChildrenById("activity");
        while (it.hasNext()) {
            XmlElement el = it.next();
            String aid = el.getAttribute("aid");
            String rid = el.getAttribute("rid");
            String title = el.getAttribute("title");
            String page = el.getAttribute("page");
            String config = el.getAttributeOr("config",null);
            String params = el.getAttributeOr("params",null);
            ActivityItem item = new ActivityItem(aid, rid, title, page, config, params);
            // An rid missing from resources.xml leaves the activity's resource null, replacing the
            // empty default.
            item.resource = (ResourceInfo)resources.get(rid);
            if (params!=null) {
              item.paramList=loadParams(docPath + lesson.lessonPath + "/" + params);
            }
            lesson.activity = item;
            lesson.label = title;
        }

        // Read back the user's saved configurations of this lesson, newest first.
        doc = new XmlDocument();
        if (doc.load("file:" + userDataPath + lesson.lessonId + "/configs.xml")) {
            it = doc.getRoot().getChildrenById("Config");
            while (it.hasNext()) {
                XmlElement el = it.next();
                lesson.configs.addElement(new ConfigEntry(el.getAttribute("id"), null, el.getAttribute("name"), el.getAttribute("file"), null));
            }
        }
        return lesson;
    }

    Vector loadParams(String paramfile) {
      String filename = "file:"+paramfile;
      XmlDocument doc = new XmlDocument();
      if (!doc.load(filename)) {
        System.out.println("Failed to load: " + paramfile + "\n" + doc.getError());
        return null;
      }
      // Get the root element of the parameter document.
      XmlElement el = doc.getRoot();
      // Returns null when the file fails to load or has no root. A file with a root but no param
      // elements gives an empty Vector.
      if (el == null)
        return null;
      Vector ret=new Vector();
      // Add all the parameters to the list.
      XmlElementIterator it = el.getChildrenById("param");
      while (it.hasNext()) {
        el=it.next();
        ParamEntry p=new ParamEntry();
        p.name=el.getAttribute("name");
        p.value=el.getAttribute("value");
        ret.addElement(p);
      }
      return ret;
    }

    /**
     * Reads the specified lesson and displays it.
     * @param lessonId the name of the lesson
     * @param showInstructions whether to show the instructions panel
     */
    void loadLesson(String lessonId, boolean showInstructions) {

        LessonEntry lesson = readLesson(lessonId);
        if (lesson != null) {
            showLesson(lesson, showInstructions);
        }
    }


    /**
     * Saves the current configuration of the current topic.
     */
    void saveConfig() {
        SaveConfigDialog.initialize(getContentPane());
        String name = SaveConfigDialog.showDialog(getContentPane());
        if (name != null) {
            saveCurrentConfig(name);
        }
    }


    /**
     * Saves the current configuration of the current topic.
     * @param name the user specified name of the saved configuration
     */
    private void saveCurrentConfig(String name) {
        XmlAppletSaver appletSaver = XmlAppletSaver.create((MApplet)currentLesson.activity.resource.applet);
        String configXml = appletSaver.writeToString();
        try {
            // Generate a random unique file name.
            String fileName = null;
            String configId = null;
            int i = 1;
            for (; i < 5; ++i) {
                int id = new Random().nextInt();
                // The id is negated so that the file name carries no minus sign.
                if (id < 0) {
                    id *= -1;
                }
                configId = new String(new Integer(id).toString());
                fileName = "config_asid_" + currentLesson.lessonId + "_" + configId + ".xml";
                if (!new File(configDir() + fileName).exists()) {
                    break;
                }
            }

            // The counter reaches 5 only when all four random names already existed. In that case
            // nothing is recorded and no file is written.
            if (i == 5) {
                System.out.println("Unable to create a valid file name for config file.");
                return;
            }

            // Store the details.
            addConfig(configId, name, fileName);

            // Create the config file.
            writeFileCreatingDirs(configDir() + fileName, configXml);
            }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }


    /**
     * Adds the specified configuration record to the current lesson's list
     * and immediately saves all the records to a file.
     */
    private void addConfig(String id, String name, String fileName) {
        ConfigEntry config = new ConfigEntry(id, currentLesson.activity.ref, name, fileName, currentLesson.activity.params);
        // New entries go at index 0, so the list and configs.xml stay newest first.
        currentLesson.configs.insertElementAt(config, 0);
        saveConfigList();
    }


    /**
     * Deletes the specified configuration from the configuration list.
     * Configuration must belong to the current topic.
     * Deletes the configuration file.
     */
    public void deleteUserConfig(int configIndex) {
        // configIndex must be a valid index into the current lesson's configs. Vector.elementAt
        // throws for any other value, and then neither the file nor the entry is removed.
        ConfigEntry config = (ConfigEntry)currentLesson.configs.elementAt(configIndex);
        // Delete the config file.
        new File(configDir() + config.file).delete();
        // Remove it from the current list and save the config file.
        currentLesson.configs.removeElementAt(configIndex);
        saveConfigList();
    }


    /**
     * Writes the current lesson's configuration records to a file.
     * One element for each entry:
     * <ConfigList name='label'>
     *  <Config id='asid' name='config_name' file='filename' />
     *  ...
     * </ConfigList>
     */
    private void saveConfigList() {
        String filename = userDataPath + currentLesson.lessonId + "/configs.xml";
        try {
            new File(filename).getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(filename);
            PrintWriter pw = new PrintWriter(fos);
            pw.println("<?xml version='1.0'?>");
            pw.println("<ConfigList name='" + escapeAttribute(currentLesson.label) + "'>");
            Enumeration en = currentLesson.configs.elements();
            while (en.hasMoreElements()) {
                ConfigEntry config = (ConfigEntry)en.nextElement();
                pw.println(" <Config id='" + config.id + "' name='" + escapeAttribute(config.name) + "' file='" + config.file + "' />");
            }
            pw.println("</ConfigList>");
            pw.flush();
            pw.close();
            fos.close();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }


    /**
     * Escapes a value for use inside a single-quoted XML attribute.
     */
    private static String escapeAttribute(String value) {
        if (value == null)
            return null;
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again. Double quotes are left as they are because the attributes are
        // single-quoted. A null value passes through and is concatenated as "null".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }


    /**
     * Write the specified string to the target file, creating the parent directories if needed.
     */
    private void writeFileCreatingDirs(String filename, String fileText) {
        File f = new File((new File(filename)).getParent());
        if (!f.exists())
            f.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            PrintWriter os = new PrintWriter(fos);
            os.print(fileText);
            os.flush();
            os.close();
            fos.close();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }


    /**
     * Returns the path to the user's configuration directory for the current topic.
     */
    private String configDir() {
        return userDir + "users/demo/guest/config/" + currentLesson.lessonPath + "/";
    }


    /**
     * Write the specified string to the target file.
     */
    private void writeTextFile(String filename, String text) {
        try {
            FileOutputStream fos = new FileOutputStream(filename);
            PrintWriter os = new PrintWriter(fos);
            os.print(text);
            os.flush();
            os.close();
            fos.close();
        }
        catch (Exception ex) {
            System.out.println("Error writing file: " + filename + "\n" + ex);
        }
    }


    /**
     * Opens the URL in the system default browser.
     */
    void openUrl(String url) {
        try {
            BrowserLauncher.openURL(url);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }


    /**
     * Applies the specified configuration to the current applet.
     */
    private void loadConfigFile(String configFile) {
        XmlAppletLoader configLoader = XmlAppletLoader.create((MApplet)currentLesson.activity.resource.applet);
        // A null path resets the applet instead of loading a file.
        if (configFile == null)
            configLoader.reset();
        else
            configLoader.loadFromFile("file:" + configFile);
    }


    /**
     * Loads the specified configuration file into the current applet.
     * @param configName the name of the xml file relative to the lesson path.
     */
    private void loadLessonFile(String configName) {
        String configXmlPath =
            (configName == null) ?
                null :
                docPath + currentLesson.lessonPath + "/" + configName;
        loadConfigFile(configXmlPath);
    }


    /**
     * Loads the specified configuration into the current applet.
     * @param config the configuration to load
     */
    private void loadConfig(ConfigEntry config) {
        String configXmlPath =
            (config == null) ?
                null :
                configDir() + config.file;
        loadConfigFile(configXmlPath);
    }


    /**
     * Selects the specified activity.
     * If selected activity uses the "can_load" flag, loads the current activity's configuration.
     * Displays the current activity's instruction page.
     * @param activity the activity to select
     */
    private void selectActivity(ActivityItem activity) {
        if (activity == null)
            return;
        showInstructionPage(activity.page);
        // The can_load flag is read from the current lesson's resource, not from the activity
        // passed in.
        if (currentLesson.activity.resource.canLoad) {
            loadLessonFile(activity.file);
        }
    }


    /**
     * Displays the saved configurations dialog of the current lesson.
     */
    void showConfigs() {
        // With no saved configurations, a message is shown and the dialog is never opened.
        if (currentLesson.configs.size() == 0) {
            JOptionPane.showMessageDialog(getContentPane(), "There are no saved configurations.");
            return;
        }

        ConfigsDialog.initialize(this, getContentPane(), currentLesson.configs);
        ConfigEntry config = (ConfigEntry)ConfigsDialog.showDialog(getContentPane());
        if (config != null) {
            loadConfig(config);
        }
    }


    void printApplet() {
      try {
		Class printerClass;

		// The printer class is looked up by name at run time.
		if (useVm14) {
			printerClass=Class.forName("vm14.VM14Printer");
		} else {
			printerClass=Class.forName("vm11.VM11Printer");
		}
		// The printer class must have a declared constructor taking (Frame, MApplet, int, int,
		// String) and a no-argument printApplet method. The Class objects for the three reference
		// types are looked up once and cached in the static fields.
		Constructor ctor=printerClass.getDeclaredConstructor(
		  new Class[] {
		    frameClass==null?
              (frameClass=loadClass("java.awt.Frame")):
      	      frameClass,
            mattiAppletClass==null?
              (mattiAppletClass=loadClass("matti.gui.MApplet")):
              mattiAppletClass,
            Integer.TYPE,
            Integer.TYPE,
            stringClass==null?
              (stringClass=loadClass("java.lang.String")):
              stringClass
          }
        );
        Method m=printerClass.getDeclaredMethod("printApplet",new Class[] {});
        m.invoke(
      	  ctor.newInstance(
      	    new Object[] {
      	      this,
      	      currentLesson.activity.resource.applet,
              new Integer(currentLesson.activity.resource.width),
              new Integer(currentLesson.activity.resource.height),
              currentLesson.label
            }
          ),
      	  new Object[] {}
        );
      }
      catch (Throwable ex) {
        // Missing printer classes, a mismatched signature, and exceptions thrown while printing
        // all end here and are only printed.
        System.out.println(ex);
      }
	}


  /**
     * Loads the resource information from doc/resources.xml.
     */
    private void loadResources() {
        String filename = "file:" + docPath + "resources.xml";
        XmlDocument doc = new XmlDocument();
        if (!doc.load(filename)) {
            System.out.println("Failed to load: " + filename + "\n" + doc.getError());
            return;
        }

        int count = 0;
        XmlElement root = doc.getRoot();
        XmlElementIterator it = root.getChildrenNamed("resource");
        while (it.hasNext()) {
            XmlElement el = it.next();
            String rid = el.getAttribute("rid");
            String className = el.getAttribute("class");
            boolean canLoad = "true".equals(el.getAttribute("can_load"));
            boolean canSave = "true".equals(el.getAttribute("can_save"));
            // A missing or non-numeric width or height throws NumberFormatException. This ends the
            // loop, so later resources are not read, and the exception reaches the catch in main.
            int width = Integer.parseInt(el.getAttribute("width"));
            int height = Integer.parseInt(el.getAttribute("height"));
            // A repeated rid replaces the earlier entry. can_load and can_save are true only for
            // the exact text "true".
            resources.put(rid, new ResourceInfo(rid, className, canLoad, canSave, width, height));
        }
    }


  /**
  * Writes the HTML contained in the specified JEditorPane to the console.
  */
  void dumpHtml(JEditorPane pane) {
      try {
          // A pane whose document is not an HTMLDocument fails with ClassCastException, which is
          // printed by the catch below.
          AbstractDocument doc = (HTMLDocument)pane.getDocument();
          StringWriter wr = new StringWriter();
          pane.getEditorKit().write(wr, doc, 0, doc.getLength());
          System.out.println(wr.toString());
      }
      catch (Exception ex) {
          System.out.println("outputHTML-failed " + ex);
      }
  }


  private void dumpStyleSheet(StyleSheet styleSheet) {
    System.out.println("-------------StyleSheet---------------");
    Style style;
    Enumeration en = styleSheet.getStyleNames();
    while (en.hasMoreElements()) {
        style = styleSheet.getStyle((String)en.nextElement());
        System.out.println(style.toString());
    }
  }

    /**
     * Holds a lesson entry.
     */
    class LessonEntry {

        /**
         * The identifier of the lesson.
         */
        String lessonId;

        /**
         * The display label of the lesson.
         */
        String label;

        /**
         * The path of the lesson relative to the doc directory.
         */
        String lessonPath;

        /**
         * The activity information record.
         */
        ActivityItem activity;

        /**
         * The user's saved configurations of this lesson.
         */
        Vector configs = new Vector();

        /**
         * This is the "note" field of the config list.
         */
        String note;

        public LessonEntry(String lessonId) {
            this.lessonId = new String(lessonId);
        }
    }


    /**
     * Information for a single lesson activity.
     */
    class ActivityItem extends ConfigEntry {

     /**
      * The name to display in this lesson activity item group.
      */
      String title;
      /**
       * The html file name.
       */
      String page;

      /**
       * The resource information record.
       */
      ResourceInfo resource = new ResourceInfo();

      /**
       * The activity's aid, rid and config attributes become the inherited id, ref and file; the
       * inherited name is always null.
       */
      public ActivityItem(String aid, String ref, String title, String page, String file, String params) {
          super(aid, ref, null, file, params);
          this.title = title;
          this.page = page;
      }
    }


    /**
     * Holds the names and file names of the configuration information saved by the user.
     */
    class ConfigEntry {
        /**
         * The identifier of this configuration.
         */
        String id;

        /**
         * The resource identifier for this configuration.
         */
        String ref;

        /**
         * The name of this configuration.
         */
        String name;

        /**
         * The file name where the config data is saved.
         */
        String file;

        /**
         * The parameter file for this configuration.
         */
        String params;

        /**
         * The parameter value list for this configuration.
         */
        Vector paramList;

        public ConfigEntry(String id, String ref, String name, String file, String params) {
            this.id = id; this.ref = ref;
            this.name = name;
            this.file = file; this.params = params;
        }

        /**
         * Returns the configuration name.
         */
        public String toString() {
            // For an ActivityItem this returns null, since its name is never set.
            return name;
        }
    }


    /**
     * Contains all the information about an available lesson resource
     * as defined in the resources.xml file.
     */
    class ResourceInfo {
        String rid;
        String className;
        int width;
        int height;
        boolean canLoad;
        boolean canSave;
        /**
         * This holds the live applet instance created by showLesson; it is null until that lesson
         * is shown.
         */
        Applet applet;

        public ResourceInfo() {}
        public ResourceInfo(String rid, String className,
                boolean canLoad,
                boolean canSave,
                int width, int height) {
            this.rid = rid;
            this.className = className;
            this.canLoad = canLoad;
            this.canSave = canSave;
            this.width = width;
            this.height = height;
        }
    }

    class ParamEntry {
      String name;
      String value;
    }


    /**
     * The container where we place the current lesson's applet.
     */
    static class AppletPane extends Container {
        boolean started;
        // on-demand copy
        Image bg;
        Rectangle tile;
        private Dimension prefSize;
        private final TalroVik owner;

        AppletPane(TalroVik owner) {
            super();
            this.owner = owner;
            started = false;
            prefSize = new Dimension(600, 400);
        }

        public void setPrefSize(Dimension prefSize) {
            this.prefSize = prefSize;
        }

        public Dimension getPreferredSize() {
            return prefSize;
        }

        public Dimension getMinimumSize() {
            return new Dimension(0, 0);
        }

        public void paint(Graphics g) {
            // draw gray tile
            try {
                if (bg == null) {
                    // The tile image is created on the first paint and reused afterwards. The
                    // MediaTracker wait makes sure its width and height are known before they are
                    // used as the tile step below.
                    bg = Toolkit.getDefaultToolkit().createImage((ImageProducer)new URL("file:" + navPath + "/images/graytexture.gif").getContent());
                    MediaTracker mt = new MediaTracker(this);
                    mt.addImage(bg, 0);
                    try {
                        mt.waitForAll();
                    }
                    catch (InterruptedException ex) {
                    }
                    tile = new Rectangle(0, 0, bg.getWidth(this), bg.getHeight(this));
                }

                Rectangle r = getBounds();
                // The tile rectangle is reused on every paint, so both coordinates are reset
                // before the rows and columns are walked.
                tile.y = 0;
                while (tile.y < r.height) {
                    tile.x = 0;
                    while (tile.x < r.width) {
                        g.drawImage(bg, tile.x, tile.y, tile.width, tile.height, this);
                        tile.x += tile.width;
                    }
                    tile.y += tile.height;
                }
            }
            catch (Exception ex) {
                System.out.println("Exception caught in VMPane.paintComponent " + ex);
            }

            // Delay starting the applet until it is visible.
            if (!started && (owner.currentLesson != null) && (owner.currentLesson.activity.resource != null)) {
                if (owner.currentLesson.activity.resource.applet instanceof MApplet) {
                    ((MApplet)owner.currentLesson.activity.resource.applet).setAppletMode(false);
                }
                // init() runs once per installed applet, on the first paint after showLesson reset
                // the flag. The activity's config file is applied only after init(), so it loads
                // into an initialized applet.
                owner.currentLesson.activity.resource.applet.init();
                started = true;

                if (owner.currentLesson.activity.file != null) {
                  owner.loadLessonFile(owner.currentLesson.activity.file);
                }
            }
        }

        public void doLayout() {
            super.doLayout();

            // Center the applet horizontally.
            if ((owner.currentLesson != null) && (owner.currentLesson.activity.resource.applet != null)) {
                int divLocation = owner.mainSplit.getDividerLocation() - 6;
                int h = getSize().height;
                // The applet is centred within the left pane, taken as six pixels less than the
                // divider location. For example, a divider at 806 and an applet 600 wide give (800
                // - 600) / 2 = 100. When the applet is wider than the pane, x is clamped to 0.
                int x = Math.max(0, (divLocation - owner.currentLesson.activity.resource.width) / 2);
                owner.currentLesson.activity.resource.applet.setBounds(x, 30,
                        owner.currentLesson.activity.resource.width - getLocation().x,
                        owner.currentLesson.activity.resource.height - getLocation().y);
                owner.currentLesson.activity.resource.applet.validate();
            }
        }
    }


    /**
     * The scroller for the currently active applet.
     */
    static class LessonScrollPane extends ScrollPane {
        private Dimension minSize;
        private Dimension prefSize;
        private final TalroVik owner;

        LessonScrollPane(TalroVik owner) {
            this.owner = owner;
            minSize = new Dimension(100, 0);
            prefSize = new Dimension(600, 400);
        }

        /**
         * The toolbar above is 44 pixels high with a zero-size divider, so the scroller is pinned
         * at y = 45. Calls with y of 10 or less are dropped entirely, leaving the previous bounds
         * in place.
         */
        public void setBounds(int x, int y, int width, int height) {
            // Ignores positions near the top and keeps the scroller below the toolbar.
            if (y > 10)
                super.setBounds(x, 45, width, height);
        }

        public void setPrefSize(Dimension prefSize) {
            this.prefSize = prefSize;
        }

        public Dimension getPreferredSize() {
            return prefSize;
        }

        public Dimension getMinimumSize() {
            return minSize;
        }
    }


    class MouseExitHandler implements MouseListener {
        private JEditorPane editorPane;

        public MouseExitHandler(JEditorPane pane) {
            editorPane = pane;
        }

        public void mouseClicked(MouseEvent e) {
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
            // Leaving the pane sends listeners a hyperlink EXITED event whose URL is null.
            HyperlinkEvent ev = new HyperlinkEvent(this, HyperlinkEvent.EventType.EXITED, null);
            editorPane.fireHyperlinkUpdate(ev);
        }
        public void mousePressed(MouseEvent e) {
        }
        public void mouseReleased(MouseEvent e) {
        }
    }


    /**
     * The panel at the top of the lesson view containing page navigation buttons and the page title.
     */
    static class LessonToolbar extends JPanel {
        public JButton hideButton;
        public JButton saveButton;
        public JLabel titleLabel;
        private final TalroVik owner;

        LessonToolbar(TalroVik owner) {
            this.owner = owner;
        }

        /**
         * Keeps the toolbar from collapsing when the split pane lays it out at a near-zero height.
         */
        public void setBounds(int x, int y, int width, int height) {
            // Ignores bounds with a height of 10 or less.
            if (height > 10)
                super.setBounds(x, y, width, height);
        }
    }


    /**
     * The editor pane for the instructions page of the current lesson.
     */
    static class LessonEditorPane extends JEditorPane {
        private final TalroVik owner;

        LessonEditorPane(TalroVik owner) {
            super();
            this.owner = owner;
        }

        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            // When the instructions pane is within 100 pixels of the full frame width, the applet
            // scroller's width is forced to 0.
            if (TalroVik.instance.getWidth() - width < 100) {
                owner.lessonScroll.setSize(0, owner.lessonScroll.getSize().height);
            }
        }
    }


    /**
     * Adapter to close the program when the user closes the window.
     */
    static class WindowCloser extends WindowAdapter {
        private final TalroVik owner;

        WindowCloser(TalroVik owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent we) {
            // Closing the window exits the JVM immediately with status 0, without saving anything.
            System.exit(0);
        }
    }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      // This turns the checked lookup failure into an Error, which can be thrown from inside the
      // expression that builds the constructor signature.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
