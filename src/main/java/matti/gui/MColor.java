/*
 * Holds an immutable red, green and blue triple, converts it to and from AWT Color, and names the
 * colours the components and applets draw with. Many constants share the same components under
 * different names, and each is its own object with equals not overridden, so colours are compared
 * with isSame, not ==. Components are not range checked when built; toColor is where AWT's Color
 * constructor rejects a value outside 0 to 255. shaded goes through toColor and Color.darker and
 * back, giving a new MColor.
 */
package matti.gui;

import java.awt.Color;

/**
 * A colour. The named constants are the colours the components and applets draw with.
 */
public class MColor {
	// Plain colours
	public static final MColor BLACK = new MColor(0, 0, 0);
	/**
	 * WHITE shares its components with HIGHLIGHT, lightColor, defaultColor, FILL, PAPER and
	 * FOREGROUND among others, so isSame reports them as one colour.
	 */
	public static final MColor WHITE = new MColor(255, 255, 255);
	/**
	 * GRAY, GRAY_COLOR, SHADOW and NEUTRAL_COLOUR all hold 128, 128, 128.
	 */
	public static final MColor GRAY = new MColor(128, 128, 128);
	public static final MColor LIGHT_GRAY = new MColor(192, 192, 192);
	public static final MColor DARK_GRAY = new MColor(64, 64, 64);
	public static final MColor RED = new MColor(255, 0, 0);
	/**
	 * GREEN uses 192 for its green component, not 255; TERTIARY, COLOR_3, MATCH and CORRECT_COLOR
	 * repeat it.
	 */
	public static final MColor GREEN = new MColor(0, 192, 0);
	public static final MColor BLUE = new MColor(0, 0, 255);
	public static final MColor CYAN = new MColor(0, 255, 255);
	public static final MColor MAGENTA = new MColor(255, 0, 255);
	public static final MColor YELLOW = new MColor(255, 255, 0);
	/**
	 * ORANGE and WARNING hold the same components.
	 */
	public static final MColor ORANGE = new MColor(255, 165, 0);
	public static final MColor PINK = new MColor(255, 175, 175);
	public static final MColor PURPLE = new MColor(128, 0, 128);
	/**
	 * BROWN and DIRT_COLOR hold the same components.
	 */
	public static final MColor BROWN = new MColor(139, 69, 19);
	public static final MColor NAVY = new MColor(0, 0, 128);
	public static final MColor MAROON = new MColor(128, 0, 0);
	public static final MColor OLIVE = new MColor(128, 128, 0);
	public static final MColor TEAL = new MColor(0, 128, 128);
	public static final MColor LIGHT_BLUE = new MColor(173, 216, 230);
	public static final MColor LIGHT_YELLOW = new MColor(255, 255, 224);
	public static final MColor DARK_GREEN = new MColor(0, 100, 0);
	public static final MColor OFFWHITE = new MColor(250, 250, 240);
	public static final MColor ENGINEER_GREEN = new MColor(220, 240, 210);
	public static final MColor STEEL = new MColor(70, 130, 180);
	/**
	 * BACKGROUND_GRAY matches CONTROL, FACE, BACKGROUND, BACKGROUND_COLOR, BACK_COLOR,
	 * APPLET_BACKGROUND and LABEL_COLOR, all 204 in each component.
	 */
	public static final MColor BACKGROUND_GRAY = new MColor(204, 204, 204);
	public static final MColor GRAY_COLOR = new MColor(128, 128, 128);

