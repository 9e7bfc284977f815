/*
 * Loads one properties resource the first time the class is used, and decodes colour and font
 * entries from it by key.
 */
package art.library.gui;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Look of the client's controls: colours and fonts by key, read from lookDesign.properties.
 */
public class FlatGUI {

	/**
	 * A missing resource makes load throw NullPointerException, and a failed read is rethrown
	 * unchecked; either one fails class initialisation.
	 */
	public static final LookDesign lookDesign = new LookDesign("lookDesign.properties");

	public static class LookDesign {

		private final Properties properties = new Properties();

		public LookDesign(String resource) {
			// A name without a leading slash is resolved relative to FlatGUI's package.
			try (InputStream in = FlatGUI.class.getResourceAsStream(resource)) {
				properties.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		// Colours are written as #RRGGBB.
		public Color getColor(String key) {
			// A missing key gives null, and Color.decode then throws NullPointerException.
			return Color.decode(properties.getProperty(key));
		}

		// Fonts are written as name-style-size, for example Dialog-PLAIN-12.
		public Font getFont(String key) {
			// A missing key gives null, which Font.decode turns into its default font instead of
			// failing.
			return Font.decode(properties.getProperty(key));
		}
	}
}
