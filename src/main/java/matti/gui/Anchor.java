package matti.gui;

import java.awt.Color;

/**
 * A colour. The named constants are the colours the components and applets draw with.
 */
public class Anchor {
	// Plain colours
	public static final Anchor BLACK = new Anchor(0, 0, 0);
	public static final Anchor WHITE = new Anchor(255, 255, 255);
	public static final Anchor GRAY = new Anchor(128, 128, 128);
	public static final Anchor LIGHT_GRAY = new Anchor(192, 192, 192);
	public static final Anchor DARK_GRAY = new Anchor(64, 64, 64);
	public static final Anchor RED = new Anchor(255, 0, 0);
	public static final Anchor GREEN = new Anchor(0, 192, 0);
	public static final Anchor BLUE = new Anchor(0, 0, 255);
	public static final Anchor CYAN = new Anchor(0, 255, 255);
	public static final Anchor MAGENTA = new Anchor(255, 0, 255);
	public static final Anchor YELLOW = new Anchor(255, 255, 0);
	public static final Anchor ORANGE = new Anchor(255, 165, 0);
	public static final Anchor PINK = new Anchor(255, 175, 175);
	public static final Anchor PURPLE = new Anchor(128, 0, 128);
	public static final Anchor BROWN = new Anchor(139, 69, 19);
	public static final Anchor NAVY = new Anchor(0, 0, 128);
	public static final Anchor MAROON = new Anchor(128, 0, 0);
	public static final Anchor OLIVE = new Anchor(128, 128, 0);
	public static final Anchor TEAL = new Anchor(0, 128, 128);
	public static final Anchor LIGHT_BLUE = new Anchor(173, 216, 230);
	public static final Anchor LIGHT_YELLOW = new Anchor(255, 255, 224);
	public static final Anchor DARK_GREEN = new Anchor(0, 100, 0);
	public static final Anchor OFFWHITE = new Anchor(250, 250, 240);
	public static final Anchor ENGINEER_GREEN = new Anchor(220, 240, 210);
	public static final Anchor STEEL = new Anchor(70, 130, 180);
	public static final Anchor BACKGROUND_GRAY = new Anchor(204, 204, 204);
	public static final Anchor GRAY_COLOR = new Anchor(128, 128, 128);

	// Parts of controls and their states
	public static final Anchor CONTROL = new Anchor(204, 204, 204);
	public static final Anchor FACE = new Anchor(204, 204, 204);
	public static final Anchor HIGHLIGHT = new Anchor(255, 255, 255);
	public static final Anchor SHADOW = new Anchor(128, 128, 128);
	public static final Anchor DARK_SHADOW = new Anchor(64, 64, 64);
	public static final Anchor DARK = new Anchor(51, 51, 51);
	public static final Anchor DARK_COLOR = new Anchor(51, 51, 51);
	public static final Anchor LIGHT = new Anchor(230, 230, 230);
	public static final Anchor MUTED = new Anchor(153, 153, 153);
	public static final Anchor DISABLED = new Anchor(160, 160, 160);
	public static final Anchor INACTIVE = new Anchor(170, 170, 170);
	public static final Anchor ACTIVE = new Anchor(255, 255, 153);
	public static final Anchor HOVER = new Anchor(255, 204, 0);
	public static final Anchor SELECTION = new Anchor(51, 102, 204);
	public static final Anchor MARKED = new Anchor(255, 102, 0);
	public static final Anchor MARKER = new Anchor(204, 0, 0);
	public static final Anchor MARK_COLOR = new Anchor(255, 0, 0);
	public static final Anchor lightColor = new Anchor(255, 255, 255);
	public static final Anchor midColor = new Anchor(160, 160, 160);
	public static final Anchor darkColor = new Anchor(64, 64, 64);
	public static final Anchor defaultColor = new Anchor(255, 255, 255);

