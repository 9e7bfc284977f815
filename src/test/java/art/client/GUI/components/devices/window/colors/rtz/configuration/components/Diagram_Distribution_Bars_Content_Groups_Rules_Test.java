/*
 * Checks how the panel reshapes bars around hidden windows, merges same-colour segments, flags
 * short trolley greens and moves time past the cycle to its start. Results are read back through
 * drawn, which lists what getCurrentSegment finds second by second, so each string is what a click
 * would hit, not what the distribution stores. Every case uses a 60 s cycle at 10 px a second.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import static art.client.GUI.components.devices.window.colors.rtz.configuration.components.Distribution_Fixture.numbers;
import static art.client.GUI.components.devices.window.colors.rtz.configuration.components.Distribution_Fixture.segments;
import static art.client.GUI.components.devices.window.colors.rtz.configuration.components.Distribution_Fixture.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Hidden windows by group type, merge, minimum green and wrap checks.
 */
class Diagram_Distribution_Bars_Content_Groups_Rules_Test {

	/**
	 * Window 20..30 hidden, cycle 60. A first colour (green-like) is cut at 20 and what lay in the
	 * window goes on after 30; a second (yellow-like) follows the last result with its length; a
	 * third (red-like) starts there and keeps its end. Types 4 and 7 leave red out; 31 and 41 clamp
	 * a green that starts in the window to the cycle, and 41 fills that with the colour before it.
	 */
	@ParameterizedTest(name = "type {0}")
	@CsvSource({
		"1,  '0 25 1 25 28 2 28 60 3',    '0-20:1 30-35:1 35-38:2 38-60:3'",
		"2,  '0 25 5 25 28 2 28 60 3',    '0-20:5 30-35:5 35-38:2 38-60:3'",
		"3,  '0 25 1 25 28 2 28 60 12',   '0-20:1 30-35:1 35-38:2 38-60:12'",
		"4,  '0 25 11 25 28 0 28 60 3',   '0-20:11 30-35:11 35-38:0'",
		"5,  '0 25 11 25 28 2 28 60 3',   '0-20:11 30-35:11 35-38:2 38-60:3'",
		"6,  '0 25 4 25 28 2 28 60 3',    '0-20:4 30-35:4 35-38:2 38-60:3'",
		"7,  '0 25 11 25 28 0 28 60 3',   '0-20:11 30-35:11 35-38:0'",
		"8,  '0 25 1 25 28 2 28 60 3',    '0-20:1 30-35:1 35-38:2 38-60:3'",
		"18, '0 25 1 25 28 0 28 60 3',    '0-20:1 30-35:1 35-38:0 38-60:3'",
		"19, '0 25 5 25 28 2 28 60 3',    '0-20:5 30-35:5 35-38:2 38-60:3'",
		"21, '0 25 1 25 28 15 28 60 3',   '0-20:1 30-35:1 35-38:15 38-60:3'",
		"22, '0 25 10 25 28 7 28 60 3',   '0-20:10 30-35:10 35-38:7 38-60:3'",
		"23, '0 25 4 25 28 15 28 60 3',   '0-20:4 30-35:4 35-38:15 38-60:3'",
		"30, '0 25 1 25 28 4 28 60 3',    '0-20:1 30-35:1 35-38:4 38-60:3'",
		"31, '0 3 2 3 20 3 20 60 1',      '0-3:2 3-20:3 30-60:1'",
		"32, '0 25 5 25 28 2 28 60 3',    '0-20:5 30-35:5 35-38:2 38-60:3'",
		"34, '0 25 5 25 28 2 28 60 3',    '0-20:5 30-35:5 35-38:2 38-60:3'",
		"41, '0 3 15 3 22 3 22 60 1',     '0-3:15 3-20:3 30-60:3'",
	})
	void aHiddenWindowReshapesTheBarsOfEachHandler(int type, String segments, String drawn) {
		// Type 1 traced: green 0..25 stops at 20, its 5 s inside the window resume at 30..35,
		// yellow's 3 s follow at 35..38, red fills 38..60, and nothing is drawn from 20 to 30. For
		// type 41, green 22..60 starts in the window, so it is drawn from 30 to 60 in colour 3,
		// taken from the segment before it.
		Distribution_Fixture fixture = new Distribution_Fixture(type).retractable(20, 30, false).group(1, numbers(segments));
		fixture.paintBars(null);
		assertEquals(drawn, String.join(" ", fixture.drawn(0)));
	}

