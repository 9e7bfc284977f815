/*
 * Builds four groups of types 1, 2, 20 and 41 with one 60 s program, a hidden retractable window
 * from 40 to 46 s and a 6 s pedestrian minimum green, then fills a matching distribution with
 * segments and hidden marks. The bars panel is sized but not added to the frame; an anonymous
 * JPanel paints it shifted down by TOP and hands clicks back shifted up by TOP. Each click stores
 * what lies under it in the three static fields and repaints, so the highlights follow the last
 * click. The click handler writes those fields and paintComponent reads them, both on the event
 * dispatch thread.
 */
package example;

import art.client.GUI.components.devices.window.colors.rtz.configuration.components.Diagram_Distribution;
import art.client.GUI.components.devices.window.colors.rtz.configuration.components.Diagram_Distribution_Bars_Content_Groups;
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
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The distribution diagram's part, and no more: builds a configuration and a distribution, sizes
 * and paints the bars panel, and asks it what lies under a mouse click.
 */
public class Example_Distribution {

	// Room above the bars for the focus second's number.
	static final int TOP = 30;

	/**
	 * Segment under the last click, handed to paintBars to be framed; null until a click lands on
	 * a segment.
	 */
	static RTZ32_Distribution_Group_Segment currentSegment = null;
	/**
	 * Hidden mark under the last click, which paintHidden draws larger than the others; null when
	 * none was hit.
	 */
	static RTZ32_Distribution_Group_Hidden currentHidden = null;
	/**
	 * Second of the last click; paintFocus draws nothing at 0, so no focus line shows before the
	 * first click.
	 */
	static int currentSecond = 0;