	// Parts of controls and their states
	public static final MColor CONTROL = new MColor(204, 204, 204);
	public static final MColor FACE = new MColor(204, 204, 204);
	public static final MColor HIGHLIGHT = new MColor(255, 255, 255);
	public static final MColor SHADOW = new MColor(128, 128, 128);
	public static final MColor DARK_SHADOW = new MColor(64, 64, 64);
	/**
	 * DARK and DARK_COLOR hold the same 51, 51, 51.
	 */
	public static final MColor DARK = new MColor(51, 51, 51);
	public static final MColor DARK_COLOR = new MColor(51, 51, 51);
	public static final MColor LIGHT = new MColor(230, 230, 230);
	public static final MColor MUTED = new MColor(153, 153, 153);
	public static final MColor DISABLED = new MColor(160, 160, 160);
	public static final MColor INACTIVE = new MColor(170, 170, 170);
	public static final MColor ACTIVE = new MColor(255, 255, 153);
	public static final MColor HOVER = new MColor(255, 204, 0);
	public static final MColor SELECTION = new MColor(51, 102, 204);
	/**
	 * MARKED matches ACCENT and ACCENT_COLOR.
	 */
	public static final MColor MARKED = new MColor(255, 102, 0);
	public static final MColor MARKER = new MColor(204, 0, 0);
	public static final MColor MARK_COLOR = new MColor(255, 0, 0);
	/**
	 * The lower-case names are constants like the rest: lightColor and defaultColor are white,
	 * midColor matches DISABLED and darkColor matches DARK_GRAY and DARK_SHADOW.
	 */
	public static final MColor lightColor = new MColor(255, 255, 255);
	public static final MColor midColor = new MColor(160, 160, 160);
	public static final MColor darkColor = new MColor(64, 64, 64);
	public static final MColor defaultColor = new MColor(255, 255, 255);

	// Lines and text
	public static final MColor DEFAULT = new MColor(0, 0, 0);
	/**
	 * From DEFAULT to RESULT_TEXT the colours are black except DEFAULT_FILL (white), LABEL_COLOR
	 * (204 in each component), PANEL_TEXT (240 in each) and HEADLINE, TITLE, MESSAGE and
	 * RESULT_TEXT, which have only a blue component.
	 */
	public static final MColor DEFAULT_COLOUR = new MColor(0, 0, 0);
	public static final MColor DEFAULT_FILL = new MColor(255, 255, 255);
	public static final MColor DEFAULT_LINE = new MColor(0, 0, 0);
	public static final MColor DEFAULT_STYLE = new MColor(0, 0, 0);
	public static final MColor PLAIN = new MColor(0, 0, 0);
	public static final MColor PLAIN_STYLE = new MColor(0, 0, 0);
	public static final MColor NORMAL = new MColor(0, 0, 0);
	public static final MColor CENTER = new MColor(0, 0, 0);
	public static final MColor INK = new MColor(0, 0, 0);
	public static final MColor INK_COLOR = new MColor(0, 0, 0);
	public static final MColor TEXT = new MColor(0, 0, 0);
	public static final MColor TEXT_COLOR = new MColor(0, 0, 0);
	public static final MColor text = new MColor(0, 0, 0);
	public static final MColor LABEL = new MColor(0, 0, 0);
	public static final MColor LABEL_COLOR = new MColor(204, 204, 204);
	public static final MColor DARK_TEXT_COLOR = new MColor(0, 0, 0);
	public static final MColor FIELD_TEXT = new MColor(0, 0, 0);
	public static final MColor PANEL_TEXT = new MColor(240, 240, 240);
	public static final MColor STATUS_TEXT = new MColor(0, 0, 0);
	public static final MColor HEADLINE = new MColor(0, 0, 102);
	/**
	 * TITLE holds the same components as NAVY.
	 */
	public static final MColor TITLE = new MColor(0, 0, 128);
	public static final MColor MESSAGE = new MColor(0, 0, 153);
	public static final MColor RESULT_TEXT = new MColor(0, 0, 160);
	public static final MColor LINE = new MColor(0, 0, 0);
	public static final MColor OUTLINE = new MColor(0, 0, 0);
	public static final MColor outline = new MColor(0, 0, 0);
	public static final MColor EDGE = new MColor(0, 0, 0);
	public static final MColor RIM = new MColor(32, 32, 32);
	public static final MColor AXIS = new MColor(0, 0, 0);
	public static final MColor CURVE = new MColor(0, 0, 204);
	public static final MColor PATH = new MColor(0, 102, 204);
	public static final MColor POINT = new MColor(204, 0, 0);
	public static final MColor ARROW = new MColor(0, 0, 0);
	public static final MColor ARROW_BODY = new MColor(0, 0, 0);
	public static final MColor ARROW_HEAD = new MColor(0, 0, 0);
	public static final MColor GROUP_OUTLINE = new MColor(102, 102, 102);
	public static final MColor AREA_OUTLINE = new MColor(0, 0, 153);
	/**
	 * ALT_AREA_OUTLINE is AREA_OUTLINE with red and blue swapped, as ALT_AREA_FILL is to
	 * AREA_FILL.
	 */
	public static final MColor ALT_AREA_OUTLINE = new MColor(153, 0, 0);
	/**
	 * GRID holds the same components as LIGHT_GRAY.
	 */
	public static final MColor GRID = new MColor(192, 192, 192);
	public static final MColor TRACK = new MColor(153, 153, 153);