	// Lines and text
	public static final Anchor DEFAULT = new Anchor(0, 0, 0);
	public static final Anchor DEFAULT_COLOUR = new Anchor(0, 0, 0);
	public static final Anchor DEFAULT_FILL = new Anchor(255, 255, 255);
	public static final Anchor DEFAULT_LINE = new Anchor(0, 0, 0);
	public static final Anchor DEFAULT_STYLE = new Anchor(0, 0, 0);
	public static final Anchor PLAIN = new Anchor(0, 0, 0);
	public static final Anchor PLAIN_STYLE = new Anchor(0, 0, 0);
	public static final Anchor NORMAL = new Anchor(0, 0, 0);
	public static final Anchor CENTER = new Anchor(0, 0, 0);
	public static final Anchor INK = new Anchor(0, 0, 0);
	public static final Anchor INK_COLOR = new Anchor(0, 0, 0);
	public static final Anchor TEXT = new Anchor(0, 0, 0);
	public static final Anchor TEXT_COLOR = new Anchor(0, 0, 0);
	public static final Anchor text = new Anchor(0, 0, 0);
	public static final Anchor LABEL = new Anchor(0, 0, 0);
	public static final Anchor LABEL_COLOR = new Anchor(204, 204, 204);
	public static final Anchor DARK_TEXT_COLOR = new Anchor(0, 0, 0);
	public static final Anchor FIELD_TEXT = new Anchor(0, 0, 0);
	public static final Anchor PANEL_TEXT = new Anchor(240, 240, 240);
	public static final Anchor STATUS_TEXT = new Anchor(0, 0, 0);
	public static final Anchor HEADLINE = new Anchor(0, 0, 102);
	public static final Anchor TITLE = new Anchor(0, 0, 128);
	public static final Anchor MESSAGE = new Anchor(0, 0, 153);
	public static final Anchor RESULT_TEXT = new Anchor(0, 0, 160);
	public static final Anchor LINE = new Anchor(0, 0, 0);
	public static final Anchor OUTLINE = new Anchor(0, 0, 0);
	public static final Anchor outline = new Anchor(0, 0, 0);
	public static final Anchor EDGE = new Anchor(0, 0, 0);
	public static final Anchor RIM = new Anchor(32, 32, 32);
	public static final Anchor AXIS = new Anchor(0, 0, 0);
	public static final Anchor CURVE = new Anchor(0, 0, 204);
	public static final Anchor PATH = new Anchor(0, 102, 204);
	public static final Anchor POINT = new Anchor(204, 0, 0);
	public static final Anchor ARROW = new Anchor(0, 0, 0);
	public static final Anchor ARROW_BODY = new Anchor(0, 0, 0);
	public static final Anchor ARROW_HEAD = new Anchor(0, 0, 0);
	public static final Anchor GROUP_OUTLINE = new Anchor(102, 102, 102);
	public static final Anchor AREA_OUTLINE = new Anchor(0, 0, 153);
	public static final Anchor ALT_AREA_OUTLINE = new Anchor(153, 0, 0);
	public static final Anchor GRID = new Anchor(192, 192, 192);
	public static final Anchor TRACK = new Anchor(153, 153, 153);

	// Fills and backgrounds
	public static final Anchor FILL = new Anchor(255, 255, 255);
	public static final Anchor FILL_COLOR = new Anchor(255, 255, 255);
	public static final Anchor FIELD_FILL = new Anchor(255, 255, 255);
	public static final Anchor PANEL_FILL = new Anchor(230, 230, 230);
	public static final Anchor PAPER = new Anchor(255, 255, 255);
	public static final Anchor CANVAS_COLOR = new Anchor(255, 255, 255);
	public static final Anchor BACKDROP = new Anchor(240, 240, 240);
	public static final Anchor BACKGROUND = new Anchor(204, 204, 204);
	public static final Anchor BACKGROUND_COLOR = new Anchor(204, 204, 204);
	public static final Anchor BACK_COLOR = new Anchor(204, 204, 204);
	public static final Anchor APPLET_BACKGROUND = new Anchor(204, 204, 204);
	public static final Anchor PANEL = new Anchor(220, 220, 220);
	public static final Anchor PANEL_FOREGROUND = new Anchor(220, 220, 220);
	public static final Anchor FOREGROUND = new Anchor(255, 255, 255);
	public static final Anchor FOREGROUND_COLOR = new Anchor(255, 255, 255);
	public static final Anchor CHART_FOREGROUND = new Anchor(255, 255, 255);
	public static final Anchor EDITOR_FOREGROUND_COLOR = new Anchor(255, 255, 255);
	public static final Anchor RESULT_FOREGROUND = new Anchor(255, 255, 204);
	public static final Anchor BOARD = new Anchor(0, 128, 0);
	public static final Anchor BOX = new Anchor(204, 153, 102);
	public static final Anchor CELL = new Anchor(102, 153, 204);
	public static final Anchor BUTTON = new Anchor(0, 0, 0);
	public static final Anchor BASE = new Anchor(230, 230, 230);
	public static final Anchor BASE_COLOR = new Anchor(230, 230, 230);
	public static final Anchor AREA_FILL = new Anchor(153, 153, 255);
	public static final Anchor ALT_AREA_FILL = new Anchor(255, 153, 153);
	public static final Anchor SHADE = new Anchor(180, 180, 180);
	public static final Anchor TINT = new Anchor(230, 240, 255);
	public static final Anchor PALE = new Anchor(240, 240, 200);

