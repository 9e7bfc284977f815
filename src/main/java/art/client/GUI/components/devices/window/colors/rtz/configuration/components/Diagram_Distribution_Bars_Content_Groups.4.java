package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Cuts the segments of one group around one trolley retractable window (startTime to endTime) and
 * moves the parts that fall inside it to after endTime. The suppressed warnings cover the raw new
 * ArrayList() calls.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Diagram_Distribution_Bars_Content_Groups extends JPanel
{
	// Rebuilds row index of lsegmentsAux for a type 5 group against
	// retractables[retractableIndex]. Only colors 11, 2 and 3 are kept; segments of any other
	// color are left out. Segment objects from the input row are changed in place and reused in
	// the result, so the row loses its earlier times. Both indexes must be in range, or the get or
	// array access throws.
	private List<RTZ32_Distribution_Group_Segment> segments_type_5(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);
			
			if(segment.color == 11)
			{
				// A segment that ends exactly at the window start counts as overlapping. One that
				// starts exactly at the window end does not, and is kept unchanged.
				if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
					{
						// The head before the window is a clone ending at the window start, so the
						// original object can become the tail without changing the head.
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
						lsegmentsResult.add(segment2);
						
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							// The segment runs past the window, so the tail keeps its own end. For
							// example, 10..50 with window 20..30 gives 10..20 and 30..50.
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].endTime);
							lsegmentsResult.add(segment);
						}
						else
						if(segment.endTime < program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							// The segment ends inside the window, so the part that fell inside is
							// pushed past the window end. For example, 10..25 with window 20..30
							// gives 10..20 and 30..35. A segment that ends exactly at the window
							// start leaves a zero-length tail at the window end.
							segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[retractableIndex].startTime);
							lsegmentsResult.add(segment);
						}
					}
					else
					if(segment.startTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						// The segment starts inside the window. It moves to the window end and
						// keeps its getDuration() length, but only if it reaches the window end; a
						// color 11 segment lying wholly inside the window is dropped.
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
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
						// A color 2 segment that starts inside the window goes after the segment
						// added last, or at the window end if that one ends earlier. This keeps it
						// from overlapping a tail pushed out before it. For example, last added
						// 30..35, window 20..30 and getDuration() 5 gives 35..40. The result
						// depends on the row being in time order.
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
							// Nothing has been added yet, so the segment starts at the window end.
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
				if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
					{
						// Color 3 is trimmed, not shifted. The head ends at the window start, and
						// the rest starts at the window end and keeps its own end.
						RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
						segment2.endTime = program.trolley.retractables[retractableIndex].startTime;
						lsegmentsResult.add(segment2);
						
						if(segment.endTime >= program.trolley.retractables[retractableIndex].endTime)
						{
							segment.startTime = program.trolley.retractables[retractableIndex].endTime;
							// The tail is added only if something is left after the trim.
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
						// The start moves to the end of the segment added last or to the window
						// end, whichever is later. The end stays put, so the segment shrinks, and
						// it is dropped if nothing remains.
						if(lsegmentsResult.size() > 0)
						{
							RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
							
							int endTime = segment2.endTime;
							if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
								endTime = program.trolley.retractables[retractableIndex].endTime;
							
							segment.startTime = endTime;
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

		// The relabel pass below works on what checkSegments returns.
		lsegmentsResult = checkSegments(lsegmentsResult);
		
		// Each change to entry p+1 is seen at the next step, so changes carry forward. For
		// example, 3,2,2 becomes 3,3,3 and 11,3,3 becomes 11,11,11, while 11,3,2 becomes 11,11,2.
		// With fewer than two segments the loop does not run.
		for (int p = 0; p < lsegmentsResult.size() - 1; p++) 
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
			
			System.out.println("Result[" + (p + 0) + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
			
			if(segment1.color == 11 && segment2.color == 3)
				segment2.color = 11;
			else
			if(segment1.color == 3 && segment2.color == 2)
				segment2.color = 3;
		}

		return lsegmentsResult;
	}
	
	// Same cut and shift as type 5, with color 4 in place of 11; colors 4, 2 and 3 are kept.
	// Nothing is added unless group.type is 6. Input segments are changed in place here too.
	private List<RTZ32_Distribution_Group_Segment> segments_type_6(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);
			
			// For any other group type no segment is added.
			if(group.type == 6)
			{
				if(segment.color == 4)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
							// A color 4 segment lying wholly inside the window is dropped.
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
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
							// A color 2 segment goes after the segment added last, or at the
							// window end if that one ends earlier, keeping its getDuration()
							// length.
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
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
							// A color 3 segment starts at the later of the last added end and the
							// window end. It keeps its end and is dropped if nothing remains.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
								
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[retractableIndex].endTime)
									endTime = program.trolley.retractables[retractableIndex].endTime;
								
								segment.startTime = endTime;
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

		lsegmentsResult = checkSegments(lsegmentsResult);
		
		for (int p = 0; p < lsegmentsResult.size() - 1; p++) 
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
			
			System.out.println("Result[" + (p + 0) + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
			System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
			
			// Forward relabel as in type 5, with color 4 in place of 11. For example, 4,3,3
			// becomes 4,4,4.
			if(segment1.color == 4 && segment2.color == 3)
				segment2.color = 4;
			else
			if(segment1.color == 3 && segment2.color == 2)
				segment2.color = 3;
		}

		return lsegmentsResult;
	}
	
	// Type 7 keeps only colors 11 and 0. Color 11 is handled as in type 5, and color 0 as color 2
	// there. There is no relabel pass, so the result is as checkSegments returns it. Nothing is
	// added unless group.type is 7.
	private List<RTZ32_Distribution_Group_Segment> segments_type_7(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int index, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int retractableIndex, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();
		
		for(int k = 0; k < lsegmentsAux.get(index).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(index).get(k);

			System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[retractableIndex].startTime + " to " + program.trolley.retractables[retractableIndex].endTime);

			if(group.type == 7)
			{
				if(segment.color == 11)
				{
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
							// A color 11 segment lying wholly inside the window is dropped.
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
					if(segment.startTime < program.trolley.retractables[retractableIndex].endTime && segment.endTime >= program.trolley.retractables[retractableIndex].startTime)
					{
						if(segment.startTime < program.trolley.retractables[retractableIndex].startTime)
						{
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) art.library.interop.serialization.Serialization.clone(segment);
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
							// A color 0 segment goes after the segment added last, or at the
							// window end if that one ends earlier, keeping its getDuration()
							// length. This relies on the row being in time order.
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
		
		lsegmentsResult = checkSegments(lsegmentsResult);
		
		return lsegmentsResult;
	}

	
	
}