	// Fills and backgrounds
	public static final MColor FILL = new MColor(255, 255, 255);
	public static final MColor FILL_COLOR = new MColor(255, 255, 255);
	public static final MColor FIELD_FILL = new MColor(255, 255, 255);
	public static final MColor PANEL_FILL = new MColor(230, 230, 230);
	public static final MColor PAPER = new MColor(255, 255, 255);
	public static final MColor CANVAS_COLOR = new MColor(255, 255, 255);
	public static final MColor BACKDROP = new MColor(240, 240, 240);
	/**
	 * BACKGROUND is MApplet's starting applet colour, which its getForegroundColor returns until
	 * setBackgroundColor replaces it.
	 */
	public static final MColor BACKGROUND = new MColor(204, 204, 204);
	public static final MColor BACKGROUND_COLOR = new MColor(204, 204, 204);
	public static final MColor BACK_COLOR = new MColor(204, 204, 204);
	public static final MColor APPLET_BACKGROUND = new MColor(204, 204, 204);
	public static final MColor PANEL = new MColor(220, 220, 220);
	public static final MColor PANEL_FOREGROUND = new MColor(220, 220, 220);
	public static final MColor FOREGROUND = new MColor(255, 255, 255);
	public static final MColor FOREGROUND_COLOR = new MColor(255, 255, 255);
	public static final MColor CHART_FOREGROUND = new MColor(255, 255, 255);
	public static final MColor EDITOR_FOREGROUND_COLOR = new MColor(255, 255, 255);
	public static final MColor RESULT_FOREGROUND = new MColor(255, 255, 204);
	/**
	 * BOARD uses 128 for green, darker than GREEN's 192.
	 */
	public static final MColor BOARD = new MColor(0, 128, 0);
	public static final MColor BOX = new MColor(204, 153, 102);
	public static final MColor CELL = new MColor(102, 153, 204);
	public static final MColor BUTTON = new MColor(0, 0, 0);
	public static final MColor BASE = new MColor(230, 230, 230);
	public static final MColor BASE_COLOR = new MColor(230, 230, 230);
	public static final MColor AREA_FILL = new MColor(153, 153, 255);
	public static final MColor ALT_AREA_FILL = new MColor(255, 153, 153);
	public static final MColor SHADE = new MColor(180, 180, 180);
	public static final MColor TINT = new MColor(230, 240, 255);
	public static final MColor PALE = new MColor(240, 240, 200);

