/*
 * Paints a setup of a plain group, a type 20 group with four bars and an unused type 0 group, then
 * checks colours by pixel, the focus line, and the hit tests that map a point back to a second,
 * bar, group, segment or hidden mark. A second setup places a plain group after a trolley group to
 * check its row, its reshaping, its green check and its hidden mark.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import java.awt.Color;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Bars, focus and hit tests, through the panel as its diagram uses it.
 */
class Diagram_Distribution_Bars_Content_Groups_Test {

	/**
	 * Type 0 adds no bar, so there are 1 + 4 = 5 rows, 150 px high and 600 px wide.
	 */
	private final Distribution_Fixture fixture = new Distribution_Fixture(1, 20, 0)
		.group(1, 0, 25, 1, 25, 28, 2, 28, 60, 3)
		.bar(2, 0, 30, 1, 30, 60, 3)
		.bar(2, 0, 60, 2)
		.bar(2, 0, 60, 16)
		.bar(2, 0, 60, 0);

	@Test
	void barsArePaintedPerGroupInTheirColoursAndTheCurrentSegmentFramed() {
		assertEquals(5, fixture.numberBars);
		// Passes group 1's first segment, green 0..25, as the one to frame.
		fixture.paintBars(fixture.distribution.groups.get(0).segments.get(0));

		assertEquals(Color.green, fixture.colorAt(10, 0));
		// Second 26.5 is x 265, inside yellow 25..28.
		assertEquals(Color.yellow, fixture.colorAt(26.5, 0));
		assertEquals(Color.red, fixture.colorAt(40, 0));
		assertEquals(Color.green, fixture.colorAt(10, 1));
		assertEquals(Color.red, fixture.colorAt(40, 1));
		assertEquals(Color.yellow, fixture.colorAt(10, 2));
		// Code 0, off, is painted light grey on the last bar.
		assertEquals(Color.lightGray, fixture.colorAt(10, 4));
		// Code 16: green lane over yellow lane.
		int centre = 3 * Distribution_Fixture.DY + Distribution_Fixture.DY / 2;
		assertEquals(Color.green.getRGB(), fixture.image.getRGB(100, centre - 4));
		assertEquals(Color.yellow.getRGB(), fixture.image.getRGB(100, centre + 4));
		// The current segment is framed in blue, no other is; the stored one is not changed.
		assertTrue(fixture.count(Color.blue, 0, 0, 250, 30) > 100);
		assertEquals(0, fixture.count(Color.blue, 255, 0, 600, 150));
		assertEquals(25, fixture.distribution.groups.get(0).segments.get(0).endTime);
	}

	@Test
	void focusDrawsTheSecondAndItsNumberAboveThePanelButNothingAtZero() {
		// graphics(30) moves the panel down 30 px, so the line at second 30 is x 300 and runs the
		// 150 px from y 30 to 180.
		fixture.panel.paintFocus(fixture.graphics(30), fixture.numberBars, 30);
		// The line runs down the panel at second 30; the number sits in a white box above it.
		assertEquals(150, fixture.count(Color.blue, 300, 30, 301, 180));
		assertTrue(fixture.count(Color.blue, 291, 11, 310, 27) > 5);
		assertTrue(fixture.count(Color.white, 291, 11, 310, 27) > 100);
		assertEquals(0, fixture.count(Color.blue, 0, 0, 290, 180));

		// At second 0 nothing is drawn at all, neither line nor number.
		fixture.panel.paintFocus(fixture.graphics(30), fixture.numberBars, 0);
		assertEquals(0, fixture.count(Color.blue, 0, 0, 600, 180));
	}

	@Test
	void hitTestsMapThePointBackToSecondBarGroupAndSegment() {
		// A mark at 50 s on group 1; the later hit at (100, 5) is at second 10, far from it.
		fixture.hidden(1, 50);
		fixture.paintBars(null);

		// x 250 at 10 px a second is second 25; getCurrentBar counts from 1, so y 45 in the second
		// row gives 2.
		assertEquals(25, fixture.panel.getCurrentTime(250));
		assertEquals(2, fixture.panel.getCurrentBar(45, fixture.numberBars));
		// y 15 is the first row, group 1; y 135 is the fifth row, the last trolley bar of group 2;
		// y 200 lies below the 150 px panel, so there is no group.
		assertEquals(1, fixture.panel.getCurrentGroup(100, 15, fixture.numberBars).number);
		assertEquals(2, fixture.panel.getCurrentGroup(100, 135, fixture.numberBars).number);
		assertNull(fixture.panel.getCurrentGroup(100, 200, fixture.numberBars));
		assertEquals(List.of("0-25:1", "25-28:2", "28-60:3"), fixture.drawn(0));
		assertEquals(List.of("0-30:1", "30-60:3"), fixture.drawn(1));
		// y 155 is below the last row, so no segment is found.
		assertNull(fixture.panel.getCurrentSegment(100, 155, fixture.numberBars));
		assertNull(fixture.panel.getCurrentHidden(100, 5, fixture.numberBars));
	}

	@Test
	void groupsAfterATrolleyGroupKeepTheirOwnRow() {
		// Group 1 is type 20 and fills rows 0 to 3, so group 2 is on row 4, from y 120 to 150.
		Distribution_Fixture fixture = new Distribution_Fixture(20, 1).retractable(20, 30, false)
			.group(2, 0, 25, 1, 25, 28, 2, 28, 60, 3);
		for (int bar = 0; bar < 4; bar++)
			fixture.bar(1, 0, 10, 3, 10, 20, 3, 30, 60, 3);
		fixture.configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime = 30;
		// A mark at 45 s on group 2, near x 450 in row 4.
		RTZ32_Distribution_Group_Hidden hidden = fixture.hidden(2, 45);
		fixture.paintBars(null);

		// Reshaped around the hidden window on its own row; the trolley bars are left alone.
		assertEquals(List.of("0-20:1", "30-35:1", "35-38:2", "38-60:3"), fixture.drawn(4));
		// Bar 1's reds 0..10 and 10..20 touch and are drawn as one, 0..20.
		assertEquals(List.of("0-20:3", "30-60:3"), fixture.drawn(1));
		// Its 25 s of green is not held against the trolley minimum of 30.
		assertFalse(fixture.panel.notValidMinimumGreenTime);
		// y 135 and y 115 fall in rows 4 and 3, the plain group's row and the trolley's last bar.
		assertEquals(2, fixture.panel.getCurrentGroup(100, 135, fixture.numberBars).number);
		assertEquals(1, fixture.panel.getCurrentGroup(100, 115, fixture.numberBars).number);

		fixture.panel.paintHidden(fixture.graphics(0), fixture.numberBars, null);
		// There is no blue above y 110, so the mark is not drawn on the trolley rows.
		assertEquals(0, fixture.count(Color.blue, 0, 0, 600, 110));
		assertTrue(fixture.count(Color.blue, 430, 110, 460, 150) > 0);
		assertSame(hidden, fixture.panel.getCurrentHidden(447, 125, fixture.numberBars));
	}
}
