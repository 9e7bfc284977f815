package art.client.GUI.components.devices.window.colors.rtz.configuration.components;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

// Splits and shifts distribution group segments around a trolley retractable range, then
// tidies the colors of neighbouring results.
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

	/**
	 * Rebuilds the segments of lsegmentsAux entry i around retractable range j. Colors 5, 2 and 3
	 * that overlap it are cut, shifted or trimmed, then gaps are checked and neighbouring colors
	 * tidied. Returns a new list that reuses and changes the original segment objects.
	 */
	private List<RTZ32_Distribution_Group_Segment> segments_type_19(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
			int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
		for (int i2 = 0; i2 < lsegmentsAux.get(i).size(); i2++) {
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(i2);
			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
					+ program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

			// Segments are edited in place, so the objects inside lsegmentsAux change too. Colors
			// other than 5, 2 and 3 are not copied to the result.
			if (segment.color == 5) {
				// A segment whose end equals the range start counts as overlapping; one starting
				// at the range end does not.
				if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime)) {
					if (segment.startTime < program.trolley.retractables[j].startTime) {
						// A separate copy holds the part before the range, because the original
						// object is moved after the range and also added.
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[j].startTime;
						lsegmentsResult.add(segment2);

						if (segment.endTime >= program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							// This leaves the end where it was, so only the parts before and after
							// the range remain. With range 10..20, segment 5..30 gives 5..10 and
							// 20..30.
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
							lsegmentsResult.add(segment);
						} else if (segment.endTime < program.trolley.retractables[j].endTime) {
							segment.startTime = program.trolley.retractables[j].endTime;
							// A segment that starts before the range and ends inside it has its
							// inner part pushed past the range with the same length. With range
							// 10..20, segment 5..15 gives 5..10 and 20..25.
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
							lsegmentsResult.add(segment);
						}
					} else if (segment.startTime >= program.trolley.retractables[j].startTime) {
						// A color-5 segment lying wholly inside the range is not kept.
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
						// Unlike color 5, a color-2 segment starting inside the range is always
						// moved, even when it also ends inside it.
						RTZ32_Distribution_Group_Segment segment2;
						if (lsegmentsResult.size() > 0) {
							segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							int duration = segment.getDuration();
							// A shifted color-2 segment starts at the later of the last kept
							// segment's end and the range end, so it queues behind a segment
							// already moved past the range. With range 10..20, a color-5 segment
							// 8..14 becomes 8..10 and 20..24, and a following color-2 segment
							// 14..17 then becomes 24..27.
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

						// Color 3 is trimmed rather than shifted: its start moves to the range
						// end, its end stays, and it is dropped when no length is left.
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

							// Same start rule as color 2, but the end is kept, so the segment
							// shrinks and is dropped once it has no length left.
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
			// With fewer than two results the loop does not run.
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(z);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(z + 1);

			System.out.println("Result[" + z + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (z + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

			// The pass runs forward and reads the color it may have just changed. A whole run of
			// 3s after a 5 becomes 5, and a run of 2s after a 3 becomes 3; the sequence 5,3,2 ends
			// as 5,5,2.
			if ((segment1.color == 5) && (segment2.color == 3)) {
				segment2.color = 5;
			} else if ((segment1.color == 3) && (segment2.color == 2)) {
				segment2.color = 3;
			}
		}

		return lsegmentsResult;
	}

	/**
	 * Type 21 counterpart of segments_type_19, with colors 1, 15 and 3 handled like 5, 2 and 3.
	 */
	private List<RTZ32_Distribution_Group_Segment> segments_type_21(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
			int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
		for (int i2 = 0; i2 < lsegmentsAux.get(i).size(); i2++) {
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(i2);
			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
					+ program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

			// For any other group type nothing is added, so checkSegments receives an empty list.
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
							// As with color 5, a color-1 segment lying wholly inside the range is
							// not kept.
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
							// Same stacking as color 2: start at the later of the previous
							// result's end and the range end, keeping the duration.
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

			// Same forward pass as in segments_type_19: a run of 3s after a 1 becomes 1, and a run
			// of 15s after a 3 becomes 3.
			if ((segment1.color == 1) && (segment2.color == 3)) {
				segment2.color = 1;
			} else if ((segment1.color == 3) && (segment2.color == 15)) {
				segment2.color = 3;
			}
		}
		return lsegmentsResult;
	}

}
