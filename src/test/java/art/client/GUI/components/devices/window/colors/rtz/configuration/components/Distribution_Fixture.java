/*
 * Builds one configuration, one 60 s program, a matching distribution and the bars panel at 10 px
 * a second and 30 px a row, and lets tests add segments, trolley bars, hidden marks and
 * retractable windows through chained calls. Each paint goes into a fresh white image, and
 * colorAt, count and drawn read results back from that image or through the panel's hit test. The
 * builders change the shared distribution and program in place, so they must run before the paint
 * they are meant to affect; numberBars and the panel size are fixed from the types at
 * construction.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley_Pedestrian;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A configuration, a distribution and the panel as the distribution diagram joins them: program 1,
 * rows of 30 px, 10 px a second.
 */
class Distribution_Fixture {

	/**
	 * colorAt and drawn turn seconds and bars into pixels with the same numbers that size the
	 * panel, so changing one without the others misplaces the reads.
	 */
	static final int CYCLE = 60;
	static final int DX = 10;
	static final int DY = 30;

	final RTZ32_Configuration configuration = new RTZ32_Configuration();
	final RTZ32_Configuration_Program program = new RTZ32_Configuration_Program();
	final RTZ32_Distribution distribution = new RTZ32_Distribution();
	final Diagram_Distribution diagram_Distribution = new Diagram_Distribution();
	/**
	 * Built after numberBars and the diagram's distribution are set, and sized from them.
	 */
	final Diagram_Distribution_Bars_Content_Groups panel;
	final int numberBars;
	/**
	 * Replaced by each graphics call, so colorAt and count see only the most recent paint.
	 */
	BufferedImage image;

	/** One group a type, numbered from 1; each gets an empty distribution group. */
	Distribution_Fixture(int... types) {
		// Every group, type 0 included, gets a program group and a distribution group at the same
		// index, so numbers from 1 line up in all three.
		configuration.groups = new RTZ32_Configuration_Group[types.length];
		program.groups = new RTZ32_Configuration_Program_Group[types.length];
		for (int i = 0; i < types.length; i++) {
			configuration.groups[i] = new RTZ32_Configuration_Group();
			configuration.groups[i].number = i + 1;
			configuration.groups[i].type = types[i];
			program.groups[i] = new RTZ32_Configuration_Program_Group();
			distribution.groups.add(new RTZ32_Distribution_Group());
		}
		program.cycle = CYCLE;
		configuration.programs = new RTZ32_Configuration_Program[] { program };
		// One trolley with one pedestrian, whose minimum green stays 0 until a test sets it.
		configuration.trolleys.trolleys = new RTZ32_Configuration_Trolley[] { new RTZ32_Configuration_Trolley() };
		configuration.trolleys.trolleys[0].pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[] { new RTZ32_Configuration_Trolley_Pedestrian() };
		diagram_Distribution.distribution = distribution;
		numberBars = Diagram_Distribution.getNumberBars(configuration);
		panel = new Diagram_Distribution_Bars_Content_Groups(configuration, 1, diagram_Distribution);
		// Always 600 px wide; two plain groups, for example, make it 60 px high.
		panel.setSize(CYCLE * DX, numberBars * DY);
	}

	static RTZ32_Distribution_Group_Segment segment(int startTime, int endTime, int color) {
		RTZ32_Distribution_Group_Segment segment = new RTZ32_Distribution_Group_Segment();
		segment.startTime = startTime;
		segment.endTime = endTime;
		segment.color = color;
		return segment;
	}

	/** Segments from triples of start, end and colour. */
	static ArrayList<RTZ32_Distribution_Group_Segment> segments(int... triples) {
		ArrayList<RTZ32_Distribution_Group_Segment> segments = new ArrayList<>();
		for (int i = 0; i < triples.length; i += 3)
			segments.add(segment(triples[i], triples[i + 1], triples[i + 2]));
		return segments;
	}

	/** Numbers written with spaces between them, for example "0 25 1 25 28 2". */
	static int[] numbers(String text) {
		// Trims and splits on runs of spaces, so extra spaces are fine; any other token makes
		// parseInt throw NumberFormatException.
		return java.util.Arrays.stream(text.trim().split(" +")).mapToInt(Integer::parseInt).toArray();
	}

