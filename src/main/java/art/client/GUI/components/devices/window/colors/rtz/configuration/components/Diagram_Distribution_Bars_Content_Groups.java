/*
 * Builds and paints the distribution bar rows of one program of an RTZ32 configuration, and maps
 * mouse positions back to times, rows, groups, segments and hidden markers. paintBars copies each
 * valid group's segments into a flat list of rows. It reshapes them for each trolley retractable
 * whose visible flag is false, through retractables and its per-type helpers or through
 * retractablesTrolley, merges touching same-colour segments, stores the rows in lSegmentGroup and
 * draws them with drawBar. getCurrentSegment reads lSegmentGroup, so it sees rows only after a
 * paint. Every method scales time by width over program.cycle and rows by height over the row
 * count, truncated to whole pixels.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JPanel;

/**
 * No sizes are cached: painting and every hit test recompute dx and dy from getWidth and getHeight
 * on each call, so a hit test agrees with the drawn picture only while the panel size is unchanged
 * and the numberBars passed in equals the count paintBars took from
 * Diagram_Distribution.getNumberBars.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

	// Source of groups, programs and trolleys. Each loop reads groups by zero-based index i,
	// bounded by getNumberValidGroups, and expects the entry at index i of
	// diagram_Distribution.distribution.groups to belong to the same group.
	private RTZ32_Configuration	configuration		= null;
	// Passed to configuration.getProgram on every call. The chosen program supplies cycle, which
	// sets the horizontal scale, and trolley.retractables, whose windows drive the reshaping in
	// paintBars and the marker hiding in paintHidden.
	private int					programNumber		= 0;
	// Owning diagram, read for distribution.groups (segments, listBars and hiddens per group) and
	// for the static helpers getNumberBars, drawCenteredString and drawLeftString.
	private Diagram_Distribution diagram_Distribution = null;
	// Outcome of the minimum green check of the last paint. paintBars resets it to false first and
	// sets it to true when one type 20 row fails validateMinimumGreenTime; later rows are then not
	// checked. It is public so the caller can read it after painting.
	public boolean				notValidMinimumGreenTime = false;

	// Rows of one valid group as left by the last paintBars. An ordinary group fills lSegments and
	// leaves listBars empty; a type 20 group fills listBars with four rows and leaves lSegments
	// null, so every reader must branch on the group type the way replaceInformationSegments did.
	private class SegmentGroup {
		public List<RTZ32_Distribution_Group_Segment> lSegments;
		public List<List<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<>();
	}

	// One SegmentGroup per valid group in group order, cleared and refilled by
	// replaceInformationSegments on each paint. getCurrentSegment indexes it by group index, so
	// before the first paint that reaches replaceInformationSegments it is empty and get(0) throws
	// IndexOutOfBoundsException.
	private final List<SegmentGroup> lSegmentGroup = new ArrayList<>();

	// Stores the three references only. Nothing is computed until a paint or a hit test, so
	// changes made to the configuration or the distribution between calls are picked up by the
	// next paint.
	public Diagram_Distribution_Bars_Content_Groups(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution diagram_Distribution) {
		this.configuration 		 = configuration;
		this.programNumber 		 = programNumber;
		this.diagram_Distribution = diagram_Distribution;
	}

	// Converts a pixel column to a whole second by dividing by the pixel width of one second and
	// rounding to the nearest. With width 600 and cycle 120, dx is 5, so x 37 gives 7.4 and
	// returns 7, while x 38 gives 7.6 and returns 8.
	public int getCurrentTime(int x) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dx = ((double) getWidth()) / program.cycle;
		return (int)Math.round(x / dx);
	}

	// Returns the one-based row under y. dy is truncated to whole pixels, so with height 200 and 3
	// bars dy is 66: y 140 gives 2.12 and returns 3, and y 198 or 199, in the two leftover pixels
	// at the bottom, returns 4, one past numberBars.
	public int getCurrentBar(int y, int numberBars) {
		double dy = (int) (((double) getHeight()) / numberBars);
		return 1 + (int) (y / dy);
	}

	// Walks the rows top to bottom to find the group whose row holds y: one row of height dy per
	// ordinary group, and one row per bar list of a type 20 group, counted from the distribution's
	// listBars rather than from lSegmentGroup.
	public RTZ32_Configuration_Group getCurrentGroup(int x, int y, int numberBars) {
		// Truncated to whole pixels in the same way as paintBars, so for the same bar count the
		// row edges found here fall on the pixel rows that were drawn.
		double dy = (int) (((double) getHeight()) / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		RTZ32_Configuration_Group group = configuration.groups[i];
    		if (group.type != 20) {
    			double y1 = currenty;
				double y2 = currenty + dy;
				// Rows are half-open, so a y exactly on the boundary between two rows belongs to
				// the row below it.
				if (y >= y1 && y < y2)
					return group;
				currenty = currenty + dy;
    		}
    		else {
    			// A type 20 group takes one row per bar list.
    			for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments : diagram_Distribution.distribution.groups.get(i).listBars) {
    				// The row test sits inside the segment loop, so a bar list with no segments
    				// never matches, even though its row still takes height in the layout.
    				for (RTZ32_Distribution_Group_Segment segment : listSegments) {
		    			double y1 = currenty;
						double y2 = currenty + dy;
						if (y >= y1 && y < y2)
							return group;
    				}
					// Advances one row per bar list whether or not it matched, keeping the groups
					// below aligned with their drawn rows.
					currenty = currenty + dy;
    			}
    		}
	    }
		// Reached when y lies below every row, inside the row of an empty bar list, or when there
		// are no valid groups.
		return null;
	}

	// Hit test for hidden markers. Each marker gets a square of side 2 * width centred on the
	// point where paintHidden anchors its arrow: one pixel left of hidden.time * dx and a quarter
	// row below the row top, less one pixel. width equals the size d that paintHidden uses for the
	// small arrow.
	public RTZ32_Distribution_Group_Hidden getCurrentHidden(int x, int y, int numberBars) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dy = (int) (((double) getHeight()) / numberBars);
		double dx = ((double) getWidth()) / program.cycle;

		// With dx 5 and dy 40, width is min(4, 32) = 4, so a marker at time 10 in the first row is
		// hit for x from 45 up to 53 and y from 5 up to 13.
		double width = Math.min(dx / 1.25, dy / 1.25);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		// Markers are tested in group order and, within a group, in list order, so where two
    		// squares overlap the earlier marker is returned.
    		for (RTZ32_Distribution_Group_Hidden hidden : diagram_Distribution.distribution.groups.get(i).hiddens) {
				double x1 = (hidden.time * dx) - 1 - width;
				double y1 = currenty + (dy / 4) - 1 - width;
				double x2 = (hidden.time * dx) - 1 + width;
				double y2 = currenty + (dy / 4) - 1 + width;
				if (x >= x1 && x < x2 && y >= y1 && y < y2)
					return hidden;
    		}
    		// A type 20 group advances four rows here and in paintHidden, the same four rows
    		// replaceInformationSegments assigns to it; getCurrentGroup counts bar lists instead,
    		// which gives the same layout when a type 20 group has four.
    		currenty = currenty + dy * (configuration.groups[i].type == 20 ? 4 : 1);
    	}
    	// Null when the point is in no marker square or there are no valid groups.
    	return null;
    }

	// Finds the drawn segment under the point by reading lSegmentGroup, the rows left by the last
	// paintBars, so the times tested are the reshaped ones, not the distribution's. The object
	// returned belongs to that paint; a later paintBars recognises it only by equal start, end and
	// colour.
	public RTZ32_Distribution_Group_Segment getCurrentSegment(int x, int y, int numberBars) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		// Same horizontal scale as paintBars: with width 600 and cycle 120 one second is 5 pixels.
		double dx = ((double) getWidth()) / program.cycle;
		double dy = (int) (((double) getHeight()) / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		RTZ32_Configuration_Group group = configuration.groups[i];
    		// Branches exactly as replaceInformationSegments does, since lSegments is null for a
    		// type 20 group and listBars is empty for the others.
    		if (group.type != 20) {
	    		for (RTZ32_Distribution_Group_Segment segment : lSegmentGroup.get(i).lSegments) {
					// Each segment spans the half-open box from startTime * dx to endTime * dx
					// across its row; with dx 5 a segment from 10 to 25 is hit for x from 50 up to
					// 125. Where boxes overlap, the segment earlier in the row is returned.
					double x1 = segment.startTime * dx;
					double y1 = currenty;
					double x2 = segment.endTime * dx;
					double y2 = currenty + dy;
					if (x >= x1 && x < x2 && y >= y1 && y < y2)
						return segment;
	    		}
	    		// The row advances after the whole group has been scanned, whether or not it
	    		// matched, so later groups keep their drawn positions.
	    		currenty = currenty + dy;
    		}
    		else {
    			// The four rows of a type 20 group are tested one after another, advancing one row
    			// height after each.
    			for (List<RTZ32_Distribution_Group_Segment> listSegments : lSegmentGroup.get(i).listBars) {
    				for (RTZ32_Distribution_Group_Segment segment : listSegments) {
						double x1 = segment.startTime * dx;
						double y1 = currenty;
						double x2 = segment.endTime * dx;
						double y2 = currenty + dy;
						if (x >= x1 && x < x2 && y >= y1 && y < y2)
							return segment;
    				}
    				currenty = currenty + dy;
    			}
    		}
    	}
    	// Null when the point lies in a gap between segments, below the last row, or over a row
    	// that reshaping left empty.
    	return null;
    }

	// Reshapes and paints every row in a fixed order: copy the rows, apply each invisible
	// retractable in array order, merge same-colour neighbours, publish the rows to lSegmentGroup,
	// then draw. The hit tests read the published lists, so publishing before drawing keeps
	// getCurrentSegment testing exactly the rows that appear on screen.
	public void paintBars(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Segment currentSegment) {
		// Any exception is printed and ends the paint. Rows already drawn stay on screen, and if
		// the failure comes before replaceInformationSegments, lSegmentGroup still holds the
		// previous paint's rows.
		try {
	    	// Cleared before any row is checked, so the flag describes only this paint.
	    	notValidMinimumGreenTime = false;
			int w = getWidth();
	    	int h = getHeight();
	    	RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
	    	// The numberBars argument is replaced by the count from
	    	// Diagram_Distribution.getNumberBars, so the row height follows the configuration
	    	// rather than the caller.
	    	numberBars = Diagram_Distribution.getNumberBars(configuration);

	    	g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
	    	// Truncated to whole pixels, matching the hit tests; with height 250 and 4 rows each
	    	// row is 62 pixels and 2 pixels stay blank at the bottom.
	    	double dy = (int) (((double) h) / numberBars);
	    	// Pixels per second; program.cycle spans the full width, so a segment ending at the
	    	// cycle reaches the right edge.
	    	double dx = ((double) w) / program.cycle;
	    	double currenty = 0;
	    	int numberValidsGroups = configuration.getNumberValidGroups();
	    	// Assigned only here and passed unchanged to retractablesTrolley, so its guard always
	    	// lets the type 20 reshaping run when called from paintBars.
	    	boolean todasOcultas = false;
	    	// Flat list of rows in group order: one row per ordinary group and one per bar list of
	    	// a type 20 group. Every later step finds a group's first row at its group index plus
	    	// the extra rows of earlier type 20 groups.
	    	List<List<RTZ32_Distribution_Group_Segment>> lsegments = new ArrayList<>();
	    	for (int i = 0; i < numberValidsGroups; i++) {
	    		RTZ32_Configuration_Group group = configuration.groups[i];
	    		if (group.type != 20) {
	    			List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
	    			for (RTZ32_Distribution_Group_Segment segment : diagram_Distribution.distribution.groups.get(i).segments) {
	    				// Each segment goes through Serialization.clone before the reshaping below
	    				// changes times and colours.
	    				l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
	    			}
	    			lsegments.add(l);
	    		}
	    		else {
	    			int numOcultas = 0;
	    			int numTotal = 0;
	    			// Counts, over all retractables of the program, those that are not empty and
	    			// not visible, and those that are not empty at all.
	    			for (int j = 0; j < program.trolley.retractables.length; j++) {
	    				if (program.trolley.retractables[j].visible == false && program.trolley.retractables[j].isEmpty() == false)
	    					numOcultas++;

	    				if (program.trolley.retractables[j].isEmpty() == false)
	    					numTotal++;
	    			}
	    			// One row per bar list. retractablesTrolley, replaceInformationSegments and
	    			// the row-to-group mapping below all take exactly four rows for a type 20
	    			// group, so the bar list count must be four for the rows to stay aligned with
	    			// their groups.
	    			for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments : diagram_Distribution.distribution.groups.get(i).listBars) {
	    				List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
	    				for (RTZ32_Distribution_Group_Segment segment : listSegments) {
	    					l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
	    				}
	    				lsegments.add(l);
	    			}
	    		}
	    	}

			// Counts every retractable whose visible flag is false, empty ones included.
			long retractablesNotVisible = Stream.of(program.trolley.retractables).filter(retractable -> !retractable.visible).count();

	    	for (int j = 0; j < program.trolley.retractables.length; j++) {
    			// True only at the index equal to that count minus one; with visible flags false,
    			// false, true the count is 2 and lastRetractable is true at j = 1. It is handed to
    			// every helper unchanged.
    			boolean lastRetractable = (j+1) == retractablesNotVisible;
    			// Only invisible retractables reshape the rows. They run in array order and each
    			// pass starts from the rows the previous pass left, so their effects add up.
    			if (program.trolley.retractables[j].visible == false) {
	    			// Fresh copy of all rows for this pass. Helpers read segments from the copy
	    			// while their results replace rows in lsegments, so no row is walked while it
	    			// is being rebuilt.
	    			List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux = getSegments(lsegments);
			    	// Extra rows taken by type 20 groups met so far in this pass; the first row of
			    	// group i is at i + offset.
			    	int offset = 0;
			    	for (int i = 0; i < numberValidsGroups; i++) {
			    		RTZ32_Configuration_Group group = configuration.groups[i];
			    		if (group.type != 20) {
			    			// The helper returns a new list, which replaces the row. A group type
			    			// that retractables does not dispatch gets an empty list, so its row
			    			// has no segments left after any invisible retractable.
			    			List<RTZ32_Distribution_Group_Segment> result = retractables(lsegmentsAux,i + offset,group,program,j,lsegments,offset, lastRetractable);
							lsegments.set(i + offset, result);
			    		} else {
							// Type 20 rows are edited in place inside lsegments rather than
							// replaced.
							retractablesTrolley(group,todasOcultas,lsegmentsAux,i,program,j,lsegments,offset, lastRetractable);
			    			// A type 20 group spans four rows, one already counted by i, so the
			    			// groups after it move three rows further down.
			    			offset += 3;
			    		}
			    	}
				}
	    	}

	    	// Merging repeats per row until a pass finds nothing to remove, since a single pass
	    	// only joins each segment with the same-colour segments that follow it directly.
	    	for (List<RTZ32_Distribution_Group_Segment> lsegment : lsegments) {
				List<RTZ32_Distribution_Group_Segment> lRemove = mergeSameSegments(lsegment);
				while (lRemove.size() > 0) {
					lsegment.removeIf(lRemove::contains);
					lRemove = mergeSameSegments(lsegment);
				}
			}

			// Publishes the merged rows before drawing, so the segments getCurrentSegment returns
			// are the objects drawn below.
			replaceInformationSegments(lsegments);

			// Maps each row index back to its group index. With groups A (type 1), B (type 20) and
			// C (type 1), rows 0 to 5 are A, B, B, B, B, C: rows 1 to 3 each raise type20Offset
			// after reading B, row 4 does not since type20Rows reaches 4, and row 5 reads groups[5
			// - 3], which is C.
			int type20Offset = 0;
			// A type 20 group's second to fourth rows map back to it, three per group.
			int type20Rows = 0;

			for (int i = 0; i < lsegments.size(); i++) {
				List<RTZ32_Distribution_Group_Segment> lsegment = lsegments.get(i);

				// The offset is read before this row updates it, so the first row of a type 20
				// group is found at its own index and each later row of that group steps back one
				// more.
				RTZ32_Configuration_Group group = configuration.groups[i - type20Offset];
				if (group.type == 20) {
					if (++type20Rows % 4 != 0)
						type20Offset++;
					// Only type 20 rows are checked, and once one row fails the flag stays true
					// and later rows are skipped.
					if (!notValidMinimumGreenTime)
						notValidMinimumGreenTime = validateMinimumGreenTime(group, lsegment);
				}

				for (RTZ32_Distribution_Group_Segment segment : lsegment) {
					// Each paint draws fresh clones, so the current segment is matched by its times
					// and colour.
					boolean current = currentSegment != null && segment.startTime == currentSegment.startTime && segment.endTime == currentSegment.endTime && segment.color == currentSegment.color;
					// Each segment is drawn across its own row from startTime * dx to endTime *
					// dx; with dx 5, a segment from 30 to 42 spans pixels 150 to 210.
					drawBar(segment.startTime * dx, currenty, segment.endTime * dx, currenty + dy, segment.color, g2, current);
				}

				g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD | Font.ITALIC).deriveFont(12f));

				// Rows advance by dy whatever they hold, so an empty row still takes its height
				// and later rows keep the positions the hit tests expect.
				currenty = currenty + dy;
			}
		}
		catch (Exception e) {
    		// The stack trace goes to the standard error stream; nothing is shown in the panel.
    		e.printStackTrace();
    	}
    }

	// For a type 31 group only, rewrites row i so that time running past program.getRealCycle()
	// reappears at the start of the row. It prepends colour 2 time when the colour 2 segment does
	// not end exactly at the real cycle or lasts less than 3 seconds, then prepends colour 1 time
	// that starts at or after the real cycle. Row i must exist and hold a colour 2 segment.
	public void group31Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 31) {
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			// findAny().get() throws NoSuchElementException when the row has no colour 2 segment;
			// with several, any one of them may be picked.
			RTZ32_Distribution_Group_Segment yellowSegment = ls.stream().filter(val -> val.color == 2).findAny().get();
			// Sums, with getDuration, the colour 1 segments whose start is at or after the real
			// cycle; segments starting earlier count nothing even if they run past it.
			int greenOutOfRange = ls.stream().filter(val -> val.color == 1).filter(val -> val.startTime >= program.getRealCycle()).mapToInt(val -> val.getDuration()).sum();
			// Distance in either direction between the real cycle and the colour 2 end: a real
			// cycle of 90 with colour 2 ending at 93 or at 87 gives 3 in both cases.
			int yellowOutOfRange = Math.abs(program.getRealCycle() - yellowSegment.endTime);
			if (yellowOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				// The prepended colour 2 piece runs from 0 to 3 whatever the size of the
				// difference.
				s.endTime = s.startTime + 3;
				s.color = 2;
				lsegments.get(i).add(0, s);
				// The segment that was first is now at index 1; its start moves later by the
				// prepended duration so the two do not overlap, while its end stays.
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
			} else if (yellowSegment.getDuration() < 3) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				// The prepended piece runs from 0 to 3 minus the colour 2 segment's duration.
				s.endTime = s.startTime + (3-yellowSegment.getDuration());
				s.color = 2;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
			}

			// This runs after any colour 2 insertion, so the colour 1 piece lands in front of it:
			// the row reads new colour 1, new colour 2 if any, then the old segments.
			if (greenOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime + greenOutOfRange;
				s.color = 1;
				lsegments.get(i).add(0, s);
				// Index 1 is the piece inserted above, or the old first segment when none was;
				// both its start and end move later by the green duration, while index 2 only has
				// its start moved. The row must hold at least three segments here, or get(2)
				// throws.
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
				lsegments.get(i).get(1).endTime = lsegments.get(i).get(1).endTime + s.getDuration();
				lsegments.get(i).get(2).startTime = lsegments.get(i).get(2).startTime + s.getDuration();
			}
		}
	}

	// For a type 41 group only, moves colour 3 time that starts at or after the real cycle to the
	// start of row i: the sum of those durations is prepended as one colour 3 segment from 0, and
	// the segment that was first starts that much later.
	public void group41Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 41) {
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			int redOutOfRange = ls.stream().filter(val -> val.color == 3).filter(val -> val.startTime >= program.getRealCycle()).mapToInt(val -> val.getDuration()).sum();
			if (redOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime + redOutOfRange;
				s.color = 3;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
			}
		}
	}

	// For a type 32 group only, wraps the part of a colour 3 segment that runs past the real cycle
	// to the start of row i. With a real cycle of 80 and colour 3 from 70 to 86, excessTime is 6
	// and a colour 3 segment from 0 to 6 is prepended.
	private void group32Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 32) {
		int cycleDuration = program.getRealCycle();
		// Throws NoSuchElementException when the row has no colour 3 segment; with several, any
		// one may be picked.
		RTZ32_Distribution_Group_Segment redSegment = lsegments.get(i).stream().filter(val -> val.color == 3).findAny().get();
		if (redSegment.endTime > cycleDuration) {
			int excessTime = redSegment.endTime - cycleDuration;
			RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
			s.color = 3;
			s.startTime = 0;
			// The prepended length is capped at the colour 3 segment's own duration, so it never
			// exceeds the segment it comes from.
			s.endTime = Math.min(excessTime, redSegment.getDuration());
			lsegments.get(i).add(0, s);
			// The old first segment now starts later by the prepended duration; the colour 3
			// segment that ran past the cycle keeps its times.
			lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
		}
	}
	}

	// Rebuilds lSegmentGroup from the flat rows with the layout paintBars built: four consecutive
	// rows for a type 20 group, one row otherwise. The row lists are stored by reference, so
	// lSegmentGroup and the drawn rows are the same lists.
	public void replaceInformationSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
		lSegmentGroup.clear();
		int offset = 0;
		for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
    		// Reads the group by number i + 1 through getGroup while the other loops read
    		// groups[i]; rows reach the right group only when both give the same group.
    		RTZ32_Configuration_Group group = configuration.getGroup(i+1);
    		SegmentGroup sgroup = new SegmentGroup();
			if (group.type == 20) {
				// a type 20 group spans four bars
				for (int j = 0; j < 4; j++) {
					// Takes rows i + offset to i + offset + 3; if the flat list is shorter, get
					// throws IndexOutOfBoundsException and the paint stops.
					sgroup.listBars.add(lsegments.get(i + offset + j));
				}
				// Three extra rows per type 20 group, matching the offset kept by paintBars.
				offset += 3;
			}
    		else
				sgroup.lSegments = lsegments.get(i + offset);
    		// Exactly one entry is added per valid group, so lSegmentGroup.get(i) in
    		// getCurrentSegment lines up with groups[i].
    		lSegmentGroup.add(sgroup);
    	}
	}

	// Returns a new outer list with a new inner list per row, in the same order, each segment
	// passed through Serialization.clone. paintBars takes one per retractable pass; helpers change
	// times and colours on the copy's segments and hand back new lists, which only then replace
	// rows of lsegments.
	public List<List<RTZ32_Distribution_Group_Segment>> getSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
		List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux = new ArrayList<>();
		for (int i = 0; i < lsegments.size(); i++) {
			List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
			for (RTZ32_Distribution_Group_Segment segment : lsegments.get(i)) {
				// Segment order inside each row is kept, which the helpers rely on when they chain
				// a segment after the last one placed.
				l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
			}
			lsegmentsAux.add(l);
		}
		return lsegmentsAux;
	}

	// Reshapes the four rows of a type 20 group in place for retractable j. It walks each row of
	// the snapshot lsegmentsAux and edits, or inserts into, the matching row of lsegments, so that
	// a retractable's window is cut out of a segment or the overlapping time is moved past its
	// end, setting the touched segments to colour 1 in most cases.
	public void retractablesTrolley(RTZ32_Configuration_Group group, boolean todasOcultas, List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		if (todasOcultas == false) {
			// g runs from offset to offset + 3, so the rows reached are i + offset to i + offset +
			// 3, the four rows of this group.
			for (int g = offset; g < 4+offset; g++) {
				// Position in the live row matching snapshot index k. It rises once per snapshot
				// segment and once more per inserted segment, so after a split it stays ahead of k
				// by the number of insertions.
				int indexSegments = 0;
				for (int k = 0; k < lsegmentsAux.get(i+g).size(); k++) {
					RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i+g).get(k);
					// Overlap test: the segment starts before the retractable ends and ends at or
					// after it starts, so a segment ending exactly at the retractable start still
					// enters, with e equal to f.
					if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
						// e and f bound the overlap: e is the later start and f the earlier end.
						// With the segment 15 to 25 and the retractable 20 to 30, e is 20 and f is
						// 25.
						int e = Math.max(segment.startTime, program.trolley.retractables[j].startTime);
						int f = Math.min(segment.endTime,   program.trolley.retractables[j].endTime);
						if (e < f) {
							// The segment covers the whole retractable. The live segment is cut to
							// end at the retractable start and a clone is inserted after it from
							// the retractable end to the segment's old end, both colour 1. With
							// the segment 10 to 40 and the retractable 20 to 30, the row gets 10
							// to 20 and 30 to 40.
							if (e == program.trolley.retractables[j].startTime && f == program.trolley.retractables[j].endTime) {
								// A colour 4 live segment just before the split is set to colour 1
								// as well.
								if (indexSegments > 0) {
									RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i+g).get(indexSegments-1);
									if (segmentprevious.color == 4)
										segmentprevious.color = 1;
								}
								RTZ32_Distribution_Group_Segment segmentclone = lsegments.get(i+g).get(indexSegments);
								segmentclone.endTime = program.trolley.retractables[j].startTime;
								segmentclone.color = 1;
								// The clone is taken after the live segment's end and colour were
								// changed, so it starts from those values before its own times are
								// set.
								RTZ32_Distribution_Group_Segment segmentnew = (RTZ32_Distribution_Group_Segment)Serialization.clone(segmentclone);
								segmentnew.startTime = program.trolley.retractables[j].endTime;
								segmentnew.endTime = program.trolley.retractables[j].endTime + (segment.endTime-program.trolley.retractables[j].endTime);
								segmentnew.color = 1;
								lsegments.get(i+g).add(indexSegments + 1,segmentnew);
								// Counts the inserted segment, keeping indexSegments pointing at
								// the right live segment for the next snapshot entry.
								indexSegments++;
							} else {
								RTZ32_Distribution_Group_Segment segmentclone = lsegments.get(i + g).get(indexSegments);
								// The overlap equals the whole segment, so it lies inside the
								// retractable. It keeps its length and becomes colour 1, starting
								// at the retractable end, or at the previous live segment's end
								// when that one ends after the retractable start. With the
								// retractable 20 to 30 and the segment 22 to 26 after a segment
								// ending at 20, it becomes 30 to 34.
								if (e == segmentclone.startTime && f == segmentclone.endTime) {
									if (indexSegments > 0) {
										RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i + g).get(indexSegments - 1);
										if (segmentprevious.endTime <= program.trolley.retractables[j].startTime) {
											segmentclone.startTime = program.trolley.retractables[j].endTime;
											segmentclone.endTime = program.trolley.retractables[j].endTime + (segment.endTime - segment.startTime);
											segmentclone.color = 1;
										} else {
											// The previous live segment already reaches past the
											// retractable start, for example because it was moved,
											// so this segment is placed right behind it.
											segmentclone.startTime = segmentprevious.endTime;
											segmentclone.endTime = segmentclone.startTime + (segment.endTime - segment.startTime);
											segmentclone.color = 1;
										}
									} else {
										segmentclone.startTime = program.trolley.retractables[j].endTime;
										segmentclone.endTime = program.trolley.retractables[j].endTime + (segment.endTime - segment.startTime);
										segmentclone.color = 1;
									}
								} else if (f == segmentclone.endTime) {
									segmentclone.endTime = e;
									segmentclone.color = 1;
									RTZ32_Distribution_Group_Segment segmentnew = (RTZ32_Distribution_Group_Segment)Serialization.clone(segmentclone);
									segmentnew.startTime = program.trolley.retractables[j].endTime;
									segmentnew.endTime = program.trolley.retractables[j].endTime + (segment.endTime - e);
									segmentnew.color = 1;
									lsegments.get(i+g).add(indexSegments + 1,segmentnew);
									indexSegments++;
								} else {
									// The segment overlaps the retractable's end, so it is moved
									// up to the end of the previous segment, or starts at the
									// retractable's end when it is the first.
									if (indexSegments > 0) {
										// The colour is kept in this case. With the retractable 20
										// to 30 and the segment 25 to 40 first in the row it
										// becomes 30 to 40; after a live segment ending at 34 it
										// becomes 34 to 40.
										RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i + g).get(indexSegments - 1);
										segmentclone.startTime = segmentprevious.endTime;
									} else {
										segmentclone.startTime = program.trolley.retractables[j].endTime;
									}
								}
							}
						} else if (e == f) {
							// A zero-length overlap means the segment ends exactly at the
							// retractable start. A colour 4 segment there becomes colour 1 unless
							// the snapshot's next segment is colour 3; the bounds check keeps the
							// last segment from reading past the row.
							if (segment.color == 4 && k + 1 < lsegmentsAux.get(i+g).size()) {
								RTZ32_Distribution_Group_Segment segmentnext = lsegmentsAux.get(i+g).get(k+1);
								if (segmentnext.color != 3) {
									lsegments.get(i+g).get(indexSegments).color = 1;
								}
							}
						}
					} else {
						// The same colour 4 rule applies to segments that do not touch the
						// retractable at all, so it is checked for every colour 4 segment of the
						// four rows on each invisible retractable pass.
						if (segment.color == 4 && k + 1 < lsegmentsAux.get(i+g).size()) {
							RTZ32_Distribution_Group_Segment segmentnext = lsegmentsAux.get(i+g).get(k+1);
							if (segmentnext.color != 3) {
								lsegments.get(i+g).get(indexSegments).color = 1;
							}
						}
					}
					// Advances once per snapshot segment, after any insertion above has added its
					// own step.
					indexSegments++;
				}
			}
		}
	}


    // Chooses the per-type helper for one ordinary group's row and retractable j and returns the
    // new row. Several types share a helper: 9 and 34 use segments_type_34, 5 and 33 use
    // segments_type_5, 30 and 40 use segments_type_30, 22 and 42 use segments_type_22, 23 and 43
    // use segments_type_23. A line describing the call is printed to standard output first.
    public List<RTZ32_Distribution_Group_Segment> 
    retractables(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Log
        System.out.println("G" + group.number + " T" + group.type + " - Cycle: " + program.cycle + " - " + lsegmentsAux.size() + ", " + lsegmentsAux.get(i).size() + ", Impulses: " + program.getGroup(group.number).impulses.size());
        
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
        
        // The chain is tested in order and the first matching type wins; type 20 never arrives
        // here because paintBars sends it to retractablesTrolley.
        if (group.type == 1)
            lsegmentsResult = segments_type_1(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 2)
            lsegmentsResult = segments_type_2(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 3)
            lsegmentsResult = segments_type_3(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 4)
            lsegmentsResult = segments_type_4(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 5)
            lsegmentsResult = segments_type_5(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 6)
            lsegmentsResult = segments_type_6(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 7)
            lsegmentsResult = segments_type_7(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 8)
            lsegmentsResult = segments_type_8(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 9)
            lsegmentsResult = segments_type_34(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 18)
            lsegmentsResult = segments_type_18(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 19)
            lsegmentsResult = segments_type_19(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 21)
            lsegmentsResult = segments_type_21(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 22)
            lsegmentsResult = segments_type_22(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 23)
            lsegmentsResult = segments_type_23(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 30)
            lsegmentsResult = segments_type_30(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 31)
            lsegmentsResult = segments_type_31(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 32)
            lsegmentsResult = segments_type_32(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 33)
            lsegmentsResult = segments_type_5(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 34)
            lsegmentsResult = segments_type_34(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 40)
            lsegmentsResult = segments_type_30(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 41)
            lsegmentsResult = segments_type_41(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 42)
            lsegmentsResult = segments_type_22(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        else if (group.type == 43)
            lsegmentsResult = segments_type_23(lsegmentsAux, i, group, program, j, lsegments, offset, lastRetractable);
        

        // Still the empty list for any type not matched above, and paintBars stores it as the row.
        return lsegmentsResult;
    }
    
    
    
    // Rebuilds a type 31 row around retractable j from colours 1, 2 and 3; segments of other
    // colours are left out. Colour 1 keeps its part before the retractable and has its overlapping
    // time removed or moved past the end, colour 2 is queued after the last placed segment, and
    // colour 3 is cut back. A colour 1 segment moved past the retractable is also held inside
    // program.cycle.
    private List<RTZ32_Distribution_Group_Segment> 
    segments_type_31(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
        
        // Iterate Segments
        for (int k=0; k<lsegmentsAux.get(i).size(); k++)
        {
            // Segment-i
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            // Log
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            
            // Check segmentType
            if (group.type == 31)
            {
                // Colour 1, drawn green by drawBar. Each segment is taken from the snapshot row
                // and edited directly before being added to the result.
                if (segment.color == 1)
                {
                    // Segments ending before the retractable starts, or starting at or after it
                    // ends, go to the result unchanged; one ending exactly at the retractable
                    // start counts as overlapping.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        // The segment starts before the retractable: a clone ending at the
                        // retractable start is kept as the head, and the original becomes the
                        // tail.
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            // The head keeps the original start and colour, so everything before
                            // the retractable stays where it was.
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // endTime still holds the old end when this runs, so the tail
                                // keeps its old end and only loses the time inside the
                                // retractable: with the segment 10 to 40 and the retractable 20 to
                                // 30, the result is 10 to 20 and 30 to 40.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The part inside the retractable is moved to start at its end and
                                // keeps its length: with the segment 10 to 25 and the retractable
                                // 20 to 30, the result is 10 to 20 and 30 to 35.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time
                        else if (segment.startTime == program.trolley.retractables[j].startTime)
                        {
                            // Only a segment that reaches the retractable end is moved; one
                            // starting at the retractable start and ending inside it is dropped.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;
                                // If the moved segment's new end passes program.cycle, the end is
                                // set to the cycle, so the segment shortens instead of running
                                // past the right edge. The nominal cycle is used here, not
                                // getRealCycle.
                                if (segment.endTime <= program.cycle)
                                    lsegmentsResult.add(segment);
                                else
                                {
                                    segment.endTime = program.cycle;
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                        // Segment starts after retractable start
                        else if (segment.startTime > program.trolley.retractables[j].startTime)
                        {
                            // Starting inside the retractable and reaching its end, the segment is
                            // moved past the end keeping its duration. If that passes the cycle,
                            // it is not added; a clone of the last result from the retractable end
                            // to the cycle is added instead, and with no earlier result nothing is
                            // added.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;
                                if (segment.endTime <= program.cycle)
                                    lsegmentsResult.add(segment);
                                else if (lsegmentsResult.size() > 0)
                                {
                                    // The replacement copies the last result segment, colour
                                    // included, so the time to the cycle takes the colour of
                                    // whatever was placed last.
                                    RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
                                    segment = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment2);
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = program.cycle;
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
                else if (segment.color == 2)
                {
                    // Colour 2, drawn yellow, shares the head and tail rules of colour 1, but a
                    // segment starting at or after the retractable start is never dropped: it
                    // keeps its length and is queued after the last placed segment or after the
                    // retractable end, whichever is later.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // Get last result segment
                            if (lsegmentsResult.size() > 0)
                            {
                                // The last entry of the result is the last piece placed so far,
                                // which may itself have been moved past the retractable, so
                                // chaining after it keeps moved segments from overlapping.
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);
                                
                                // Save duration
                                int duration = segment.getDuration();
                                // With the retractable 20 to 30 and the last result ending at 45,
                                // a colour 2 segment that started at 28 now starts at 45; had the
                                // last result ended at 25, it would start at 30.
                                int startTime = segmentPrev.endTime;
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                segment.startTime = startTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                            else
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
                else if (segment.color == 3)
                {
                    // Colour 3, drawn red, absorbs the shift: its remaining part starts at the
                    // retractable end or after the last placed segment, but its end never moves,
                    // so it shortens, and a part left with no length is dropped.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {      
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Cut segment at retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                
                                // With the segment 10 to 40 and the retractable 20 to 30 the
                                // result is 10 to 20 and 30 to 40; a segment 10 to 25 keeps only
                                // 10 to 20, since 30 to 25 has no length.
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Cut segment at retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;

                                // Check if starts before it ends
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // Get last result segment
                            if (lsegmentsResult.size() > 0)
                            {
                                // With the last result ending at 48 and colour 3 from 31 to 90,
                                // the segment becomes 48 to 90 and still ends where it did.
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);

                                // Start after previous segment or retractable end, whichever is later
                                int startTime = segmentPrev.endTime;
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                
                                // Cut segment from previous
                                segment.startTime = startTime;
                                // When the last result already ends at or past the colour 3 end,
                                // nothing of it is left and it is dropped.
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                            else
                            {
                                // Check if starts before it ends
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // First in the result, the segment simply loses the part before
                                // the retractable end.
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
            }
        }
        
        // Check segments
        lsegmentsResult = checkSegments(lsegmentsResult);
        
        
        // Change color
        for (int p=0; p<lsegmentsResult.size()-1; p++)
        {
            // Check segment
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            // Colour pass after checkSegments, over neighbouring pairs left to right, so a change
            // to segment p + 1 is seen by the next pair. Colours 1, 3, 2 become 1, 1, 2, and
            // colours 3, 2, 2 become 3, 3, 3.
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
            
            // Debug
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            // Each pair is printed to standard output before its colours are changed.
            System.out.println("Result[" + (p+1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            
            // Color 3 after color 1 takes color 1
            if (segment1.color == 1 && segment2.color == 3)
                segment2.color = 1;
            // Color 2 after color 3 takes color 3
            else if (segment1.color == 3 && segment2.color == 2)
                segment2.color = 3;
        }
            
        // The rebuilt row, which paintBars sets in place of the old one.
        return lsegmentsResult;
    }
    
    
    
    // Returns a new empty list whatever it is given; a row set from it would be drawn empty.
    private List<RTZ32_Distribution_Group_Segment> 
    segments_type_0(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        return lsegmentsResult;
    }
    
    
    
    // Rebuilds a type 1 row around retractable j from colours 1, 2 and 3, drawn green, yellow and
    // red; segments of other colours are left out. Colour 1 loses its time inside the retractable
    // or has it moved past the end, colour 2 is queued after the last placed segment, and colour 3
    // is cut back so that the moved time comes out of it. Indexes i and j must be in range, or the
    // get or the array access throws.
    private List<RTZ32_Distribution_Group_Segment> 
    segments_type_1(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
        
        // Iterate Segments
        for (int k=0; k<lsegmentsAux.get(i).size(); k++)
        {
            // Segment-i
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            // Log
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            
            // Check segmentType
            if (group.type == 1)
            {
                // The enclosing type check always holds, since retractables calls this helper only
                // for type 1.
                if (segment.color == 1)
                {
                    // A colour 1 segment ending exactly at the retractable start enters here: its
                    // head equals the whole segment and the tail computed below has zero length,
                    // starting and ending at the retractable end, and is still added.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // With the segment 5 to 50 and the retractable 20 to 30 the row
                                // gets 5 to 20 and 30 to 50, losing the ten seconds inside.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // With the segment 12 to 26 and the retractable 20 to 30 the row
                                // gets 12 to 20 and 30 to 36, the six seconds inside moved past
                                // the end.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // A colour 1 segment that starts inside the retractable and ends
                            // before its end matches no branch and is dropped: 22 to 28 against 20
                            // to 30 disappears.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // Starting inside and ending at or after the retractable end, the
                                // segment keeps its getDuration length, now measured from the
                                // retractable end.
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
                else if (segment.color == 2)
                {
                    // Colour 2 gets the same head and tail rules when it starts before the
                    // retractable; otherwise it is queued, never dropped.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // Get last result segment
                            if (lsegmentsResult.size() > 0)
                            {
                                // The last result is the most recently placed piece, possibly one
                                // already moved past the retractable, so colour 2 follows it
                                // without overlap.
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);
                                
                                // Save duration
                                int duration = segment.getDuration();
                                // With the retractable 40 to 50 and the last result ending at 44,
                                // the start is raised to 50; with it ending at 58, the start is
                                // 58.
                                int startTime = segmentPrev.endTime;
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                segment.startTime = startTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                            else
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
                else if (segment.color == 3)
                {
                    // Colour 3 keeps its end in every branch, so it shortens by the time that
                    // earlier segments moved into it.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {      
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // Keep the part before the retractable start
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);
                            
                            // Segment continues after retractable end
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Cut segment at retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                
                                // The guard drops a zero-length remainder: with the segment 18 to
                                // 30 and the retractable 20 to 30, only 18 to 20 is kept.
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Cut segment at retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;

                                // Check if starts before it ends
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // Get last result segment
                            if (lsegmentsResult.size() > 0)
                            {
                                // After a colour 2 segment 40 to 45 is queued to 50 to 55 by a
                                // retractable from 40 to 50, a colour 3 segment 45 to 90 is cut to
                                // 55 to 90.
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);

                                // Start after previous segment or retractable end, whichever is later
                                int startTime = segmentPrev.endTime;
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                
                                // Cut segment from previous
                                segment.startTime = startTime;
                                // When the last result already ends at or past the colour 3 end,
                                // the segment is dropped, so moved time is taken from colour 3
                                // only as far as it reaches.
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                            else
                            {
                                // Check if starts before it ends
                                segment.startTime = program.trolley.retractables[j].endTime;
                                if (segment.endTime > segment.startTime)
                                    lsegmentsResult.add(segment);
                            }
                        }
                    }
                    else
                        lsegmentsResult.add(segment);
                }
            }
        }
        
        // Check segments
        lsegmentsResult = checkSegments(lsegmentsResult);
        
        
        // Change color
        for (int p=0; p<lsegmentsResult.size()-1; p++)
        {
            // Check segment
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            // A run of colour 3 right after colour 1 turns wholly into colour 1, since each change
            // is seen by the next pair: colours 2, 1, 3, 3, 2 become 2, 1, 1, 1, 2.
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
            
            // Debug
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            System.out.println("Result[" + (p+1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            
            // Color 3 after color 1 takes color 1
            if (segment1.color == 1 && segment2.color == 3)
                segment2.color = 1;
            // Color 2 after color 3 takes color 3
            else if (segment1.color == 3 && segment2.color == 2)
                segment2.color = 3;
        }
        
        // Returned to retractables, which hands it back to paintBars as the new row.
        return lsegmentsResult;
    }


	// Helpers that rebuild the distribution segments of a group around a trolley retractable, by group type.

	private List<RTZ32_Distribution_Group_Segment> segments_type_2(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Rebuilds a type 2 row around retractable j with the rules of segments_type_1 for colours
		// 1, 2 and 3, plus colour 5, drawn yellow over white, which follows the colour 1 rules.
		// Segments of other colours are left out; the type check below always holds when called
		// from retractables.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			if(group.type == 2)
			{
				if(segment.color == 1)
				{
					// Colour 1 segments that do not touch the retractable window go to the result
					// unchanged.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime)
						{
							// The combined condition above drops a colour 1 segment lying wholly
							// inside the retractable, since neither branch runs for it.
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 2)
				{
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							// With no result yet, a colour 2 segment starting inside the
							// retractable is placed at the retractable end; otherwise it follows
							// the last placed piece.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int duration = segment.getDuration();
								// Named endTime but used as the new start: the later of the last
								// result's end and the retractable end.
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
							else
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 3)
				{
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								// The colour 3 end is untouched, so the segment loses exactly the
								// time up to the retractable end, and is dropped if that leaves
								// nothing.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
								// After a queued colour 2 piece ending at 58, colour 3 from 45 to
								// 90 becomes 58 to 90.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 5)
				{
					// Colour 5 is cut or moved exactly like colour 1, and is dropped when it lies
					// wholly inside the retractable; the colour pass below never changes it.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime)
						{
							// Keeps the getDuration length, measured from the retractable end.
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
					else
						lsegmentsResult.add(segment);
				}
			}
		}
		// checkSegments removes the earlier of two neighbours with the same start, except that a
		// colour 1 right after a colour 5 is moved to start at the colour 5's end, which matters
		// in this helper since it keeps both colours.
		lsegmentsResult = checkSegments(lsegmentsResult);
		// Carry the previous segment's color into the following one at these transitions
		for(int p = 0; p < lsegmentsResult.size()-1; p++)
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
			System.out.println("Result["+(p)+"] ====> "+segment1.startTime+" to "+segment1.endTime+" "+segment1.getColorName());
			System.out.println("Result["+(p+1)+"] ====> "+segment2.startTime+" to "+segment2.endTime+" "+segment2.getColorName());
			// Same two rules as segments_type_1: colours 1, 3, 2 become 1, 1, 2.
			if(segment1.color == 1 && segment2.color == 3)
			{
				segment2.color = 1;
			}
			else if(segment1.color == 3 && segment2.color == 2)
			{
				segment2.color = 3;
			}
		}
		// The rebuilt row for paintBars.
		return lsegmentsResult;
	}

	private List<RTZ32_Distribution_Group_Segment> segments_type_3(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Rebuilds a type 3 row around retractable j with colour 12 in the place that colour 3 has
		// in segments_type_1: colour 1 is cut or moved, colour 2 queued, colour 12 cut back; other
		// colours are left out. drawBar paints colour 12 as slow-dashed yellow above slow-dashed
		// red.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			if(group.type == 3)
			{
				// A colour 1 segment lying wholly inside the retractable matches neither branch
				// below and is dropped.
				if(segment.color == 1)
				{
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime)
						{
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 2)
				{
					// Colour 2 starting before the retractable is split around it like colour 1;
					// starting inside it, it is queued and kept whole.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int duration = segment.getDuration();
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
							else
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 12)
				{
					// Colour 12 is cut like colour 3: its remaining part starts at the retractable
					// end or after the last result, keeps its end, and is dropped when nothing is
					// left.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								// With colour 12 from 10 to 30 and the retractable 20 to 30, only
								// 10 to 20 is kept, since 30 to 30 has no length.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
								// After a queued colour 2 piece ending at 40, colour 12 from 32 to
								// 70 becomes 40 to 70.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
			}
		}
		// Same-start neighbours are resolved before the colours are adjusted.
		lsegmentsResult = checkSegments(lsegmentsResult);
		// Carry the previous segment's color into the following one at these transitions
		for(int p = 0; p < lsegmentsResult.size()-1; p++)
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
			System.out.println("Result["+(p)+"] ====> "+segment1.startTime+" to "+segment1.endTime+" "+segment1.getColorName());
			System.out.println("Result["+(p+1)+"] ====> "+segment2.startTime+" to "+segment2.endTime+" "+segment2.getColorName());
			// Colour 12 after colour 1 becomes 1, and colour 2 after colour 12 becomes 12; colours
			// 1, 12, 2 become 1, 1, 2, and 12, 2, 2 become 12, 12, 12.
			if(segment1.color == 1 && segment2.color == 12)
			{
				segment2.color = 1;
			}
			else if(segment1.color == 12 && segment2.color == 2)
			{
				segment2.color = 12;
			}
		}
		// The rebuilt row for paintBars.
		return lsegmentsResult;
	}
	
	private List<RTZ32_Distribution_Group_Segment> segments_type_4(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Rebuilds a type 4 row around retractable j from colours 11 and 0 only. Colour 11, drawn
		// as slow-dashed yellow above slow-dashed green, is cut or moved like colour 1 in
		// segments_type_1; colour 0, drawn light gray, is queued after the last placed segment
		// like colour 2. No colour is cut back and no colour pass runs.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			// The type check always holds when called from retractables.
			if(group.type == 4)
			{
				// Colour 11 lying wholly inside the retractable is dropped by the combined
				// condition of its second branch.
				if(segment.color == 11)
				{
					// Colour 11 that does not touch the retractable is kept unchanged.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime)
						{
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else if(segment.color == 0)
				{
					// Colour 0 keeps its full length in every branch, so the time moved past the
					// retractable is added to the row rather than taken from another segment.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							// With the retractable 20 to 30 and the last result ending at 36,
							// colour 0 from 24 to 29 becomes 36 plus its duration.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int duration = segment.getDuration();
								// The later of the last result's end and the retractable end
								// becomes the new start.
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
							else
							{
								// First in the result, colour 0 starting inside the retractable
								// moves to start exactly at its end.
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
			}
		}
		// Only checkSegments tidies the result: same-start neighbours are resolved and the colours
		// set above remain.
		lsegmentsResult = checkSegments(lsegmentsResult);
		return lsegmentsResult;
	}

	

	/**
	 * Cuts the segments of one group around one trolley retractable window (startTime to endTime) and
	 * moves the parts that fall inside it to after endTime. The suppressed warnings cover the raw new
	 * ArrayList() calls.
	 */
	// Rebuilds row index of lsegmentsAux for a type 5 group against
	// retractables[retractableIndex]. Only colors 11, 2 and 3 are kept; segments of any other
	// color are left out. Segment objects from the input row are changed in place and reused in
	// the result, so the row loses its earlier times. Both indexes must be in range, or the get or
	// array access throws.
	private List<RTZ32_Distribution_Group_Segment> segments_type_5(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Dispatched for types 5 and 33. Colour 11 is cut or moved like colour 1 in
		// segments_type_1, colour 2 is queued after the last placed segment, and colour 3 is cut
		// back to absorb the moved time.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);
			
			// Colour 11, drawn slow-dashed yellow above slow-dashed green.
			if(segment.color == 11)
			{
				if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
					{
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
						lsegmentsResult.add(segment2);
						
						// With colour 11 from 10 to 40 and the retractable 20 to 30, the result is
						// 10 to 20 and 30 to 40.
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
							lsegmentsResult.add(segment);
						}
						else
						if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
							lsegmentsResult.add(segment);
						}
					}
					else
					if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						// Colour 11 starting inside the retractable and ending inside it matches
						// nothing and is dropped.
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
				}
				else
					lsegmentsResult.add(segment);
			}
			else
			if(segment.color == 2)
			{
				if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
					{
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
						lsegmentsResult.add(segment2);
						
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
							lsegmentsResult.add(segment);
						}
						else
						if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
							lsegmentsResult.add(segment);
						}
					}
					else
					if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						// Colour 2 starting inside the retractable follows the last placed piece;
						// with none it starts at the retractable end.
						if(lsegmentsResult.size() > 0)
						{
							RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							int duration = segment.getDuration();
							
							int endTime = segment2.endTime;
							if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
								endTime = program.trolley.retractables[retractableIndex].endTime;
							
							segment.startTime = endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
						else
						{
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
				}
				else
					lsegmentsResult.add(segment);
			}
			else
			if(segment.color == 3)
			{
				// Colour 3 keeps its end in all branches and is dropped when nothing remains after
				// its start moves.
				if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
					{
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
						lsegmentsResult.add(segment2);
						
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							if(segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
						else
						if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							if(segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
					}
					else
					if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(lsegmentsResult.size() > 0)
						{
							RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							
							int endTime = segment2.endTime;
							if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
								endTime = program.trolley.retractables[retractableIndex].endTime;
							
							segment.startTime = endTime;
							// When the last placed piece ends past this colour 3 segment's end,
							// the segment is dropped.
							if(segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
						else
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							if(segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
					}
				}
				else
					lsegmentsResult.add(segment);
			}
		}

		// checkSegments resolves same-start neighbours before the colour pass.
		lsegmentsResult = checkSegments(lsegmentsResult);
		
		for (int p = 0; p < lsegmentsResult.size() - 1; p++) 
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
			
			System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
			
			// Colour 3 after colour 11 becomes 11 and colour 2 after colour 3 becomes 3; colours
			// 11, 3, 2 become 11, 11, 2.
			if(segment1.color == 11 && segment2.color == 3)
				segment2.color = 11;
			else
			if(segment1.color == 3 && segment2.color == 2)
				segment2.color = 3;
		}

		// The rebuilt row for paintBars.
		return lsegmentsResult;
	}
	
	private List<RTZ32_Distribution_Group_Segment> segments_type_6(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Rebuilds a type 6 row around retractable j. Colour 4, drawn fast-dashed green, is cut or
		// moved like colour 1 in segments_type_1; colour 2 is queued; colour 3 is cut back; other
		// colours are left out.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);
			
			// The type check always holds when called from retractables.
			if(group.type == 6)
			{
				// Colour 4 segments that miss the retractable window go to the result unchanged.
				if(segment.color == 4)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
							lsegmentsResult.add(segment2);
							
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
								lsegmentsResult.add(segment);
							}
							else
							if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else
						if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
						{
							// Colour 4 lying wholly inside the retractable matches neither branch
							// and is dropped.
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else
				if(segment.color == 2)
				{
					// Colour 2 before the retractable is split into a head and a moved tail;
					// inside it, it is queued whole.
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
							lsegmentsResult.add(segment2);
							
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
								lsegmentsResult.add(segment);
							}
							else
							if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else
						if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
						{
							// Queued after the last result or at the retractable end, whichever is
							// later, keeping the getDuration length.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								int duration = segment.getDuration();
								
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
									endTime = program.trolley.retractables[retractableIndex].endTime;
								
								segment.startTime = endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
							else
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else
				if(segment.color == 3)
				{
					// Colour 3 shortens rather than moves, since its end is never changed.
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
							lsegmentsResult.add(segment2);
							
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else
							if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
						else
						if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
						{
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
									endTime = program.trolley.retractables[retractableIndex].endTime;
								
								segment.startTime = endTime;
								// A colour 3 segment fully covered by earlier moved pieces is
								// dropped.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
			}
		}

		// Same-start neighbours resolved first.
		lsegmentsResult = checkSegments(lsegmentsResult);
		
		for (int p = 0; p < lsegmentsResult.size() - 1; p++) 
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
			
			System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
			
			// Colour 3 after colour 4 becomes 4 and colour 2 after colour 3 becomes 3; colours 4,
			// 3, 3 become 4, 4, 4.
			if(segment1.color == 4 && segment2.color == 3)
				segment2.color = 4;
			else
			if(segment1.color == 3 && segment2.color == 2)
				segment2.color = 3;
		}

		// The rebuilt row for paintBars.
		return lsegmentsResult;
	}
	
	private List<RTZ32_Distribution_Group_Segment> segments_type_7(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		// Rebuilds a type 7 row around retractable j with the same rules as segments_type_4:
		// colour 11 is cut or moved, colour 0 is queued, other colours are left out, and only
		// checkSegments runs afterwards.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);

			// The type check always holds when called from retractables.
			if(group.type == 7)
			{
				// With colour 11 from 12 to 26 and the retractable 20 to 30, the result is 12 to
				// 20 and 30 to 36.
				if(segment.color == 11)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
							lsegmentsResult.add(segment2);
							
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
								lsegmentsResult.add(segment);
							}
							else
							if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else
						if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
						{
							// Reaching the retractable end, colour 11 keeps its length from that
							// end; ending inside it, it is dropped.
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
				else
				if(segment.color == 0)
				{
					// Colour 0 before the retractable is split; inside it, it is queued after the
					// last placed piece.
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
							lsegmentsResult.add(segment2);
							
							if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
								lsegmentsResult.add(segment);
							}
							else
							if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
							{
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else
						if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
						{
							// With no result yet the queued segment starts at the retractable end.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								int duration = segment.getDuration();
								
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
									endTime = program.trolley.retractables[retractableIndex].endTime;
								
								segment.startTime = endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
							else
							{
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[retractableIndex].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					}
					else
						lsegmentsResult.add(segment);
				}
			}
		}
		
		// No colour pass: colours stay as set by the branches above.
		lsegmentsResult = checkSegments(lsegmentsResult);
		
		return lsegmentsResult;
	}

	
	

	// Splits and recolours the distribution bar segments of a group against the retractable trolley times.
    private List<RTZ32_Distribution_Group_Segment> segments_type_8(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i,
            RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments,
            int offset, boolean lastRetractable)
    {
        // Type 8 uses the colour rules and colour pass of segments_type_1: colour 1 is cut or
        // moved, colour 2 queued, colour 3 cut back, and other colours are left out.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++)
        {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - "
                    + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
                    + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // The type check always holds when called from retractables.
            if (group.type == 8)
            {
                // Colour 1 touching the retractable start exactly gets a zero-length tail at the
                // retractable end, as in segments_type_1.
                if (segment.color == 1)
                {
                    if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                    {
                        // inicio do segmento anterior ao retractable
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);

                            // fim do segmento depois do retractable
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            } // fim do segmento antes do fim do retractable
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        } // inicio do segmento depois do inicio do retractable
                        else if ((segment.startTime >= program.trolley.retractables[j].startTime) && (segment.endTime >= program.trolley.retractables[j].endTime))
                        {
                            // Keeps the getDuration length, measured from the retractable end.
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                    else
                    {
                        lsegmentsResult.add(segment);
                    }
                } else if (segment.color == 2)
                {
                    if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                    {
                        // inicio do segmento anterior ao retractable
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);

                            // fim do segmento depois do retractable
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            } // fim do segmento antes do fim do retractable
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        } // inicio do segmento depois do inicio do retractable
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // Colour 2 starting inside the retractable is queued after the last
                            // result, never dropped.
                            if (lsegmentsResult.size() > 0)
                            {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int duration = segment.getDuration();
                                int endTime = segment2.endTime;

                                if (segment2.endTime < program.trolley.retractables[j].endTime)
                                {
                                    endTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = endTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            } else
                            {
                                int duration = segment.getDuration();
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;
                                lsegmentsResult.add(segment);
                            }
                        }
                    } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                    else
                    {
                        lsegmentsResult.add(segment);
                    }
                } else if (segment.color == 3)
                {
                    if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                    {
                        // inicio do segmento anterior ao retractable
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);

                            // fim do segmento depois do retractable
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                // The remaining colour 3 part is added only if it still has
                                // length.
                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            } // fim do segmento antes do fim do retractable
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        } // inicio do segmento depois do inicio do retractable
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            if (lsegmentsResult.size() > 0)
                            {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int endTime = segment2.endTime;

                                if (segment2.endTime < program.trolley.retractables[j].endTime)
                                {
                                    endTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = endTime;

                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            } else
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                    } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                    else
                    {
                        lsegmentsResult.add(segment);
                    }
                }
            }
        }

        // Same-start neighbours resolved first.
        lsegmentsResult = checkSegments(lsegmentsResult);

        // CHECK COLORS
        for (int p = 0; p < lsegmentsResult.size() - 1; p++)
        {
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

            // Colour 3 after colour 1 becomes 1 and colour 2 after colour 3 becomes 3; colours 1,
            // 3, 3, 2 become 1, 1, 1, 2.
            if ((segment1.color == 1) && (segment2.color == 3))
            {
                segment2.color = 1;
            } else if ((segment1.color == 3) && (segment2.color == 2))
            {
                segment2.color = 3;
            }
        }

        return lsegmentsResult;
    }

    private List<RTZ32_Distribution_Group_Segment> segments_type_18(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i,
            RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments,
            int offset, boolean lastRetractable)
    {
        // Rebuilds a type 18 row around retractable j, with no check on the group type. Colour 1
        // is cut or moved, colour 0 is queued, and colours 3 and 2 are both cut back; other
        // colours are left out. The colour pass spreads colours 1, 2 and 3 forward to each other.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++)
        {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - "
                    + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
                    + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // Colour 1 lying wholly inside the retractable is dropped by the combined condition of
            // the second branch.
            if (segment.color == 1)
            {
                if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                {
                    // inicio do segmento anterior ao retractable
                    if (segment.startTime < program.trolley.retractables[j].startTime)
                    {
                        RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        segment2.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(segment2);

                        // fim do segmento depois do retractable
                        if (segment.endTime >= program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } // fim do segmento antes do fim do retractable
                        else if (segment.endTime < program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } // inicio do segmento depois do inicio do retractable
                    else if ((segment.startTime >= program.trolley.retractables[j].startTime) && (segment.endTime >= program.trolley.retractables[j].endTime))
                    {
                        int duration = segment.getDuration();
                        segment.startTime = program.trolley.retractables[j].endTime;
                        segment.endTime = segment.startTime + duration;
                        lsegmentsResult.add(segment);
                    }
                } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                else
                {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 0)
            {
                // Colour 0, drawn light gray, takes the queued role that colour 2 has in
                // segments_type_1.
                if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                {
                    // inicio do segmento anterior ao retractable
                    if (segment.startTime < program.trolley.retractables[j].startTime)
                    {
                        RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        segment2.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(segment2);

                        // fim do segmento depois do retractable
                        if (segment.endTime >= program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } // fim do segmento antes do fim do retractable
                        else if (segment.endTime < program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } // inicio do segmento depois do inicio do retractable
                    else if (segment.startTime >= program.trolley.retractables[j].startTime)
                    {
                        if (lsegmentsResult.size() > 0)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                            int duration = segment.getDuration();
                            int endTime = segment2.endTime;

                            if (segment2.endTime < program.trolley.retractables[j].endTime)
                            {
                                endTime = program.trolley.retractables[j].endTime;
                            }

                            segment.startTime = endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        } else
                        {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                else
                {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 3)
            {
                // Colour 3 remainders keep their end and are dropped when empty.
                if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                {
                    // inicio do segmento anterior ao retractable
                    if (segment.startTime < program.trolley.retractables[j].startTime)
                    {
                        RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        segment2.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(segment2);

                        // fim do segmento depois do retractable
                        if (segment.endTime >= program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;

                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        } // fim do segmento antes do fim do retractable
                        else if (segment.endTime < program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;

                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        }
                    } // inicio do segmento depois do inicio do retractable
                    else if (segment.startTime >= program.trolley.retractables[j].startTime)
                    {
                        if (lsegmentsResult.size() > 0)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                            int endTime = segment2.endTime;

                            if (segment2.endTime < program.trolley.retractables[j].endTime)
                            {
                                endTime = program.trolley.retractables[j].endTime;
                            }

                            segment.startTime = endTime;
                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        } else
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                else
                {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 2)
            {
                if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                {
                    // inicio do segmento anterior ao retractable
                    if (segment.startTime < program.trolley.retractables[j].startTime)
                    {
                        // Colour 2 starting before the retractable is cut like colour 3, but both
                        // of its pieces are set to colour 3.
                        RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        segment2.endTime = program.trolley.retractables[j].startTime;
                        // The head, which stays before the retractable, is coloured 3.
                        segment2.color = 3;
                        lsegmentsResult.add(segment2);

                        // fim do segmento depois do retractable
                        if (segment.endTime >= program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;

                            if (segment.endTime > segment.startTime)
                            {
                                // The tail becomes colour 3 only when it has length and is then
                                // added; its end stays, so it shortens.
                                segment.color = 3;
                                lsegmentsResult.add(segment);
                            }
                        } // fim do segmento antes do fim do retractable
                        else if (segment.endTime < program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;

                            if (segment.endTime > segment.startTime)
                            {
                                segment.color = 3;
                                lsegmentsResult.add(segment);
                            }
                        }
                    } // inicio do segmento depois do inicio do retractable
                    else if (segment.startTime >= program.trolley.retractables[j].startTime)
                    {
                        // Colour 2 starting inside the retractable is cut back like colour 3 but
                        // keeps colour 2.
                        if (lsegmentsResult.size() > 0)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                            int endTime = segment2.endTime;

                            if (segment2.endTime < program.trolley.retractables[j].endTime)
                            {
                                endTime = program.trolley.retractables[j].endTime;
                            }

                            // After a queued colour 0 piece ending at 40, colour 2 from 28 to 45
                            // becomes 40 to 45.
                            segment.startTime = endTime;
                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        } else
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime)
                            {
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                } // inicio do segmento é posterior ao fim do retractable ou fim do segmento anterior ao inicio do retractable
                else
                {
                    lsegmentsResult.add(segment);
                }
            }
        }

        // Same-start neighbours resolved first.
        lsegmentsResult = checkSegments(lsegmentsResult);

        // CHECK COLORS
        for (int p = 0; p < lsegmentsResult.size() - 1; p++)
        {
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

            // Between colours 1, 2 and 3, each pair with different colours gives the second the
            // first's colour, and the change carries on, so a run made only of these colours ends
            // in the colour of its first segment: 3, 1, 2, 0, 2, 1 become 3, 3, 3, 0, 2, 2.
            if ((segment1.color == 1) && (segment2.color == 3))
            {
                segment2.color = 1;
            } else if ((segment1.color == 1) && (segment2.color == 2))
            {
                segment2.color = 1;
            } else if ((segment1.color == 3) && (segment2.color == 2))
            {
                segment2.color = 3;
            } else if ((segment1.color == 3) && (segment2.color == 1))
            {
                segment2.color = 3;
            } else if ((segment1.color == 2) && (segment2.color == 1))
            {
                segment2.color = 2;
            } else if ((segment1.color == 2) && (segment2.color == 3))
            {
                segment2.color = 2;
            }

        }

        // The rebuilt row for paintBars.
        return lsegmentsResult;
    }


	// Splits and shifts distribution group segments around a trolley retractable range, then
	// tidies the colors of neighbouring results.

	private List<RTZ32_Distribution_Group_Segment> segments_type_19(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
			int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		// Dispatched for type 19, with no check on the type. Colour 5, drawn yellow above white,
		// is cut or moved like colour 1 in segments_type_1; colour 2 is queued; colour 3 is cut
		// back; other colours are left out.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
		for (int i2 = 0; i2 < lsegmentsAux.get(i).size(); i2++) {
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(i2);
			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
					+ program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

			// Colour 5 not touching the retractable is kept unchanged.
			if (segment.color == 5) {
				if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
					if (segment.startTime < program.trolley.retractables[j].startTime) {
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[j].startTime;
						lsegmentsResult.add(segment2);

						if (segment.endTime >= program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
							lsegmentsResult.add(segment);
						} else if (segment.endTime < program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
							lsegmentsResult.add(segment);
						}
					} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
						// Colour 5 starting inside the retractable is kept only if it reaches the
						// retractable end.
						if (segment.endTime >= program.trolley.retractables[j].endTime) {

							int duration = segment.getDuration();

							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
				} else
					lsegmentsResult.add(segment);
			} else if (segment.color == 2) {
				if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
					if (segment.startTime < program.trolley.retractables[j].startTime) {
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[j].startTime;
						lsegmentsResult.add(segment2);

						if (segment.endTime >= program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
							lsegmentsResult.add(segment);
						} else if (segment.endTime < program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
							lsegmentsResult.add(segment);
						}
					} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
						RTZ32_Distribution_Group_Segment segment2;
						// Colour 2 is queued after the last placed piece or at the retractable
						// end.
						if (lsegmentsResult.size() > 0) {
							segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							int duration = segment.getDuration();
							int startTime = segment2.endTime;
							if (segment2.endTime < program.trolley.retractables[j].endTime)
								startTime = program.trolley.retractables[j].endTime;

							segment.startTime = startTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						} else {
							int duration = segment.getDuration();
							segment.startTime = program.trolley.retractables[j].endTime;
							segment.endTime = segment.startTime + duration;
							lsegmentsResult.add(segment);
						}
					}
				} else
					lsegmentsResult.add(segment);
			} else if (segment.color == 3) {
				if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
					if (segment.startTime < program.trolley.retractables[j].startTime) {
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[j].startTime;
						lsegmentsResult.add(segment2);

						if (segment.endTime >= program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							// With colour 3 from 15 to 30 and the retractable 20 to 30, only 15 to
							// 20 is kept.
							if (segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						} else if (segment.endTime < program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							if (segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
					} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
						RTZ32_Distribution_Group_Segment segment2;
						// After earlier moved pieces, colour 3 starts where the last one ends.
						if (lsegmentsResult.size() > 0) {
							segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							int startTime = segment2.endTime;
							if (segment2.endTime < program.trolley.retractables[j].endTime)
								startTime = program.trolley.retractables[j].endTime;

							segment.startTime = startTime;
							if (segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						} else {
							segment.startTime = program.trolley.retractables[j].endTime;
							if (segment.endTime > segment.startTime)
								lsegmentsResult.add(segment);
						}
					}
				} else
					lsegmentsResult.add(segment);
			}
		}

		// Verificar se há intervalos sem valor
		lsegmentsResult = checkSegments(lsegmentsResult);

		// LimparErros
		for (int z = 0; z < lsegmentsResult.size() - 1; z++) { 
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(z);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(z + 1);

			System.out.println("Result[" + z + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (z + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

			// Colour 3 after colour 5 becomes 5 and colour 2 after colour 3 becomes 3; colours 5,
			// 3, 2 become 5, 5, 2.
			if ((segment1.color == 5) && (segment2.color == 3)) {
				segment2.color = 5;
			} else if ((segment1.color == 3) && (segment2.color == 2)) {
				segment2.color = 3;
			}
		}

		return lsegmentsResult;
	}

	private List<RTZ32_Distribution_Group_Segment> segments_type_21(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
			int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		// Rebuilds a type 21 row around retractable j. Colour 1 is cut or moved, colour 15, drawn
		// fast-dashed green, is queued, colour 3 is cut back, and other colours are left out.
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
		for (int i2 = 0; i2 < lsegmentsAux.get(i).size(); i2++) {
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(i2);
			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
					+ program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

			// The type check always holds when called from retractables.
			if (group.type == 21) {
				if (segment.color == 1) {
					if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
						if (segment.startTime < program.trolley.retractables[j].startTime) {
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);

							if (segment.endTime >= program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							} else if (segment.endTime < program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
							if (segment.endTime >= program.trolley.retractables[j].endTime) {
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					} else
						lsegmentsResult.add(segment);
				} else if (segment.color == 15) {
					// Colour 15 before the retractable is split around it; inside it, it is queued
					// whole.
					if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
						if (segment.startTime < program.trolley.retractables[j].startTime) {
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);

							if (segment.endTime >= program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							} else if (segment.endTime < program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
							// Follows the last placed piece, so consecutive moved segments line up
							// end to start.
							if (lsegmentsResult.size() > 0) {
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								int duration = segment.getDuration();
								int startTime = segment2.endTime;
								if (segment2.endTime < program.trolley.retractables[j].endTime)
									startTime = program.trolley.retractables[j].endTime;

								segment.startTime = startTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							} else {
								int duration = segment.getDuration();
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + duration;
								lsegmentsResult.add(segment);
							}
						}
					} else
						lsegmentsResult.add(segment);
				} else if (segment.color == 3) {
					// Colour 3 keeps its end and shortens by the moved time.
					if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
						if (segment.startTime < program.trolley.retractables[j].startTime) {
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);

							if (segment.endTime >= program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								if (segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							} else if (segment.endTime < program.trolley.retractables[j].endTime) {
								segment.startTime = program.trolley.retractables[j].endTime;
								if (segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
							RTZ32_Distribution_Group_Segment segment2;
							if (lsegmentsResult.size() > 0) {
								segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								int startTime = segment2.endTime;
								if (segment2.endTime < program.trolley.retractables[j].endTime)
									startTime = program.trolley.retractables[j].endTime;

								segment.startTime = startTime;
								// A colour 3 segment left without length is dropped.
								if (segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							} else {
								segment.startTime = program.trolley.retractables[j].endTime;
								if (segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
					} else
						lsegmentsResult.add(segment);
				}
			}
		}

		// Verificar se há intervalos sem valor
		lsegmentsResult = checkSegments(lsegmentsResult);

		// LimparErros
		for (int z = 0; z < lsegmentsResult.size() - 1; z++) { 
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(z);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(z + 1);

			System.out.println("Result[" + z + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (z + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

			// Colour 3 after colour 1 becomes 1 and colour 15 after colour 3 becomes 3; colours 1,
			// 3, 15 become 1, 1, 15.
			if ((segment1.color == 1) && (segment2.color == 3)) {
				segment2.color = 1;
			} else if ((segment1.color == 3) && (segment2.color == 15)) {
				segment2.color = 3;
			}
		}
		return lsegmentsResult;
	}



    private List<RTZ32_Distribution_Group_Segment> segments_type_22(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
    {
        // Dispatched for types 22 and 42. Colours 9 and 10 are cut or moved like colour 1 in
        // segments_type_1, colour 7 is queued, colour 3 is cut back, and other colours are left
        // out. drawBar paints 9 as green above slow-dashed yellow, 10 as red above slow-dashed
        // blue, and 7 as fast-dashed green above slow-dashed yellow.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
        for (int l = 0; l < lsegmentsAux.get(i).size(); l++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(l);
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            // With colour 9 from 10 to 40 and the retractable 20 to 30, the result is 10 to 20 and
            // 30 to 40.
            if (segment.color == 9) {
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        // Colour 9 starting inside the retractable is kept only if it reaches the
                        // retractable end.
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 7) {
                // Colour 7 starting inside the retractable is queued after the last placed piece,
                // never dropped.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        // With no result yet, the queued piece starts at the retractable end.
                        if (lsegmentsResult.size() > 0) {
                            RTZ32_Distribution_Group_Segment lastSegment = lsegmentsResult.get(lsegmentsResult.size() - 1);
                            int duration = segment.getDuration();
                            int start = lastSegment.endTime;
                            if (lastSegment.endTime < program.trolley.retractables[j].endTime) {
                                start = program.trolley.retractables[j].endTime;
                            }
                            segment.startTime = start;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        } else {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 3) {
                // Colour 3 keeps its end and is dropped when nothing is left of it.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (lsegmentsResult.size() > 0) {
                            RTZ32_Distribution_Group_Segment lastSegment = lsegmentsResult.get(lsegmentsResult.size() - 1);
                            int start = lastSegment.endTime;
                            if (lastSegment.endTime < program.trolley.retractables[j].endTime) {
                                start = program.trolley.retractables[j].endTime;
                            }
                            segment.startTime = start;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        } else {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 10) {
                // Colour 10 is handled like colour 9, so its time inside the retractable is
                // removed or moved past the end rather than taken off its end.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            }
        }
        // Same-start neighbours resolved first.
        lsegmentsResult = checkSegments(lsegmentsResult);

        for (int n = 0; n < lsegmentsResult.size() - 1; n++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(n);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(n + 1);
            System.out.println("Result[" + n + "] ====> " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName());
            System.out.println("Result[" + (n + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            // Colour 3 after colour 9 becomes 9 and colour 10 after colour 3 becomes 3; colours 9,
            // 3, 10 become 9, 9, 10.
            if (segment.color == 9 && segment2.color == 3) {
                segment2.color = 9;
            } else if (segment.color == 3 && segment2.color == 10) {
                segment2.color = 3;
            }
        }

        return lsegmentsResult;
    }

    private List<RTZ32_Distribution_Group_Segment> segments_type_23(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
    {
        // Dispatched for types 23 and 43. Colours 1 and 4 are cut or moved like colour 1 in
        // segments_type_1, colour 15 is queued, colour 3 is cut back, and other colours are left
        // out.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
        for (int l = 0; l < lsegmentsAux.get(i).size(); l++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(l);
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            // Colour 1 lying wholly inside the retractable is dropped.
            if (segment.color == 1) {
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 15) {
                // Colour 15 starting inside the retractable follows the last placed piece and
                // keeps its length.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (lsegmentsResult.size() > 0) {
                            RTZ32_Distribution_Group_Segment lastSegment = lsegmentsResult.get(lsegmentsResult.size() - 1);
                            int duration = segment.getDuration();
                            int start = lastSegment.endTime;
                            if (lastSegment.endTime < program.trolley.retractables[j].endTime) {
                                start = program.trolley.retractables[j].endTime;
                            }
                            segment.startTime = start;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        } else {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 3) {
                // Colour 3 remainders start at the retractable end or after the last result and
                // keep their end.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (lsegmentsResult.size() > 0) {
                            RTZ32_Distribution_Group_Segment lastSegment = lsegmentsResult.get(lsegmentsResult.size() - 1);
                            int start = lastSegment.endTime;
                            if (lastSegment.endTime < program.trolley.retractables[j].endTime) {
                                start = program.trolley.retractables[j].endTime;
                            }
                            segment.startTime = start;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        } else {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            } else if (segment.color == 4) {
                // Colour 4, drawn fast-dashed green, follows the colour 1 rules and is not touched
                // by the colour pass.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment head = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        head.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(head);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                            lsegmentsResult.add(segment);
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                            lsegmentsResult.add(segment);
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;
                            lsegmentsResult.add(segment);
                        }
                    }
                } else {
                    lsegmentsResult.add(segment);
                }
            }
        }
        // Same-start neighbours resolved first.
        lsegmentsResult = checkSegments(lsegmentsResult);

        for (int n = 0; n < lsegmentsResult.size() - 1; n++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(n);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(n + 1);
            System.out.println("Result[" + n + "] ====> " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName());
            System.out.println("Result[" + (n + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            // Colour 3 after colour 1 becomes 1 and colour 15 after colour 3 becomes 3; colours 1,
            // 3, 15 become 1, 1, 15.
            if (segment.color == 1 && segment2.color == 3) {
                segment2.color = 1;
            } else if (segment.color == 3 && segment2.color == 15) {
                segment2.color = 3;
            }
        }

        return lsegmentsResult;
    }


    
    /**
     * Splits, shifts and recolors the segments of group i around retractable j (type 30).
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_30(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
        // Dispatched for types 30 and 40. Colour 1 is cut or moved, colour 4 is queued, and
        // colours 3, 10 and 14 are cut back; a colour 10 split before the retractable has both
        // pieces turned to colour 3.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // The switch has no default, so a segment of any colour other than 1, 4, 3, 10 or 14
            // adds nothing to the result.
            switch (segment.color) {
                case 1:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                lsegmentsResult.add(segment);
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                lsegmentsResult.add(segment);
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;

                            lsegmentsResult.add(segment);
                        }
                    } else {
                        lsegmentsResult.add(segment);
                    }
                    break;
                // Colour 4 takes the queued role here, unlike segments_type_23, where it is cut or
                // moved.
                case 4:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                lsegmentsResult.add(segment);
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                lsegmentsResult.add(segment);
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int duration = segment.getDuration();

                                //Zaradim segment za poslednim odrezanym segmentom
                                //ak bol su posunute posunut na lastEndTime
                                int lastEndTime = segment2.endTime;
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = lastEndTime;
                                segment.endTime = segment.startTime + duration;

                                lsegmentsResult.add(segment);
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                int duration = segment.getDuration();
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;

                                lsegmentsResult.add(segment);
                            }
                        }
                    } else {
                        lsegmentsResult.add(segment);
                    }
                    break;
                // Colour 3 keeps its end and shortens by the moved time, and is dropped when
                // empty.
                case 3:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int lastEndTime = segment2.endTime;

                                //ak bol su posunute posunut na lastEndTime
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = lastEndTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                    } else {
                        lsegmentsResult.add(segment);
                    }
                    break;
                // Colour 10, drawn red above slow-dashed blue, is cut back like colour 3.
                case 10:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            // The head before the retractable is recoloured 3.
                            segment2.color = 3;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    // The tail becomes colour 3 only when it has length and is
                                    // added.
                                    segment.color = 3;
                                    lsegmentsResult.add(segment);
                                }
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    segment.color = 3;
                                    lsegmentsResult.add(segment);
                                }
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                            // Colour 10 starting inside the retractable keeps colour 10, and
                            // starts after the last placed piece or at the retractable end.
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int lastEndTime = segment2.endTime;

                                //ak bol su posunute posunut na lastEndTime
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = lastEndTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                    } else {
                        lsegmentsResult.add(segment);
                    }
                    break;
                // Colour 14, drawn red above blue, is cut back like colour 3 and keeps its colour.
                case 14:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int lastEndTime = segment2.endTime;

                                //ak bol su posunute posunut na lastEndTime
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = lastEndTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            }
                        }
                    } else {
                        lsegmentsResult.add(segment);
                    }
                    break;
            }
        }

        // Same-start neighbours resolved first.
        lsegmentsResult = checkSegments(lsegmentsResult);

        //Recolor adjacent result segments
        for (int x = 0; x < lsegmentsResult.size() - 1; x++) {
            RTZ32_Distribution_Group_Segment segmentResult1 = lsegmentsResult.get(x);
            RTZ32_Distribution_Group_Segment segmentResult2 = lsegmentsResult.get(x + 1);

            System.out.println("Result[" + x + "] ====> " + segmentResult1.startTime + " to " + segmentResult1.endTime + " " + segmentResult1.getColorName());
            System.out.println("Result[" + (x + 1) + "] ====> " + segmentResult2.startTime + " to " + segmentResult2.endTime + " " + segmentResult2.getColorName());

            // Colour 3 after colour 1 becomes 1, and colour 4 after colour 3 becomes 3; colours 3,
            // 4, 4 become 3, 3, 3.
            if (segmentResult1.color == 1 && segmentResult2.color == 3) {
                segmentResult2.color = 1;
            } else if (segmentResult1.color == 3 && segmentResult2.color == 4) {
                segmentResult2.color = 3;
            } else if (segmentResult1.color == 10 && segmentResult2.color == 4) {
                // This rule changes segment p as well as p + 1: colours 10, 4, 4 become 3, 3, 4,
                // and the next pair then turns the last 4 into 3.
                segmentResult1.color = 3;
                segmentResult2.color = 3;
            }
        }

        return lsegmentsResult;
    }

    /**
     * Splits, shifts and recolors the segments of group i around retractable j (type 32).
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_32(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
        // Rebuilds a type 32 row around retractable j. Colours 1 and 5 are cut or moved like
        // colour 1 in segments_type_1, colour 2 is queued, colour 3 is cut back, and other colours
        // are left out.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // The type check always holds when called from retractables.
            if (group.type == 32) {
                switch (segment.color) {
                    case 1:
                        //Chceme sa zaoberat len segmentmi, ktore casovo koliduju s retraktavelom
                        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                            //segment je zacal pred retraktabelom
                            if (segment.startTime < program.trolley.retractables[j].startTime) {
                                RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                                segment2.endTime = program.trolley.retractables[j].startTime;

                                lsegmentsResult.add(segment2);

                                //Segment skoncil ako retraktavel alebo neskor
                                if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                    lsegmentsResult.add(segment);
                                } //segment skoncil skor ako retractavel
                                else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                    lsegmentsResult.add(segment);
                                }
                            } //segment zacal po retraktaveli a skoncil po
                            else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
                                int duration = segment.getDuration();
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;

                                lsegmentsResult.add(segment);
                            }
                        } else {
                            lsegmentsResult.add(segment);
                        }
                        break;
                    // Colour 2 starting inside the retractable follows the last placed piece,
                    // keeping its getDuration length.
                    case 2:
                        //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                            //segment je zacal pred retraktabelom
                            if (segment.startTime < program.trolley.retractables[j].startTime) {
                                RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                                segment2.endTime = program.trolley.retractables[j].startTime;

                                lsegmentsResult.add(segment2);

                                //Segment skoncil ako retraktavel alebo neskor
                                if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                    lsegmentsResult.add(segment);
                                } //segment skoncil skor ako retractavel
                                else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                    lsegmentsResult.add(segment);
                                }
                            } //segment zacal po retraktaveli a skoncil po
                            else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                                if (lsegmentsResult.size() > 0) {
                                    RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                    int duration = segment.getDuration();

                                    //Zaradim segment za poslednim odrezanym segmentom
                                    //ak bol su posunute posunut na lastEndTime
                                    int lastEndTime = segment2.endTime;
                                    if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                        lastEndTime = program.trolley.retractables[j].endTime;
                                    }

                                    segment.startTime = lastEndTime;
                                    segment.endTime = segment.startTime + duration;

                                    lsegmentsResult.add(segment);
                                } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                                else {
                                    int duration = segment.getDuration();
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + duration;

                                    lsegmentsResult.add(segment);
                                }
                            }
                        } else {
                            lsegmentsResult.add(segment);
                        }
                        break;
                    // Colour 3 keeps its end and shortens by the moved time.
                    case 3:
                        //Chceme sa zaoberat len segmentmi, ktore casovo koliduju s retraktavelom
                        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                            //segment je zacal pred retraktabelom
                            if (segment.startTime < program.trolley.retractables[j].startTime) {
                                RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                                segment2.endTime = program.trolley.retractables[j].startTime;

                                lsegmentsResult.add(segment2);

                                //Segment skoncil ako retraktavel alebo neskor
                                if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;

                                    if (segment.endTime > segment.startTime) {
                                        lsegmentsResult.add(segment);
                                    }
                                } //segment skoncil skor ako retractavel
                                else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;

                                    if (segment.endTime > segment.startTime) {
                                        lsegmentsResult.add(segment);
                                    }
                                }
                            } //segment zacal po retraktaveli a skoncil po
                            else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                                if (lsegmentsResult.size() > 0) {
                                    RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                    int lastEndTime = segment2.endTime;

                                    //ak bol su posunute posunut na lastEndTime
                                    if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                        lastEndTime = program.trolley.retractables[j].endTime;
                                    }

                                    segment.startTime = lastEndTime;

                                    if (segment.endTime > segment.startTime) {
                                        lsegmentsResult.add(segment);
                                    }
                                } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                                else {
                                    segment.startTime = program.trolley.retractables[j].endTime;

                                    if (segment.endTime > segment.startTime) {
                                        lsegmentsResult.add(segment);
                                    }
                                }
                            }
                        } else {
                            lsegmentsResult.add(segment);
                        }
                        break;
                    // Colour 5 follows the colour 1 rules and is dropped when it lies wholly
                    // inside the retractable.
                    case 5:
                        //Chceme sa zaoberat len segmentmi, ktore casovo koliduju s retraktavelom
                        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                            //segment je zacal pred retraktabelom
                            if (segment.startTime < program.trolley.retractables[j].startTime) {
                                RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                                segment2.endTime = program.trolley.retractables[j].startTime;

                                lsegmentsResult.add(segment2);

                                //Segment skoncil ako retraktavel alebo neskor
                                if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                    lsegmentsResult.add(segment);
                                } //segment skoncil skor ako retractavel
                                else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                    lsegmentsResult.add(segment);
                                }
                            } //segment zacal po retraktaveli a skoncil po
                            else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
                                int duration = segment.getDuration();
                                segment.startTime = program.trolley.retractables[j].endTime;
                                segment.endTime = segment.startTime + duration;

                                lsegmentsResult.add(segment);
                            }
                        } else {
                            lsegmentsResult.add(segment);
                        }
                        break;
                }
            }
        }

        // checkSegments also moves a colour 1 that starts with a preceding colour 5 to the colour
        // 5's end.
        lsegmentsResult = checkSegments(lsegmentsResult);

        //Recolor adjacent result segments
        for (int x = 0; x < lsegmentsResult.size() - 1; x++) {
            RTZ32_Distribution_Group_Segment segmentResult1 = lsegmentsResult.get(x);
            RTZ32_Distribution_Group_Segment segmentResult2 = lsegmentsResult.get(x + 1);

            System.out.println("Result[" + x + "] ====> " + segmentResult1.startTime + " to " + segmentResult1.endTime + " " + segmentResult1.getColorName());
            System.out.println("Result[" + (x + 1) + "] ====> " + segmentResult2.startTime + " to " + segmentResult2.endTime + " " + segmentResult2.getColorName());

            // Colour 3 after colour 1 becomes 1 and colour 2 after colour 3 becomes 3; colours 1,
            // 3, 2 become 1, 1, 2.
            if (segmentResult1.color == 1 && segmentResult2.color == 3) {
                segmentResult2.color = 1;
            } else if (segmentResult1.color == 3 && segmentResult2.color == 2) {
                segmentResult2.color = 3;
            }
        }

        return lsegmentsResult;
    }

	/**
	 * Panel that reshapes a group's distribution segments around the trolley retractable windows of a
	 * program and paints hidden markers, one row per valid group and four per type 20 group.
	 */


  private List<RTZ32_Distribution_Group_Segment> segments_type_34(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
      int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
    // Dispatched for types 9 and 34, with the same rules as segments_type_19: colour 5 is cut or
    // moved, colour 2 queued, colour 3 cut back, and other colours are left out.
    List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
      System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
      // Colour 5 that misses the retractable window is kept unchanged.
      if (segment.color == 5) {
        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
          if (segment.startTime < program.trolley.retractables[j].startTime) {
            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
            segment2.endTime = program.trolley.retractables[j].startTime;
            lsegmentsResult.add(segment2);
            if (segment.endTime >= program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
              lsegmentsResult.add(segment);
            } else if (segment.endTime < program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
              lsegmentsResult.add(segment);
            }
          }
          // Si el start_time del segmento es mayor o igual al second del trolley
          else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
            // Tomar la duracion y desplazar el inicio
            int duration = segment.getDuration();
            // Keeps the getDuration length, measured from the retractable end.
            segment.startTime = program.trolley.retractables[j].endTime;
            segment.endTime = segment.startTime + duration;
            lsegmentsResult.add(segment);
          }
        } else {
          lsegmentsResult.add(segment);
        }
      } else if (segment.color == 2) {
        // Colour 2 before the retractable is split around it; inside it, it is queued.
        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
          if (segment.startTime < program.trolley.retractables[j].startTime) {
            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
            segment2.endTime = program.trolley.retractables[j].startTime;
            lsegmentsResult.add(segment2);
            if (segment.endTime >= program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
              lsegmentsResult.add(segment);
            } else if (segment.endTime < program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
              lsegmentsResult.add(segment);
            }
          }
          // El start_time del segmento es mayor o igual al second del trolley
          else if (segment.startTime >= program.trolley.retractables[j].startTime) {
            // La suma del inicio y la diferencia del final menos el inicio
            if (lsegmentsResult.size() > 0) {
              // The new start is the later of the last result's end and the retractable end.
              RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
              int duration = segment.getDuration();
              int endTime = segment2.endTime;
              if (segment2.endTime < program.trolley.retractables[j].endTime)
                endTime = program.trolley.retractables[j].endTime;
              segment.startTime = endTime;
              segment.endTime = segment.startTime + duration;
              lsegmentsResult.add(segment);
            }
            // Si no existe en segments la liberacion solamente aumentar el start time
            else {
              int duration = segment.getDuration();
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + duration;
              lsegmentsResult.add(segment);
            }

          }
        } else {
          lsegmentsResult.add(segment);
        }
      } else if (segment.color == 3) {
        // Colour 3 remainders keep their end and are dropped when empty.
        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
          if (segment.startTime < program.trolley.retractables[j].startTime) {
            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
            segment2.endTime = program.trolley.retractables[j].startTime;
            lsegmentsResult.add(segment2);
            if (segment.endTime >= program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              if (segment.endTime > segment.startTime) {
                lsegmentsResult.add(segment);
              }
            } else if (segment.endTime < program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              if (segment.endTime > segment.startTime) {
                lsegmentsResult.add(segment);
              }
            }
          }
          // El start_time del segmento es mayor o igual al second del trolley
          else if (segment.startTime >= program.trolley.retractables[j].startTime) {
            if (lsegmentsResult.size() > 0) {
              RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
              int endTime = segment2.endTime;
              if (segment2.endTime < program.trolley.retractables[j].endTime)
                endTime = program.trolley.retractables[j].endTime;
              segment.startTime = endTime;
              if (segment.endTime > segment.startTime) {
                lsegmentsResult.add(segment);
              }
            }
            // Si no existe en segments al retirar entonces solo se debera aumentar el start time
            else {
              segment.startTime = program.trolley.retractables[j].endTime;
              if (segment.endTime > segment.startTime) {
                lsegmentsResult.add(segment);
              }
            }
          }
        } else {
          lsegmentsResult.add(segment);
        }
      }
    }
    // Reajustar tiempos
    lsegmentsResult = checkSegments(lsegmentsResult);

    // Ajustar el color del segmento siguiente segun el anterior
    for (int p = 0; p < lsegmentsResult.size() - 1; p++) {
      RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
      RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
      System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
      System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
      // Colour 3 after colour 5 becomes 5 and colour 2 after colour 3 becomes 3.
      if (segment1.color == 5 && segment2.color == 3) {
        segment2.color = 5;
      } else if (segment1.color == 3 && segment2.color == 2) {
        segment2.color = 3;
      }
    }
    return lsegmentsResult;
  }

  private List<RTZ32_Distribution_Group_Segment> segments_type_41(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
      int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
    // Rebuilds a type 41 row around retractable j. Colour 1 follows the rules of segments_type_31,
    // including holding moved segments inside program.cycle; colour 15 is queued; colour 3 is cut
    // back; other colours are left out.
    List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
      System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
      // The type check always holds when called from retractables.
      if (group.type == 41) {
        // Colour 1 before the retractable is split into a head and a tail, as in segments_type_1.
        if (segment.color == 1) {
          if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
            if (segment.startTime < program.trolley.retractables[j].startTime) {
              RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
              segment2.endTime = program.trolley.retractables[j].startTime;
              lsegmentsResult.add(segment2);
              if (segment.endTime >= program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                lsegmentsResult.add(segment);
              } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                lsegmentsResult.add(segment);
              }
            }
            // Si el start_time del segmento es igual al second del trolley
            else if (segment.startTime == program.trolley.retractables[j].startTime) {
              // Starting exactly at the retractable start and reaching its end, the segment moves
              // past the end keeping its length; ending inside the retractable, it is dropped.
              if (segment.endTime >= program.trolley.retractables[j].endTime) {
                // Tomar la duracion y desplazar el inicio
                int duration = segment.getDuration();
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + duration;
                // A moved end past program.cycle is set to the cycle, shortening the segment.
                if (segment.endTime <= program.cycle)
                  lsegmentsResult.add(segment);
                else {
                  segment.endTime = program.cycle;
                  lsegmentsResult.add(segment);
                }
              }
            }
            // Si el start_time del segmento es mayor que el start_time del trolley
            else if (segment.startTime > program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
              // Tomar la duracion y desplazar el inicio
              int duration = segment.getDuration();
              segment.startTime = program.trolley.retractables[j].endTime;
              segment.endTime = segment.startTime + duration;
              // Starting inside the retractable, the moved segment is added if it stays within the
              // cycle; otherwise a clone of the last result from the retractable end to the cycle
              // is added, and with no result nothing is.
              if (segment.endTime <= program.cycle)
                lsegmentsResult.add(segment);
              else if (lsegmentsResult.size() > 0) {
                // The clone takes the colour of the last placed piece.
                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
                segment = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment2);
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = program.cycle;
                lsegmentsResult.add(segment);
              }
            }
          } else {
            lsegmentsResult.add(segment);
          }
        } else if (segment.color == 15) {
          if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
            if (segment.startTime < program.trolley.retractables[j].startTime) {
              RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
              segment2.endTime = program.trolley.retractables[j].startTime;
              lsegmentsResult.add(segment2);
              if (segment.endTime >= program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                lsegmentsResult.add(segment);
              } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                lsegmentsResult.add(segment);
              }
            }
            // El start_time del segmento es mayor o igual al second del trolley
            else if (segment.startTime >= program.trolley.retractables[j].startTime) {
              // La suma del inicio y la diferencia del final menos el inicio
              if (lsegmentsResult.size() > 0) {
                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
                int duration = segment.getDuration();
                int endTime = segment2.endTime;
                if (segment2.endTime < program.trolley.retractables[j].endTime)
                  endTime = program.trolley.retractables[j].endTime;
                segment.startTime = endTime;
                segment.endTime = segment.startTime + duration;
                lsegmentsResult.add(segment);
              }
              // Si no existe en segments la liberacion solamente aumentar el start time
              else {
                int duration = segment.getDuration();
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + duration;
                lsegmentsResult.add(segment);
              }
            }
          } else {
            lsegmentsResult.add(segment);
          }
        } else if (segment.color == 3) {
          // Colour 3 keeps its end and is dropped when the moved time covers it.
          if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
            if (segment.startTime < program.trolley.retractables[j].startTime) {
              RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
              segment2.endTime = program.trolley.retractables[j].startTime;
              lsegmentsResult.add(segment2);
              if (segment.endTime >= program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                if (segment.endTime > segment.startTime) {
                  lsegmentsResult.add(segment);
                }
              } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                segment.startTime = program.trolley.retractables[j].endTime;
                if (segment.endTime > segment.startTime) {
                  lsegmentsResult.add(segment);
                }
              }
            }
            // El start_time del segmento es mayor o igual al second del trolley
            else if (segment.startTime >= program.trolley.retractables[j].startTime) {
              if (lsegmentsResult.size() > 0) {
                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
                int endTime = segment2.endTime;
                if (segment2.endTime < program.trolley.retractables[j].endTime)
                  endTime = program.trolley.retractables[j].endTime;
                segment.startTime = endTime;
                if (segment.endTime > segment.startTime) {
                  lsegmentsResult.add(segment);
                }
              }
              // Si no existe en segments al retirar entonces solo se debera aumentar el start time
              else {
                segment.startTime = program.trolley.retractables[j].endTime;
                if (segment.endTime > segment.startTime) {
                  lsegmentsResult.add(segment);
                }
              }
            }
          } else {
            lsegmentsResult.add(segment);
          }
        }
      }
    }
    // Reajustar tiempos
    lsegmentsResult = checkSegments(lsegmentsResult);
    // Ajustar el color del segmento siguiente segun el anterior
    for (int p = 0; p < lsegmentsResult.size() - 1; p++) {
      RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
      RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
      System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
      System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
      // Colour 3 after colour 1 becomes 1 and colour 15 after colour 3 becomes 3.
      if (segment1.color == 1 && segment2.color == 3) {
        segment2.color = 1;
      } else if (segment1.color == 3 && segment2.color == 15) {
        segment2.color = 3;
      }
    }
    return lsegmentsResult;
  }

  // Tidies a rebuilt row by looking at each pair of neighbours with the same start time. A colour
  // 1 right after a colour 5 is moved to start at the colour 5's end; otherwise the earlier of the
  // two is marked, and all marked segments are removed after the loop.
  private List<RTZ32_Distribution_Group_Segment> checkSegments(List<RTZ32_Distribution_Group_Segment> lsegmentsResult) {
    // Reajustar tiempos
    List<RTZ32_Distribution_Group_Segment> lremove = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int p = 0; p < lsegmentsResult.size(); p++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(p);
      // Pairs are compared before any removal, so of three segments sharing a start the first two
      // are both removed and only the last stays.
      if (p > 0) {
        RTZ32_Distribution_Group_Segment segment0 = lsegmentsResult.get(p - 1);
        // With colour 2 at 30 to 35 followed by colour 3 at 30 to 45, the colour 2 segment is
        // marked for removal.
        if (segment0.startTime == segment.startTime) {
          // Si ambos empiezan al mismo tiempo, desplazar el segundo o quitar el anterior
          if (segment0.color == 5 && segment.color == 1) {
            // With colour 5 from 20 to 26 and colour 1 from 20 to 40, the colour 1 segment becomes
            // 26 to 40; its end stays, and the next pair compares against the new start.
            segment.startTime = segment0.endTime;
          } else
            lremove.add(segment0);
        }
      }
    }
    // Marked segments leave the row together, after every pair has been compared.
    lsegmentsResult.removeAll(lremove);
    return lsegmentsResult;
  }

  // Paints a blue arrow for each hidden marker of each valid group, larger for currentHidden,
  // skipping markers whose time falls inside a retractable whose visible flag is false. Rows
  // advance one per ordinary group and four per type 20 group, as in getCurrentHidden, and the row
  // height uses the numberBars passed in.
  public void paintHidden(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Hidden currentHidden) {
    try {
      int w = getWidth();
      int h = getHeight();
      g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
      RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
      double dy = (int) ((double) h / numberBars);
      double dx = (double) w / program.cycle;
      // With dx 5 and dy 40, d is 4, so the small arrow has 4-pixel legs and the large one 6.
      double d = Math.min(dx / 1.25, dy / 1.25);
      // Poligonos
      GeneralPath arrow1 = null;
      {
        // A right triangle with the right angle at the origin, one leg going up and one going
        // left; after the translate below the origin is the marker point, so the arrow sits above
        // and to the left of it.
        double[] xPoints = {0.0, 0.0, -d, 0.0};
        double[] yPoints = {0, -d, 0, 0};
        arrow1 = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints.length);
        arrow1.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < xPoints.length; i++) {
          arrow1.lineTo(xPoints[i], yPoints[i]);
        }
        arrow1.closePath();
      }
      GeneralPath arrow2 = null;
      {
        // The same triangle scaled by 1.5.
        double[] xPoints = {0.0, 0.0, -d * 1.5, 0.0};
        double[] yPoints = {0, -d * 1.5, 0, 0};
        arrow2 = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints.length);
        arrow2.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < xPoints.length; i++) {
          arrow2.lineTo(xPoints[i], yPoints[i]);
        }
        arrow2.closePath();
      }
      g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD).deriveFont(12.5f));
      // Font and stroke are set once for all markers and stay set on g2 after this method returns.
      g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      double currenty = 0;
      int numberValidsGroups = configuration.getNumberValidGroups();
      for (int i = 0; i < numberValidsGroups; i++) {
        for (RTZ32_Distribution_Group_Hidden hidden : diagram_Distribution.distribution.groups.get(i).hiddens) {
          boolean pintar = true;
          // Preguntar si cae dentro de la ventana de trolley
          for (int j = 0; j < program.trolley.retractables.length; j++) {
            // The window counts inclusively at both ends: with a retractable from 20 to 30 that is
            // not visible, markers at 20 and at 30 are both skipped. A visible retractable never
            // hides a marker.
            if (program.trolley.retractables[j].startTime <= hidden.time && hidden.time <= program.trolley.retractables[j].endTime) {
              if (!program.trolley.retractables[j].visible) {
                pintar = false;
              }
            }
          }
          if (pintar) {
            // Anchor point one pixel left of the marker time; getCurrentHidden centres its hit
            // square on the same point.
            double tx = hidden.time * dx - 1.0;
            // A quarter row below the row top, less one pixel.
            double ty = currenty + dy / 4.0 - 1;
            g2.setColor(Color.blue);
            // Translating lets one arrow shape be filled at every marker; the translate back after
            // the fill restores the transform for the next marker.
            g2.translate(tx, ty);
            // Reference comparison: only the exact object passed as currentHidden gets the large
            // arrow.
            g2.fill(hidden == currentHidden ? arrow2 : arrow1);
            g2.translate(-tx, -ty);
          }
        }
        // Type 20 groups take four rows, matching paintBars and replaceInformationSegments.
        currenty += dy * (configuration.groups[i].type == 20 ? 4 : 1);
      }
    } catch (Exception e) {
      // Printed to the standard error stream; markers after the failure are not painted.
      e.printStackTrace();
    }
  }


	
	

	//----------------------------------------------------------------------------------------------
	
	public void paintFocus(Graphics2D g2,int numberBars,int currentSecond){
	 // Draws a blue vertical line at currentSecond with a white label box above it showing the
	 // second; nothing is drawn when currentSecond is 0 or negative. Any exception is swallowed
	 // without output.
	 try{ 	int w=getWidth();
	 	    int h=getHeight();
	 	    
	 	    RTZ32_Configuration_Program program=configuration.getProgram(programNumber);
	 		double dy=(int)(h/(double)numberBars);
	 		double dx=(double)w/program.cycle;
      		
      		if(currentSecond>0){	   	
      			// The label font two points smaller.
      			Font font=FlatGUI.lookDesign.getFont("label.font").deriveFont(FlatGUI.lookDesign.getFont("label.font").getSize()-2.0f);
      			
      			g2.setFont(font);
      			
      			g2.setStroke(new BasicStroke(1.0f));
      			g2.setColor(Color.blue);
            	// The line runs from the top to twice the panel height, well past this panel's
            	// bottom edge.
            	g2.draw(new Line2D.Double(currentSecond*dx,0,currentSecond*dx,getHeight()*2));
            	
                // The 20 by 17 box is centred on the line and lies between y -20 and y -3, above
                // the panel's top edge in its own coordinates.
                Rectangle2D r=new Rectangle2D.Double(currentSecond*dx-10,-20,20,17);
                g2.setColor(Color.white);
                g2.fill(r);
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(r);
                
                g2.setColor(Color.blue);
                // The number is centred on the line's x at y -20, the top of the box.
                Diagram_Distribution.drawCenteredString(g2,""+currentSecond,currentSecond*dx,-20);	                
	      	}
      		
      	}catch(Exception e){}	
	}
	
	//----------------------------------------------------------------------------------------------
	
	private static final float dashFast[]={1.5f,1.5f};
	// Dash patterns in pixels for drawBar: dashFast draws 1.5 on and 1.5 off, dashSlow 2.25 on and
	// 2.25 off, so slow dashes are half again as long as fast ones.
	private static final float dashSlow[]={2.25f,2.25f};
	private static final float dashDouble[]={4.0f,2.0f,8.0f,2.0f};
	
	// Paints one segment as a horizontal band across its row, then outlines it. The colour code
	// picks either one thick line or two thin lines, one above and one below the row centre, each
	// solid or dashed. Dashed bands get a white background first; the outline is blue for the
	// current segment and a darkened label background colour otherwise.
	private void drawBar(
		double x1, 
		double y1, 
		double x2, 
		double y2,
		int color, 
		Graphics2D g2,boolean current){
		
 	   try{ 
		   // Vertical centre of the row; every line and rectangle below is placed around it.
		   double centery=y1+(y2-y1)/2;
		   
	       // height1 is half the row up to 18 pixels and height2 a quarter up to 9, so height1 is
	       // always twice height2: a 40-pixel row gives 18 and 9, a 20-pixel row 10 and 5.
	       float height1=(float)Math.min(18,(y2-y1)/2);
	       float height2=(float)Math.min(9,(y2-y1)/4);

	       Color color_a=null;
	       Color color_b=null;
	       
	       Stroke stroke_a=null;
	       Stroke stroke_b=null;
	   
	       // Strokes are built on each call; the identity checks below compare against these same
	       // objects, which holds because stroke_a and stroke_b are assigned from them.
	       Stroke stroke_none1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	       Stroke stroke_fast1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	       Stroke stroke_slow1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
	       
  	       Stroke stroke_none2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	       Stroke stroke_fast2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	       Stroke stroke_slow2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);  
	       
	     
	 	   // Single-colour codes set only color_a with a height1 stroke; two-colour codes set
	 	   // color_a for the upper line and color_b for the lower, both with height2 strokes.
	 	   switch(color){
	 	      	case 0: {color_a=Color.lightGray;stroke_a=stroke_none1;break;}
	 	      		
	 	      	case 79: {color_a=Color.darkGray;stroke_a=stroke_none1;break;}
 	       	
 	       	case 1: {color_a=Color.green;stroke_a=stroke_none1;break;}
 	       	case 2: {color_a=Color.yellow;stroke_a=stroke_none1;break;}
 	       	case 3: {color_a=Color.red;stroke_a=stroke_none1;break;}
 	       	
 	       	case 15: {color_a=Color.green;stroke_a=stroke_fast1;break;}
 	       
 	       	case 20: {color_a=Color.green.darker();stroke_a=stroke_none1;break;}
 	       	case 21: {color_a=Color.green.darker();stroke_a=stroke_slow1;break;}
 	       	case 22: {color_a=Color.green.darker();stroke_a=stroke_fast1;break;}
 	    
 	    
 	       	case 47: {color_a=Color.yellow.darker();stroke_a=stroke_none1;break;}
 	        case 31: {color_a=Color.yellow.darker();stroke_a=stroke_slow1;break;} // slow yellow
 	    
 	        case 63: {color_a=Color.red.darker();stroke_a=stroke_none1;break;}
 	        	
 	        case 4: {color_a=Color.green;stroke_a=stroke_fast1;break;}  
 	        	
 	        // Code 5 pairs solid yellow above solid white.
 	        case 5: {color_a=Color.yellow;stroke_a=stroke_none2;color_b=Color.white;stroke_b=stroke_none2;break;}
 	        	
 	        case 6: {color_a=Color.red;stroke_a=stroke_slow1;break;}
 	        	
 	        case 16: {color_a=Color.green;stroke_a=stroke_none2;color_b=Color.yellow;stroke_b=stroke_none2;break;}
 	       	case 17: {color_a=Color.green;stroke_a=stroke_none2;color_b=Color.red;stroke_b=stroke_none2;break;}
 	       	 	        	
 	       	case 7: {color_a=Color.green;stroke_a=stroke_fast2;color_b=Color.yellow;stroke_b=stroke_slow2;break;}
 	        case 8: {color_a=Color.red;stroke_a=stroke_fast2;color_b=Color.yellow;stroke_b=stroke_slow2;break;}
 	        case 9: {color_a=Color.green;stroke_a=stroke_none2;color_b=Color.yellow;stroke_b=stroke_slow2;break;} 
 	            
 	        case 10: {color_a=Color.red;stroke_a=stroke_none2;color_b=Color.blue;stroke_b=stroke_slow2;break;} 
 	       	case 11: {color_a=Color.yellow;stroke_a=stroke_slow2;color_b=Color.green;stroke_b=stroke_slow2;break;}
 	        case 12: {color_a=Color.yellow;stroke_a=stroke_slow2;color_b=Color.red;stroke_b=stroke_slow2;break;}
 	          
 	       	case 13: {color_a=Color.red;stroke_a=stroke_fast2;color_b=Color.green;stroke_b=stroke_fast2;break;}
 	       	case 14: {color_a=Color.red;stroke_a=stroke_none2;color_b=Color.blue;stroke_b=stroke_none2;break;}
 	    
 	       	// Codes 18 and 23 leave both colours null, so only the outline is drawn.
 	       	case 18: ;case 23: break; // empty
 	          
 	        // Any code not listed, such as 19 or 24, is drawn solid magenta.
 	        default: {color_a=Color.magenta;stroke_a=stroke_none1;break;} // unknown
 	    }
 	    
 	    // dashed strokes get a white background so the gaps stay visible
 	    if(stroke_a==stroke_slow1 || stroke_a==stroke_fast1
 	    	||stroke_b==stroke_slow1 || stroke_b==stroke_fast1
 	    	||stroke_a==stroke_slow2 || stroke_a==stroke_fast2
 	    	||stroke_b==stroke_slow2 || stroke_b==stroke_fast2){
 	    	
            // The white fill is height1 tall around the centre, the full band, so the gaps in
            // dashed lines show white.
            g2.setStroke(stroke_none1);	    	
            g2.setColor(Color.white);
            g2.fill(new Rectangle2D.Double(x1,centery-height1/2.0f,x2-x1,height1));
    	}
                        
        // One thick line on the centre covers the band from centre minus height1 / 2 to centre
        // plus height1 / 2.
        if(color_a!=null && color_b==null){
            g2.setColor(color_a);
            g2.setStroke(stroke_a);
            g2.draw(new Line2D.Double(x1,centery,x2,centery));

        }else if(color_a!=null && color_b!=null){
	        // The two lines sit height2 / 2 above and below the centre with width height2, so
	        // together they cover centre minus height2 to centre plus height2, the same band as a
	        // single line.
	        g2.setColor(color_a);
	        g2.setStroke(stroke_a);
	        g2.draw(new Line2D.Double(x1,centery-height2/2.0f,x2,centery-height2/2.0f));

	        g2.setColor(color_b);
	        g2.setStroke(stroke_b);
	        g2.draw(new Line2D.Double(x1,centery+height2/2.0f,x2,centery+height2/2.0f));
        }
        
        // The current segment gets a slightly thicker blue outline.
        if(current){	
       	    g2.setStroke(new BasicStroke(1.25f));
      	    g2.setColor(Color.blue);
	    	 	
        } else{
       	    g2.setStroke(new BasicStroke(1.0f));
      	    g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
       	}
       	
	    // The outline spans height2 * 2, which equals height1, so it fits the band in both modes.
	    g2.draw(new Rectangle2D.Double(x1,centery-height2,x2-x1,height2*2));
      		 	    
  	 }catch(Exception e){}
  	 // Runs after the try, so the stroke is reset to one pixel even when drawing fails; exceptions
  	 // inside are swallowed without output.
  	 g2.setStroke(new BasicStroke(1.0f));		 	    
	}
 	
   //----------------------------------------------------------------------------------------------
   	
	private void drawHidden(double x1, double y1, double x2, double y2,String text,Graphics2D g2){
 	   // Writes the text in blue inside the given box through Diagram_Distribution.drawLeftString
 	   // with g2's current font; failures are swallowed.
 	   try{ 		  
	 		g2.setColor(Color.blue);
	 		Diagram_Distribution.drawLeftString(g2,""+text,new Rectangle2D.Double(x1,y1,x2-x1,y2-y1),g2.getFont());
 	   }catch(Exception e){}	     
	    // The stroke is reset to one pixel whether or not drawing succeeded.
	    g2.setStroke(new BasicStroke(1.0f));
 	   
	}
	
	//----------------------------------------------------------------------------------------------
   
     
    //----------------------------------------------------------------------------------------------
    
    private boolean validateMinimumGreenTime(
    	RTZ32_Configuration_Group group, 
    	List<RTZ32_Distribution_Group_Segment> lsegment
    	){	
	   // BASIC	
       int minGreenTime=configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime;
       // Returns true when a segment of the checked colour, other than the row's last, together
       // with the segment after it lasts less than the minimum green time of the first pedestrian
       // of the first trolley; those two arrays must not be empty. The checked colour is 1 by
       // default.
       int greenColor=1;
    	
       // A minimum above 128 is reduced by 128 and the checked colour becomes 11: a stored 133
       // checks colour 11 segments against 5 seconds.
       if(minGreenTime>128){
    	   minGreenTime-=128;
    	   greenColor=11;
       }
       
       // EACH SEGMENT
       for(int i=0;i<lsegment.size();i++){
    	  RTZ32_Distribution_Group_Segment currentSegment=lsegment.get(i);
    	  // The last segment is fetched on every pass; comparison by reference with it, not by
    	  // index, keeps it out of the check.
    	  RTZ32_Distribution_Group_Segment lastSegment=lsegment.get(lsegment.size()-1);
    	  
    	  //  CHECK GREEN
    	  if(currentSegment!=lastSegment && currentSegment.color==greenColor){ 
    		  int green_start=currentSegment.startTime;
    		  int green_duration=currentSegment.endTime-currentSegment.startTime;
    		  
    		  // CHECK LAST SEGMENT GREEN	 
    		  if(green_start==0){
    			  // A checked segment starting at 0 is counted together with a last segment of the
    			  // same colour, so the row wraps from its end to its start: colour 1 from 0 to 6
    			  // and again from 55 to 60 count as 11 seconds.
    			  if(lastSegment.color==greenColor)
    				  green_duration+=lastSegment.endTime-lastSegment.startTime;    			  
    		  }
    		
    		  // ADD FOLLOWING SEGMENT TIME
    		  int yellow_duration=0;
    		  if(i==lsegment.size()-1)
    			  yellow_duration=0;
    		  else{
    			  // The length of the segment after the checked one is added to the checked time.
    			  yellow_duration=lsegment.get(i+1).endTime-lsegment.get(i+1).startTime;
    		  }
    		  
    		  // With a minimum of 10, colour 1 from 0 to 6 then colour 2 from 6 to 9 gives 6 + 3 =
    		  // 9, below 10, so the method returns true. When the checked segment starts at 0 and
    		  // the last segment also starts at 0 with another colour, the last segment's end is
    		  // subtracted first.
    		  int greenTime=green_duration+yellow_duration;
    		  
   		      // SUB GREEN - RED
   		      if(green_start==0 && lastSegment.color!=greenColor && lastSegment.startTime==0)
   		    		  greenTime-=lastSegment.endTime;
   		      
    		  // The first failing segment ends the scan.
    		  if(greenTime<minGreenTime){
	    		  return true;	
    		  }	
    	  }
       }
       
	   // An empty row, or one with no checked-colour segment before its last, returns false.
	   return false; 
	}
	
	//----------------------------------------------------------------------------------------------
    
    private List<RTZ32_Distribution_Group_Segment> mergeSameSegments(
    	List<RTZ32_Distribution_Group_Segment> lSegment
    ){
       	// Finds segments to be joined into an earlier one: for each segment it follows the chain
       	// of next segments with the same colour that start no later than its end, stretches its
       	// end to the largest of their ends and lists them. Only ends change here; the caller
       	// removes the listed segments and calls again until nothing is listed.
       	List<RTZ32_Distribution_Group_Segment> elementsToRemove=new ArrayList<RTZ32_Distribution_Group_Segment>();
     	
       	// The loop changes fields only, never the list, so iterating it directly is allowed.
       	for(RTZ32_Distribution_Group_Segment segment:lSegment){
       		RTZ32_Distribution_Group_Segment segment2=null;	
       		
       		// Positions come from indexOf, which returns the first element equal to the segment.
       		if(lSegment.indexOf(segment)<lSegment.size()-1)
       			segment2=lSegment.get(lSegment.indexOf(segment)+1);  		
       		
       		// Touching counts: a next segment starting exactly at this end is joined.
       		while(segment2!=null 
       		&& segment2.color==segment.color    		
       		&& segment2.startTime<=segment.endTime
       		){
       			// With colour 1 at 10 to 20, colour 1 at 20 to 30 and colour 1 at 35 to 40, the
       			// first becomes 10 to 30 and the second is listed; the third starts after 30 and
       			// stays.
       			segment.endTime=Math.max(segment.endTime,segment2.endTime);
   				// Listed segments stay in the list during the scan and are still visited by the
   				// outer loop, so a listed one may also stretch and list its own followers; all
   				// listed ones are removed together afterwards.
   				elementsToRemove.add(segment2);
   				
           		if(lSegment.indexOf(segment2)<lSegment.size()-1)
           			segment2=lSegment.get(lSegment.indexOf(segment2)+1);  
           		else 
           			segment2=null;
       		} 			
       	}
       	
   		
    	// An empty list tells paintBars that the row has no more same-colour neighbours to join.
    	return elementsToRemove; 
    }
   
	
}
