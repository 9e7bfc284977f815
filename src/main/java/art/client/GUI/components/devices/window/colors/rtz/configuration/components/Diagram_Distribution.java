/*
 * Counts the rows the bars panel needs from the configuration, and draws text placed by font
 * metrics, either centred on a point or left-aligned and vertically centred in a rectangle.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The distribution diagram: holds the distribution that its bars panel draws.
 */
public class Diagram_Distribution {

	/**
	 * Null until it is set; main and the fixture both set it before the panel paints.
	 */
	public RTZ32_Distribution distribution = null;

	/**
	 * One bar per group in use, four per type 20 group.
	 */
	public static int getNumberBars(RTZ32_Configuration configuration) {
		// Reads only the first getNumberValidGroups entries, which relies on groups in use coming
		// first; types 1, 2, 20, 41 give 1 + 1 + 4 + 1 = 7.
		int numberBars = 0;
		for (int i = 0; i < configuration.getNumberValidGroups(); i++)
			numberBars += configuration.groups[i].type == 20 ? 4 : 1;
		return numberBars;
	}

	/**
	 * Text centred on x, its top at y.
	 */
	public static void drawCenteredString(Graphics2D g2, String text, double x, double y) {
		FontMetrics metrics = g2.getFontMetrics();
		// Half the string width shifts x to the centre, and adding the ascent moves the baseline
		// down so that y is the top of the text.
		g2.drawString(text, (float) (x - metrics.stringWidth(text) / 2.0), (float) (y + metrics.getAscent()));
	}

	/**
	 * Text left-aligned in the rectangle, centred in its height.
	 */
	public static void drawLeftString(Graphics2D g2, String text, Rectangle2D rectangle, Font font) {
		// The metrics come from the given font, and g2 is left set to that font afterwards.
		FontMetrics metrics = g2.getFontMetrics(font);
		g2.setFont(font);
		// Example: a height of 30, a text height of 16 and an ascent of 12 put the baseline 7 + 12
		// = 19 px below the rectangle's top.
		g2.drawString(text, (float) rectangle.getX(), (float) (rectangle.getY() + (rectangle.getHeight() - metrics.getHeight()) / 2.0 + metrics.getAscent()));
	}
}