	@Test
	void aHiddenWindowCutsMovesAndRecoloursTheFourBarsOfATrolleyGroup() {
		// Bar 0's green 10..25 keeps 10..20, and its 5 hidden seconds resume at 30..35, so red now
		// starts at 35; the all-red bar 1 comes out green on both sides of the gap.
		Distribution_Fixture fixture = new Distribution_Fixture(20).retractable(20, 30, false)
			.bar(1, 0, 10, 3, 10, 25, 1, 25, 60, 3)
			.bar(1, 0, 60, 3)
			.bar(1, 0, 5, 1, 5, 10, 4, 10, 13, 2, 13, 60, 3)
			.bar(1, 0, 20, 0, 30, 60, 0);
		fixture.paintBars(null);

		assertEquals(List.of("0-10:3", "10-20:1", "30-35:1", "35-60:3"), fixture.drawn(0));
		assertEquals(List.of("0-20:1", "30-60:1"), fixture.drawn(1));
		// Flashing green before anything but red turns green.
		assertEquals(List.of("0-10:1", "10-13:2", "13-20:1", "30-60:1"), fixture.drawn(2));
		assertEquals(List.of("0-20:0", "30-60:0"), fixture.drawn(3));

		// A first segment that starts in the window and ends after it starts at the window's end.
		fixture = new Distribution_Fixture(20).retractable(20, 30, false)
			.bar(1, 25, 60, 0).bar(1, 0, 60, 3).bar(1, 0, 60, 3).bar(1, 0, 60, 3);
		fixture.paintBars(null);
		assertEquals(List.of("30-60:0"), fixture.drawn(0));
	}

	@Test
	void aVisibleWindowChangesNothingAndPaintingLeavesTheDistributionAlone() {
		Distribution_Fixture fixture = new Distribution_Fixture(1, 20).retractable(20, 30, true)
			.group(1, 0, 25, 1, 25, 28, 2, 28, 60, 3);
		for (int bar = 0; bar < 4; bar++)
			fixture.bar(2, 0, 10, 3, 10, 25, 1, 25, 60, 3);
		// Row 0 is group 1 and rows 1 to 4 are group 2's four bars; with the window visible, every
		// row matches what was stored.
		fixture.paintBars(null);
		assertEquals(List.of("0-25:1", "25-28:2", "28-60:3"), fixture.drawn(0));
		for (int bar = 1; bar < 5; bar++)
			assertEquals(List.of("0-10:3", "10-25:1", "25-60:3"), fixture.drawn(bar));

		// Hides the same window and paints again; text reads the stored lists directly, so this
		// shows the reshaping was done on copies.
		fixture.program.trolley.retractables[0].visible = false;
		fixture.paintBars(null);
		assertEquals("0-25:1 25-28:2 28-60:3", text(fixture.distribution.groups.get(0).segments));
		assertEquals("0-10:3 10-25:1 25-60:3", text(fixture.distribution.groups.get(1).listBars.get(3)));
	}

	@Test
	void sameColourSegmentsThatTouchOrOverlapAreDrawnAndHitAsOne() {
		// Greens 0..10, 10..20 and 15..25 touch or overlap and become one 0..25; the reds 28..40
		// and 42..60 are 2 s apart and stay separate.
		Distribution_Fixture fixture = new Distribution_Fixture(1).group(1, 0, 10, 1, 10, 20, 1, 15, 25, 1, 25, 28, 2, 28, 40, 3, 42, 60, 3);
		fixture.paintBars(null);

		assertEquals(List.of("0-25:1", "25-28:2", "28-40:3", "42-60:3"), fixture.drawn(0));
		// x 50 and x 220 are seconds 5 and 22, both inside the merged green, and both hits return
		// the same object.
		assertSame(fixture.panel.getCurrentSegment(50, 15, 1), fixture.panel.getCurrentSegment(220, 15, 1));
	}