	public static void main(String[] args) {
		// The type 20 group takes four bars, so there are 1 + 1 + 4 + 1 = 7 bars and the panel is
		// 210 px high.
		int[] types = { 1, 2, 20, 41 };
		RTZ32_Configuration configuration = new RTZ32_Configuration();
		RTZ32_Configuration_Program program = new RTZ32_Configuration_Program();
		program.cycle = 60;
		// Configuration groups, program groups and distribution groups are filled in one loop so
		// that index i holds group number i + 1 in all three.
		configuration.groups = new RTZ32_Configuration_Group[types.length];
		program.groups = new RTZ32_Configuration_Program_Group[types.length];
		RTZ32_Distribution distribution = new RTZ32_Distribution();
		for (int i = 0; i < types.length; i++) {
			configuration.groups[i] = new RTZ32_Configuration_Group();
			configuration.groups[i].number = i + 1;
			configuration.groups[i].type = types[i];
			program.groups[i] = new RTZ32_Configuration_Program_Group();
			distribution.groups.add(new RTZ32_Distribution_Group());
		}
		configuration.programs = new RTZ32_Configuration_Program[] { program };
		// Not visible, so the panel reshapes the bars around 40..46 rather than drawing them as
		// stored.
		RTZ32_Configuration_Program_Trolley_Retractable retractable = new RTZ32_Configuration_Program_Trolley_Retractable();
		retractable.startTime = 40;
		retractable.endTime = 46;
		retractable.visible = false;
		program.trolley.retractables = new RTZ32_Configuration_Program_Trolley_Retractable[] { retractable };
		// One trolley with one pedestrian, whose 6 s minimum the panel checks trolley greens
		// against; the click printout shows the result.
		configuration.trolleys.trolleys = new RTZ32_Configuration_Trolley[] { new RTZ32_Configuration_Trolley() };
		configuration.trolleys.trolleys[0].pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[] { new RTZ32_Configuration_Trolley_Pedestrian() };
		configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime = 6;

		// Triples of start, end and colour: green 0..25, yellow 25..28, red 28..60, covering the
		// whole 60 s cycle.
		distribution.groups.get(0).segments = segments(0, 25, 1, 25, 28, 2, 28, 60, 3);
		distribution.groups.get(1).segments = segments(0, 30, 3, 30, 50, 1, 50, 53, 2, 53, 60, 3);
		// The type 20 group uses listBars, one list per bar, instead of segments; the fourth bar
		// is off for the whole cycle.
		distribution.groups.get(2).listBars.add(segments(0, 10, 3, 10, 44, 1, 44, 60, 3));
		distribution.groups.get(2).listBars.add(segments(0, 12, 3, 12, 16, 1, 16, 60, 3));
		distribution.groups.get(2).listBars.add(segments(0, 60, 3));
		distribution.groups.get(2).listBars.add(segments(0, 60, 0));
		distribution.groups.get(3).segments = segments(0, 42, 3, 42, 60, 1);
		// Marks at 12 s on the first group's row and at 50 s on the fourth group's row.
		distribution.groups.get(0).hiddens.add(hidden(12));
		distribution.groups.get(3).hiddens.add(hidden(50));

		Diagram_Distribution diagram_Distribution = new Diagram_Distribution();
		diagram_Distribution.distribution = distribution;
		// The second argument selects program 1, the only entry in programs.
		Diagram_Distribution_Bars_Content_Groups panel = new Diagram_Distribution_Bars_Content_Groups(configuration, 1, diagram_Distribution);
		int numberBars = Diagram_Distribution.getNumberBars(configuration);
		// 720 px over a 60 s cycle gives 12 px a second, and each bar gets a 30 px row.
		panel.setSize(720, numberBars * 30);

		JPanel diagram = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Works on a copy so the translate does not carry over into the rest of Swing's
				// painting; the copy is disposed at the end.
				Graphics2D g2 = (Graphics2D) g.create();
				// Leaves TOP pixels above the bars for the focus number, which paintFocus draws
				// above the panel's origin.
				g2.translate(0, TOP);
				// Bars first, so the hidden marks and the focus line land on top of them.
				panel.paintBars(g2, numberBars, currentSegment);
				panel.paintHidden(g2, numberBars, currentHidden);
				panel.paintFocus(g2, numberBars, currentSecond);
				g2.dispose();
			}
		};
		// Adds TOP above and 10 px below the panel's size; pack uses this because the frame cannot
		// be resized.
		diagram.setPreferredSize(new Dimension(panel.getWidth(), panel.getHeight() + TOP + 10));
		diagram.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				int x = event.getX();
				// Removes the paint's TOP shift so the point is in panel coordinates, for example
				// a click at y 45 becomes 15, inside the first bar.
				int y = event.getY() - TOP;
				// Each lookup returns null when nothing is under the point, for example below the
				// last bar.
				RTZ32_Configuration_Group group = panel.getCurrentGroup(x, y, numberBars);
				RTZ32_Distribution_Group_Segment segment = panel.getCurrentSegment(x, y, numberBars);
				RTZ32_Distribution_Group_Hidden hidden = panel.getCurrentHidden(x, y, numberBars);
				int second = panel.getCurrentTime(x);
				System.out.println("Click (" + x + ", " + y + "): second " + second
					+ ", bar " + panel.getCurrentBar(y, numberBars)
					+ ", group " + (group == null ? null : group.number)
					+ ", segment " + (segment == null ? null : segment.startTime + " to " + segment.endTime + " " + segment.getColorName())
					+ ", hidden " + (hidden == null ? null : "at " + hidden.time)
					+ ", minimum green not valid: " + panel.notValidMinimumGreenTime);
				// A click on empty space stores nulls, which clears the previous highlight on the
				// next paint.
				currentSegment = segment;
				currentHidden = hidden;
				currentSecond = second;
				diagram.repaint();
			}
		});

		// The frame is built on the event dispatch thread; the panel and diagram were already
		// built on the main thread before anything is shown.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Distribution bars");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setResizable(false);
			frame.add(diagram);
			frame.pack();
			frame.setVisible(true);
		});
	}

	/**
	 * Reads triples of start, end and colour; a length that is not a multiple of 3 throws
	 * ArrayIndexOutOfBoundsException on the last, incomplete triple.
	 */
	static ArrayList<RTZ32_Distribution_Group_Segment> segments(int... triples) {
		ArrayList<RTZ32_Distribution_Group_Segment> segments = new ArrayList<>();
		for (int i = 0; i < triples.length; i += 3) {
			RTZ32_Distribution_Group_Segment segment = new RTZ32_Distribution_Group_Segment();
			segment.startTime = triples[i];
			segment.endTime = triples[i + 1];
			segment.color = triples[i + 2];
			segments.add(segment);
		}
		return segments;
	}

	/**
	 * The mark is not attached to any group; the caller adds it to a group's hiddens.
	 */
	static RTZ32_Distribution_Group_Hidden hidden(int time) {
		RTZ32_Distribution_Group_Hidden hidden = new RTZ32_Distribution_Group_Hidden();
		hidden.time = time;
		return hidden;
	}
}