	/** Segments written as "start-end:colour", with spaces between them. */
	static String text(List<RTZ32_Distribution_Group_Segment> segments) {
		List<String> text = new ArrayList<>();
		for (RTZ32_Distribution_Group_Segment segment : segments)
			text.add(segment.startTime + "-" + segment.endTime + ":" + segment.color);
		// Same format as drawn, so stored bars and drawn bars compare as text.
		return String.join(" ", text);
	}

	/** Group number's segments from triples of start, end and colour. */
	Distribution_Fixture group(int number, int... triples) {
		// Replaces the group's segments; numbers count from 1, so group(1, ...) sets index 0.
		distribution.groups.get(number - 1).segments = segments(triples);
		return this;
	}

	/** One bar of a type 20 group, in order. */
	Distribution_Fixture bar(int number, int... triples) {
		// Appends, so bars come out in call order, and every call adds one more bar.
		distribution.groups.get(number - 1).listBars.add(segments(triples));
		return this;
	}

	/**
	 * Returns the mark so tests can compare hit results with it using assertSame.
	 */
	RTZ32_Distribution_Group_Hidden hidden(int number, int time) {
		RTZ32_Distribution_Group_Hidden hidden = new RTZ32_Distribution_Group_Hidden();
		hidden.time = time;
		distribution.groups.get(number - 1).hiddens.add(hidden);
		return hidden;
	}

	Distribution_Fixture retractable(int startTime, int endTime, boolean visible) {
		RTZ32_Configuration_Program_Trolley_Retractable retractable = new RTZ32_Configuration_Program_Trolley_Retractable();
		retractable.startTime = startTime;
		retractable.endTime = endTime;
		retractable.visible = visible;
		// The retractables array has a fixed length, so it is copied into a list, extended and
		// turned into a new array; each call adds one more window.
		List<RTZ32_Configuration_Program_Trolley_Retractable> retractables = new ArrayList<>(List.of(program.trolley.retractables));
		retractables.add(retractable);
		program.trolley.retractables = retractables.toArray(new RTZ32_Configuration_Program_Trolley_Retractable[0]);
		return this;
	}

	/** A fresh white image of the panel's size with its graphics, moved down by top pixels. */
	Graphics2D graphics(int top) {
		// Taller by top so that a drawing moved down by top still fits; TYPE_INT_RGB reads back
		// with full alpha, which matches Color.getRGB for opaque colours.
		image = new BufferedImage(panel.getWidth(), panel.getHeight() + top, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		// Shifted after the white fill, so the whole image, including the strip above the panel,
		// starts white.
		g2.translate(0, top);
		return g2;
	}

	Distribution_Fixture paintBars(RTZ32_Distribution_Group_Segment currentSegment) {
		// Only the bars are painted; hidden marks and focus need their own calls.
		panel.paintBars(graphics(0), numberBars, currentSegment);
		return this;
	}

	/** Colour at a second of a bar (from 0), in the middle of its row. */
	Color colorAt(double second, int bar) {
		// Example: second 26.5 on bar 0 reads pixel (265, 15).
		return new Color(image.getRGB((int) (second * DX), bar * DY + DY / 2));
	}

	/** Pixels of that colour in the rectangle from (x1, y1) up to (x2, y2). */
	int count(Color color, int x1, int y1, int x2, int y2) {
		int count = 0;
		// x2 and y2 are exclusive and the rectangle is clipped to the image, so bounds outside it
		// only shrink the area counted.
		for (int x = Math.max(0, x1); x < Math.min(x2, image.getWidth()); x++)
			for (int y = Math.max(0, y1); y < Math.min(y2, image.getHeight()); y++)
				if (image.getRGB(x, y) == color.getRGB())
					count++;
		return count;
	}

	/**
	 * What the last paintBars drew on a bar (from 0), as getCurrentSegment finds it second by second
	 * up to twice the cycle: "start-end:colour" for each segment.
	 */
	List<String> drawn(int bar) {
		List<String> drawn = new ArrayList<>();
		RTZ32_Distribution_Group_Segment last = null;
		// Probes the middle of each second, at x = second * 10 + 5, up to 120 s so that ends past
		// the cycle show too.
		for (int second = 0; second < 2 * CYCLE; second++) {
			RTZ32_Distribution_Group_Segment segment = panel.getCurrentSegment(second * DX + DX / 2, bar * DY + DY / 2, numberBars);
			// A segment is listed when first met and skipped while the following seconds return
			// the same object; if it returns after a gap, it is listed again.
			if (segment != null && segment != last)
				drawn.add(segment.startTime + "-" + segment.endTime + ":" + segment.color);
			last = segment;
		}
		return drawn;
	}
}