	/**
	 * A trolley green run and the segment after it against the pedestrian minimum; over 128 the
	 * minimum is the value less 128 and applies to colour 11; a green at 0 joins the green that
	 * ends the cycle.
	 */
	@ParameterizedTest
	@CsvSource({
		"'0 10 3 10 16 1 16 19 2 19 60 3',  10,  true",
		"'0 10 3 10 16 1 16 19 2 19 60 3',  9,   false",
		"'0 10 3 10 16 11 16 19 2 19 60 3', 138, true",
		"'0 10 3 10 16 1 16 19 2 19 60 3',  138, false",
		"'0 4 1 4 7 2 7 50 3 50 60 1',      15,  false",
	})
	void aTrolleyGreenShorterThanTheMinimumIsFlagged(String bar, int minimumGreenTime, boolean notValid) {
		// Case 1 traced: green 10..16 gives 6 s and the yellow after it 3 s, 9 in all, which is
		// below 10 and flagged, while a minimum of 9 passes. With 138 the minimum is 10 but
		// applies only to colour 11, so the colour 1 bar passes. In the last case green 50..60
		// joins green 0..4 for 14 s, plus 3 s of yellow makes 17, which meets 15.
		Distribution_Fixture fixture = new Distribution_Fixture(20);
		// The type 20 group needs its four bars, and each gets the same one.
		for (int i = 0; i < 4; i++)
			fixture.bar(1, numbers(bar));
		// The minimum sits on the fixture's only pedestrian of its only trolley.
		fixture.configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime = minimumGreenTime;
		fixture.paintBars(null);
		assertEquals(notValid, fixture.panel.notValidMinimumGreenTime);
	}

	/**
	 * Runs group31Check or group41Check directly on group 1's single bar with program 1, and
	 * returns the bar as text. The outer list is a mutable ArrayList because the result is read
	 * back from it after the check.
	 */
	private static String check(int type, boolean group31, String segments) {
		Distribution_Fixture fixture = new Distribution_Fixture(type);
		List<List<RTZ32_Distribution_Group_Segment>> lsegments = new ArrayList<>(List.of(segments(numbers(segments))));
		if (group31)
			fixture.panel.group31Check(fixture.configuration.groups[0], lsegments, 0, fixture.program);
		else
			fixture.panel.group41Check(fixture.configuration.groups[0], lsegments, 0, fixture.program);
		return text(lsegments.get(0));
	}

	@Test
	void wrapChecksPutTimePastTheCycleAtItsStart() {
		// Yellow past the cycle gets 3 s at 0, green past it goes before that.
		assertEquals("0-3:1 3-6:2 6-30:1 30-55:3 55-61:2 61-64:1", check(31, true, "0 30 1 30 55 3 55 61 2 61 64 1"));
		// A yellow that ends with the cycle but is short gets what it lacks of 3 s at 0.
		assertEquals("0-1:2 1-30:1 30-58:3 58-60:2", check(31, true, "0 30 1 30 58 3 58 60 2"));
		// Under group41Check, colour 3 at 60..64 past the cycle is put at 0..4, and green 0..20
		// then starts at 4.
		assertEquals("0-4:3 4-20:1 20-23:15 23-58:3 60-64:3", check(41, false, "0 20 1 20 23 15 23 58 3 60 64 3"));
		// A type 1 group is left unchanged by either check, so only types 31 and 41 move time.
		assertEquals("0-30:1 30-55:3 55-61:2 61-64:1", check(1, true, "0 30 1 30 55 3 55 61 2 61 64 1"));
		assertEquals("0-20:1 20-23:15 23-58:3 60-64:3", check(1, false, "0 20 1 20 23 15 23 58 3 60 64 3"));
		// This bar, green then red with no yellow, makes group31Check throw
		// NoSuchElementException.
		assertThrows(NoSuchElementException.class, () -> check(31, true, "0 30 1 30 60 3"));
	}
}