	// Theme colours
	public static final Anchor ACCENT = new Anchor(255, 102, 0);
	public static final Anchor ACCENT_COLOR = new Anchor(255, 102, 0);
	public static final Anchor PRIMARY = new Anchor(255, 0, 0);
	public static final Anchor SECONDARY = new Anchor(0, 0, 255);
	public static final Anchor TERTIARY = new Anchor(0, 192, 0);
	public static final Anchor QUATERNARY = new Anchor(255, 255, 0);
	public static final Anchor COLOR_1 = new Anchor(255, 0, 0);
	public static final Anchor COLOR_2 = new Anchor(0, 0, 255);
	public static final Anchor COLOR_3 = new Anchor(0, 192, 0);
	public static final Anchor COLOR_4 = new Anchor(255, 255, 0);
	public static final Anchor FIRST_SERIES = new Anchor(0, 0, 255);
	public static final Anchor SECOND_SERIES = new Anchor(255, 0, 0);
	public static final Anchor HIGHLIGHT_COLOR = new Anchor(255, 255, 0);
	public static final Anchor SELECTED_COLOUR = new Anchor(255, 255, 0);
	public static final Anchor NEUTRAL_COLOUR = new Anchor(128, 128, 128);
	public static final Anchor CONTRAST = new Anchor(255, 255, 0);
	public static final Anchor BRIGHT = new Anchor(255, 255, 0);
	public static final Anchor VIVID = new Anchor(255, 0, 204);
	public static final Anchor DEEP = new Anchor(0, 0, 102);
	public static final Anchor WARM = new Anchor(255, 153, 51);
	public static final Anchor COOL = new Anchor(51, 153, 255);
	public static final Anchor TONE = new Anchor(153, 153, 204);
	public static final Anchor PLOT_COLOR = new Anchor(0, 0, 255);
	public static final Anchor MATCH = new Anchor(0, 192, 0);
	public static final Anchor CORRECT_COLOR = new Anchor(0, 192, 0);
	public static final Anchor WRONG_COLOR = new Anchor(255, 0, 0);
	public static final Anchor ERROR = new Anchor(255, 0, 0);
	public static final Anchor ALERT = new Anchor(255, 0, 0);
	public static final Anchor WARNING = new Anchor(255, 165, 0);
	public static final Anchor DIRT_COLOR = new Anchor(139, 69, 19);

	// Liquids
	public static final Anchor LIQUID_TOP_1 = new Anchor(153, 204, 255);
	public static final Anchor LIQUID_TOP_2 = new Anchor(153, 255, 153);
	public static final Anchor LIQUID_TOP_3 = new Anchor(255, 153, 153);
	public static final Anchor LIQUID_TOP_4 = new Anchor(255, 255, 153);
	public static final Anchor LIQUID_TOP_5 = new Anchor(204, 153, 255);
	public static final Anchor LIQUID_TOP_6 = new Anchor(255, 204, 153);
	public static final Anchor LIQUID_BODY_1 = new Anchor(51, 102, 255);
	public static final Anchor LIQUID_BODY_2 = new Anchor(0, 204, 0);
	public static final Anchor LIQUID_BODY_3 = new Anchor(255, 51, 51);
	public static final Anchor LIQUID_BODY_4 = new Anchor(255, 204, 0);
	public static final Anchor LIQUID_BODY_5 = new Anchor(153, 51, 204);
	public static final Anchor LIQUID_BODY_6 = new Anchor(255, 153, 51);

	private final int red, green, blue;

	public Anchor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public Anchor(Color color) {
		this(color.getRed(), color.getGreen(), color.getBlue());
	}

	public Anchor(Anchor anchor) {
		this(anchor.red, anchor.green, anchor.blue);
	}

	public Color toColor() {
		return new Color(red, green, blue);
	}

	/** True when both are the same colour. */
	public boolean isSame(Anchor other) {
		return red == other.red && green == other.green && blue == other.blue;
	}

	/** A darker shade of this colour. */
	public Anchor shaded() {
		return new Anchor(toColor().darker());
	}
}
