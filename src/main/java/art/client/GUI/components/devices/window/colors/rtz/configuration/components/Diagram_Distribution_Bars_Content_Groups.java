package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JPanel;

/**
 * Draws one horizontal bar per group and four bars per type 20 group, and keeps what was last
 * drawn so mouse positions can be mapped back to groups, segments and hidden marks.
 */
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

	private RTZ32_Configuration	configuration		= null;
	private int					programNumber		= 0;
	private Diagram_Distribution diagram_Distribution = null;
	public boolean				notValidMinimumGreenTime = false;

	private class SegmentGroup {
		public List<RTZ32_Distribution_Group_Segment> lSegments;
		public List<List<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<>();
	}

	private final List<SegmentGroup> lSegmentGroup = new ArrayList<>();

	public Diagram_Distribution_Bars_Content_Groups(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution diagram_Distribution) {
		this.configuration 		 = configuration;
		this.programNumber 		 = programNumber;
		this.diagram_Distribution = diagram_Distribution;
	}

	public int getCurrentTime(int x) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		// Pixels per second of the cycle. For example, a width of 500 and a cycle of 100 give dx
		// 5, so x 250 maps to time 50.
		double dx = ((double) getWidth()) / program.cycle;
		return (int)Math.round(x / dx);
	}

	public int getCurrentBar(int y, int numberBars) {
		// Bar height is truncated to whole pixels, so all bars share one integer height. For
		// example, a height of 100 with 3 bars gives 33.
		double dy = (int) (((double) getHeight()) / numberBars);
		// Bars are numbered from 1.
		return 1 + (int) (y / dy);
	}

	public RTZ32_Configuration_Group getCurrentGroup(int x, int y, int numberBars) {
		double dy = (int) (((double) getHeight()) / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		RTZ32_Configuration_Group group = configuration.groups[i];
    		if (group.type != 20) {
    			double y1 = currenty;
				double y2 = currenty + dy;
				if (y >= y1 && y < y2)
					return group;
				currenty = currenty + dy;
    		}
    		else {
    			// A type 20 group takes one row per segment in each of its bar lists, not one row
    			// per bar.
    			for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments : diagram_Distribution.distribution.groups.get(i).listBars) {
    				for (RTZ32_Distribution_Group_Segment segment : listSegments) {
		    			double y1 = currenty;
						double y2 = currenty + dy;
						if (y >= y1 && y < y2)
							return group;
						currenty = currenty + dy;
    				}
    			}
    		}
	    }
		return null;
	}

	public RTZ32_Distribution_Group_Hidden getCurrentHidden(int x, int y, int numberBars) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dy = (int) (((double) getHeight()) / numberBars);
		double dx = ((double) getWidth()) / program.cycle;

		// Half-side of the square hit area around a hidden mark. It is the smaller of dx and dy
		// divided by 1.25.
		double width = Math.min(dx / 1.25, dy / 1.25);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		for (RTZ32_Distribution_Group_Hidden hidden : diagram_Distribution.distribution.groups.get(i).hiddens) {
				double x1 = (hidden.time * dx) - 1 - width;
				double y1 = currenty + (width / 4) - 1 - width;
				double x2 = (hidden.time * dx) - 1 + width;
				double y2 = currenty + (width / 4) - 1 + width;
				if (x >= x1 && x < x2 && y >= y1 && y < y2)
					return hidden;
    		}
    		currenty = currenty + dy;
    	}
    	return null;
    }

	/**
	 * Reads lSegmentGroup, which only paintBars fills. A hit is only possible on what was drawn by
	 * the last paint. Ranges are half-open, so a point on a segment's end belongs to the next
	 * segment.
	 */
	public RTZ32_Distribution_Group_Segment getCurrentSegment(int x, int y, int numberBars) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dx = ((double) getWidth()) / program.cycle;
		double dy = (int) (((double) getHeight()) / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
    		RTZ32_Configuration_Group group = configuration.groups[i];
    		if (group.type != 20) {
	    		for (RTZ32_Distribution_Group_Segment segment : lSegmentGroup.get(i).lSegments) {
					double x1 = segment.startTime * dx;
					double y1 = currenty;
					double x2 = segment.endTime * dx;
					double y2 = currenty + dy;
					if (x >= x1 && x < x2 && y >= y1 && y < y2)
						return segment;
	    		}
	    		currenty = currenty + dy;
    		}
    		else {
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
    	return null;
    }

	public void paintBars(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Segment currentSegment) {
		// Any exception stops painting the remaining bars. It is printed and not rethrown.
		try {
	    	notValidMinimumGreenTime = false;
			int w = getWidth();
	    	int h = getHeight();
	    	RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
	    	// The bar count passed in is replaced by the count computed from the configuration.
	    	numberBars = Diagram_Distribution.getNumberBars(configuration);

	    	g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
	    	double dy = (int) (((double) h) / numberBars);
	    	double dx = ((double) w) / program.cycle;
	    	double currenty = 0;
	    	int numberValidsGroups = configuration.getNumberValidGroups();
	    	boolean todasOcultas = false;
	    	List<List<RTZ32_Distribution_Group_Segment>> lsegments = new ArrayList<>();
	    	// Segments are cloned so that the retractable and merge steps below never change the
	    	// stored distribution.
	    	for (int i = 0; i < numberValidsGroups; i++) {
	    		RTZ32_Configuration_Group group = configuration.groups[i];
	    		if (group.type != 20) {
	    			List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
	    			for (RTZ32_Distribution_Group_Segment segment : diagram_Distribution.distribution.groups.get(i).segments) {
	    				l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
	    			}
	    			lsegments.add(l);
	    		}
	    		else {
	    			int numOcultas = 0;
	    			int numTotal = 0;
	    			for (int j = 0; j < program.trolley.retractables.length; j++) {
	    				if (program.trolley.retractables[j].visible == false && program.trolley.retractables[j].isEmpty() == false)
	    					numOcultas++;

	    				if (program.trolley.retractables[j].isEmpty() == false)
	    					numTotal++;
	    			}
	    			for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments : diagram_Distribution.distribution.groups.get(i).listBars) {
	    				List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
	    				for (RTZ32_Distribution_Group_Segment segment : listSegments) {
	    					l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
	    				}
	    				lsegments.add(l);
	    			}
	    		}
	    	}

			long retractablesNotVisible = Stream.of(program.trolley.retractables).filter(retractable -> !retractable.visible).count();

	    	// Each hidden retractable is applied in turn to the result of the previous one.
	    	for (int j = 0; j < program.trolley.retractables.length; j++) {
    			// True at the index where j+1 equals the number of hidden retractables. For
    			// example, with 2 hidden it is true at j=1.
    			boolean lastRetractable = (j+1) == retractablesNotVisible;
    			if (program.trolley.retractables[j].visible == false) {
	    			// Snapshot taken before this retractable is applied, so overlap tests read
	    			// positions from before the edits made in this pass.
	    			List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux = getSegments(lsegments);
			    	int offset = 0;
			    	for (int i = 0; i < numberValidsGroups; i++) {
			    		RTZ32_Configuration_Group group = configuration.groups[i];
			    		if (group.type != 20) {
			    			List<RTZ32_Distribution_Group_Segment> result = retractables(lsegmentsAux,i,group,program,j,lsegments,offset, lastRetractable);
							lsegments.set(i, result);
			    		} else {
							retractablesTrolley(group,todasOcultas,lsegmentsAux,i,program,j,lsegments,offset, lastRetractable);
			    			// Each type 20 group adds three more lists after its first, so later
			    			// groups are shifted by this offset.
			    			offset += 3;
			    		}
			    	}
				}
	    	}

	    	for (List<RTZ32_Distribution_Group_Segment> segment : lsegments) {
				List<RTZ32_Distribution_Group_Segment> lRemove = mergeSameSegments(segment);
				// Merging repeats until nothing is removed, because one merge can leave a new pair
				// of segments that can be joined.
				while (lRemove.size() > 0) {
					segment.removeIf(lRemove::contains);
					lRemove = mergeSameSegments(segment);
				}
			}

			// This must run after merging so that hit-testing uses exactly the segments being
			// drawn.
			replaceInformationSegments(lsegments);

			int type20Offset = 0;

			for (int i = 0; i < lsegments.size(); i++) {
				List<RTZ32_Distribution_Group_Segment> lsegment = lsegments.get(i);

				RTZ32_Configuration_Group group = configuration.groups[i - type20Offset];
				if (group.type == 20) {
					type20Offset++;
					// Once one failure is found, the flag stays set for the rest of this paint.
					if (!notValidMinimumGreenTime)
						notValidMinimumGreenTime = validateMinimumGreenTime(group, lsegment);
				}

				for (RTZ32_Distribution_Group_Segment segment : lsegment) {
					drawBar(segment.startTime * dx, currenty, segment.endTime * dx, currenty + dy, segment.color, g2, segment == currentSegment);
				}

				g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD | Font.ITALIC).deriveFont(12f));

				currenty = currenty + dy;
			}
		}
		catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	public void group31Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 31) {
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			// Throws if the group has no colour 2 segment.
			RTZ32_Distribution_Group_Segment yellowSegment = ls.stream().filter(val -> val.color == 2).findAny().get();
			int greenOutOfRange = ls.stream().filter(val -> val.color == 1).filter(val -> val.startTime >= program.getRealCycle()).mapToInt(val -> val.getDuration()).sum();
			// Any difference from the real cycle, early or late, counts. In that case a fixed 3 s
			// colour 2 segment is put at time 0.
			int yellowOutOfRange = Math.abs(program.getRealCycle() - yellowSegment.endTime);
			if (yellowOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime + 3;
				s.color = 2;
				lsegments.get(i).add(0, s);
				// The segment that used to be first now starts after the inserted one.
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
			} else if (yellowSegment.getDuration() < 3) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				// Adds only the shortfall to 3 s. For example, a 1 s colour 2 segment gets 2 s
				// added at the start.
				s.endTime = s.startTime + (3-yellowSegment.getDuration());
				s.color = 2;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
			}

			// Colour 1 time that starts at or past the real cycle is wrapped to the start of the
			// cycle.
			if (greenOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime + greenOutOfRange;
				s.color = 1;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
				lsegments.get(i).get(1).endTime = lsegments.get(i).get(1).endTime + s.getDuration();
				lsegments.get(i).get(2).startTime = lsegments.get(i).get(2).startTime + s.getDuration();
			}
		}
	}

	public void group41Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 41) {
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			// Colour 3 time that starts at or past the real cycle is wrapped to time 0.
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

	private void group32Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 32) {
		int cycleDuration = program.getRealCycle();
		// Throws if the group has no colour 3 segment.
		RTZ32_Distribution_Group_Segment redSegment = (RTZ32_Distribution_Group_Segment) lsegments.get(i).stream().filter(val -> val.color == 3).findAny().get();
		if (redSegment.endTime > cycleDuration) {
			int excessTime = redSegment.endTime - cycleDuration;
			RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
			s.color = 3;
			s.startTime = 0;
			// The wrapped part is never longer than the segment itself. For example, colour 3 from
			// 40 to 70 with a cycle of 60 gives a segment from 0 to 10.
			s.endTime = Math.min(excessTime, redSegment.getDuration());
			lsegments.get(i).add(0, s);
			lsegments.get(i).get(1).startTime = lsegments.get(i).get(1).startTime + s.getDuration();
		}
	}
	}

	/**
	 * Rebuilds lSegmentGroup from the flat bar list. Type 20 groups use four consecutive entries
	 * and the others use one.
	 */
	public void replaceInformationSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
		lSegmentGroup.clear();
		int offset = 0;
		for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
    		RTZ32_Configuration_Group group = configuration.getGroup(i+1);
    		SegmentGroup sgroup = new SegmentGroup();
    		if (group.number == 17) {
    			int i1 = 0;
			}
			if (group.type == 20) {
				// a type 20 group spans four bars
				for (int j = 0; j < 4; j++) {
					sgroup.listBars.add(lsegments.get(i + offset + j));
				}
				offset += 3;
			}
    		else
				sgroup.lSegments = lsegments.get(i + offset);
    		lSegmentGroup.add(sgroup);
    	}
	}

	/**
	 * Deep copy, so changes to the result do not reach the lists passed in.
	 */
	public List<List<RTZ32_Distribution_Group_Segment>> getSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
		List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux = new ArrayList<>();
		for (int i = 0; i < lsegments.size(); i++) {
			List<RTZ32_Distribution_Group_Segment> l = new ArrayList<>();
			for (RTZ32_Distribution_Group_Segment segment : lsegments.get(i)) {
				l.add((RTZ32_Distribution_Group_Segment) Serialization.clone(segment));
			}
			lsegmentsAux.add(l);
		}
		return lsegmentsAux;
	}

	/**
	 * Works on the four bars of a type 20 group. Overlaps are read from the snapshot and edits are
	 * made in lsegments. indexSegments follows lsegments, which gets longer whenever a segment is
	 * split.
	 */
	public void retractablesTrolley(RTZ32_Configuration_Group group, boolean todasOcultas, List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		if (todasOcultas == false) {
			for (int g = offset; g < 4+offset; g++) {
				int indexSegments = 0;
				for (int k = 0; k < lsegmentsAux.get(i+g).size(); k++) {
					RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i+g).get(k);
					// Overlap test. A segment that ends exactly where the retractable starts also
					// passes, with e equal to f.
					if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
						int e = Math.max(segment.startTime, program.trolley.retractables[j].startTime);
						int f = Math.min(segment.endTime,   program.trolley.retractables[j].endTime);
						if (e < f) {
							// The retractable lies inside the segment, so the segment is split
							// around it. For example, 10 to 50 around 20 to 30 becomes 10 to 20
							// and 30 to 50.
							if (e == program.trolley.retractables[j].startTime && f == program.trolley.retractables[j].endTime) {
								if (indexSegments > 0) {
									RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i+g).get(indexSegments-1);
									if (segmentprevious.color == 4)
										segmentprevious.color = 1;
								}
								RTZ32_Distribution_Group_Segment segmentclone = lsegments.get(i+g).get(indexSegments);
								segmentclone.endTime = program.trolley.retractables[j].startTime;
								segmentclone.color = 1;
								RTZ32_Distribution_Group_Segment segmentnew = (RTZ32_Distribution_Group_Segment)Serialization.clone(segmentclone);
								segmentnew.startTime = program.trolley.retractables[j].endTime;
								segmentnew.endTime = program.trolley.retractables[j].endTime + (segment.endTime-program.trolley.retractables[j].endTime);
								segmentnew.color = 1;
								lsegments.get(i+g).add(indexSegments + 1,segmentnew);
								// Skips the inserted piece so the index stays in step with the
								// snapshot.
								indexSegments++;
							} else {
								RTZ32_Distribution_Group_Segment segmentclone = (RTZ32_Distribution_Group_Segment) lsegments.get(i + g).get(indexSegments);
								// The segment lies inside the retractable, so it is moved to after
								// the retractable and keeps its length. If the previous segment
								// already reaches past the retractable's start, it is moved to the
								// end of the previous segment instead.
								if (e == segmentclone.startTime && f == segmentclone.endTime) {
									if (indexSegments > 0) {
										RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i + g).get(indexSegments - 1);
										if (segmentprevious.endTime <= program.trolley.retractables[j].startTime) {
											segmentclone.startTime = program.trolley.retractables[j].endTime;
											segmentclone.endTime = program.trolley.retractables[j].endTime + (segment.endTime - segment.startTime);
											segmentclone.color = 1;
										} else {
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
									// up to the end of the previous segment.
									RTZ32_Distribution_Group_Segment segmentprevious = lsegments.get(i + g).get(indexSegments - 1);
									segmentclone.startTime = segmentprevious.endTime;
								}
							}
						} else if (e == f) {
							if (segment.color != 3) {
								if (segment.color == 4) {
								}
							}
							if (segment.color == 4 && k + 1 < lsegmentsAux.get(i+g).size()) {
								RTZ32_Distribution_Group_Segment segmentnext = lsegmentsAux.get(i+g).get(k+1);
								if (segmentnext.color != 3) {
									segment.color = 1;
								}
							}
						}
					} else {
						if (segment.color == 4 && k + 1 < lsegmentsAux.get(i+g).size()) {
							RTZ32_Distribution_Group_Segment segmentnext = lsegmentsAux.get(i+g).get(k+1);
							if (segmentnext.color != 3) {
								segment.color = 1;
							}
						}
					}
					indexSegments++;
				}
			}
		}
	}

}
