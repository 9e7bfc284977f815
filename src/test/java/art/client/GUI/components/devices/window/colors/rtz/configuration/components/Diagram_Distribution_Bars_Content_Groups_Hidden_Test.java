/*
 * Paints the hidden marks of a two-group setup into an image, then checks where they land and what
 * the hit test finds. Shrinking the panel to 300 by 60 gives 30 px rows, so a mark at 12 s on
 * group 2 falls near x 60 in the second row.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import java.awt.Color;
import org.junit.jupiter.api.Test;

/**
 * Hidden marks drawn and found, at 5 px a second.
 */
class Diagram_Distribution_Bars_Content_Groups_Hidden_Test {

	/**
	 * The window 40..50 is not visible, so the mark the first test adds at 45 on group 1 is
	 * expected to stay undrawn.
	 */
	private final Distribution_Fixture fixture = new Distribution_Fixture(1, 2).retractable(40, 50, false);
	private final RTZ32_Distribution_Group_Hidden hidden = fixture.hidden(2, 12);
	/**
	 * A mark at 30 s, x 150, which the first test passes as the current mark.
	 */
	private final RTZ32_Distribution_Group_Hidden current = fixture.hidden(2, 30);

	@Test
	void marksAreDrawnInTheirRowTheCurrentLargerNoneInAHiddenWindow() {
		fixture.hidden(1, 45);
		fixture.panel.setSize(300, 60);
		fixture.panel.paintHidden(fixture.graphics(0), fixture.numberBars, current);

		// All the blue in the first 100 px lies in the strip from x 50 to 62 of the second row,
		// and the current mark at 150 covers more pixels than that.
		int marked = fixture.count(Color.blue, 50, 30, 62, 60);
		assertTrue(marked > 0);
		assertEquals(marked, fixture.count(Color.blue, 0, 0, 100, 60));
		assertTrue(fixture.count(Color.blue, 130, 30, 152, 60) > marked);
		assertEquals(0, fixture.count(Color.blue, 190, 0, 300, 60));
	}

	@Test
	void aClickOnADrawnMarkFindsItAndAClickAwayFindsNothing() {
		fixture.panel.setSize(300, 60);
		fixture.panel.paintHidden(fixture.graphics(0), fixture.numberBars, null);

		// The blue pixel at (57, 35) hits the mark, while 15 px lower or at x 100 nothing is
		// found.
		assertEquals(Color.blue.getRGB(), fixture.image.getRGB(57, 35));
		assertSame(hidden, fixture.panel.getCurrentHidden(57, 35, fixture.numberBars));
		assertNull(fixture.panel.getCurrentHidden(57, 50, fixture.numberBars));
		assertNull(fixture.panel.getCurrentHidden(100, 35, fixture.numberBars));
	}
}