	// Theme colours
	public static final MColor ACCENT = new MColor(255, 102, 0);
	public static final MColor ACCENT_COLOR = new MColor(255, 102, 0);
	/**
	 * PRIMARY to QUATERNARY and COLOR_1 to COLOR_4 hold the same four colours in the same order:
	 * red, blue, the 192 green and yellow.
	 */
	public static final MColor PRIMARY = new MColor(255, 0, 0);
	public static final MColor SECONDARY = new MColor(0, 0, 255);
	public static final MColor TERTIARY = new MColor(0, 192, 0);
	public static final MColor QUATERNARY = new MColor(255, 255, 0);
	public static final MColor COLOR_1 = new MColor(255, 0, 0);
	public static final MColor COLOR_2 = new MColor(0, 0, 255);
	public static final MColor COLOR_3 = new MColor(0, 192, 0);
	public static final MColor COLOR_4 = new MColor(255, 255, 0);
	/**
	 * FIRST_SERIES and SECOND_SERIES are blue then red, the reverse of COLOR_1 and COLOR_2;
	 * PLOT_COLOR matches FIRST_SERIES.
	 */
	public static final MColor FIRST_SERIES = new MColor(0, 0, 255);
	public static final MColor SECOND_SERIES = new MColor(255, 0, 0);
	public static final MColor HIGHLIGHT_COLOR = new MColor(255, 255, 0);
	public static final MColor SELECTED_COLOUR = new MColor(255, 255, 0);
	public static final MColor NEUTRAL_COLOUR = new MColor(128, 128, 128);
	/**
	 * CONTRAST, BRIGHT, HIGHLIGHT_COLOR and SELECTED_COLOUR all hold the components of YELLOW.
	 */
	public static final MColor CONTRAST = new MColor(255, 255, 0);
	public static final MColor BRIGHT = new MColor(255, 255, 0);
	public static final MColor VIVID = new MColor(255, 0, 204);
	public static final MColor DEEP = new MColor(0, 0, 102);
	public static final MColor WARM = new MColor(255, 153, 51);
	public static final MColor COOL = new MColor(51, 153, 255);
	public static final MColor TONE = new MColor(153, 153, 204);
	public static final MColor PLOT_COLOR = new MColor(0, 0, 255);
	public static final MColor MATCH = new MColor(0, 192, 0);
	public static final MColor CORRECT_COLOR = new MColor(0, 192, 0);
	public static final MColor WRONG_COLOR = new MColor(255, 0, 0);
	/**
	 * ERROR, ALERT and WRONG_COLOR hold the components of RED.
	 */
	public static final MColor ERROR = new MColor(255, 0, 0);
	public static final MColor ALERT = new MColor(255, 0, 0);
	public static final MColor WARNING = new MColor(255, 165, 0);
	public static final MColor DIRT_COLOR = new MColor(139, 69, 19);

	// Liquids
	public static final MColor LIQUID_TOP_1 = new MColor(153, 204, 255);
	public static final MColor LIQUID_TOP_2 = new MColor(153, 255, 153);
	public static final MColor LIQUID_TOP_3 = new MColor(255, 153, 153);
	public static final MColor LIQUID_TOP_4 = new MColor(255, 255, 153);
	public static final MColor LIQUID_TOP_5 = new MColor(204, 153, 255);
	public static final MColor LIQUID_TOP_6 = new MColor(255, 204, 153);
	/**
	 * Each component of LIQUID_TOP_n is at least that of LIQUID_BODY_n, so in every pair with the
	 * same n the top is the lighter colour; the first pair, 153, 204, 255 over 51, 102, 255,
	 * lightens only red and green.
	 */
	public static final MColor LIQUID_BODY_1 = new MColor(51, 102, 255);
	public static final MColor LIQUID_BODY_2 = new MColor(0, 204, 0);
	public static final MColor LIQUID_BODY_3 = new MColor(255, 51, 51);
	public static final MColor LIQUID_BODY_4 = new MColor(255, 204, 0);
	public static final MColor LIQUID_BODY_5 = new MColor(153, 51, 204);
	public static final MColor LIQUID_BODY_6 = new MColor(255, 153, 51);

	/**
	 * Kept as given, with no clamping; the fields are final and have no setters, so an instance
	 * never changes once built and constants can be shared.
	 */
	private final int red, green, blue;

	/**
	 * No range check here: new MColor(300, 0, 0) is accepted and only toColor throws, since AWT's
	 * Color rejects components outside 0 to 255.
	 */
	public MColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Keeps only red, green and blue, so any alpha in color is dropped; a null color throws
	 * NullPointerException.
	 */
	public MColor(Color color) {
		this(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Builds a separate object with the same components, so isSame is true while == is false.
	 */
	public MColor(MColor anchor) {
		this(anchor.red, anchor.green, anchor.blue);
	}

	/**
	 * A new opaque Color on every call; a component outside 0 to 255 fails here with
	 * IllegalArgumentException.
	 */
	public Color toColor() {
		return new Color(red, green, blue);
	}

	/** True when both are the same colour. */
	public boolean isSame(MColor other) {
		// Compares components, not identity: GRAY.isSame(SHADOW) is true though GRAY == SHADOW is
		// false. A null other throws NullPointerException.
		return red == other.red && green == other.green && blue == other.blue;
	}

	/** A darker shade of this colour. */
	public MColor shaded() {
		// Color.darker scales each component by 0.7 and truncates, so BACKGROUND's 204 becomes 142
		// and black stays black; the result is a new MColor and this one is unchanged.
		return new MColor(toColor().darker());
	}
}
