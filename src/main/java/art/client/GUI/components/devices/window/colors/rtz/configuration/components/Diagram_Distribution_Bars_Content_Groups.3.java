package art.client.GUI.components.devices.window.colors.rtz.configuration.components;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

// Helpers that rebuild the distribution segments of a group around a trolley retractable, by group type.
public class Diagram_Distribution_Bars_Content_Groups extends JPanel{

	/**
	 * Rebuilds the segments of group type 2 around retractable j of the program trolley. Colors 1
	 * and 5 are cut at the retractable start and their rest is moved after its end. Color 2 is
	 * also shifted after it, keeping its duration. Color 3 keeps only what lies after the
	 * retractable end. The lsegments, offset and lastRetractable arguments are not read here.
	 */
	private List<RTZ32_Distribution_Group_Segment> segments_type_2(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		// Segments of lsegmentsAux.get(i) are changed in place, so the returned list holds those
		// same objects plus clones of them.
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			// For any other group type, or any color besides 1, 2, 3 and 5, nothing is added and
			// the segment is left out of the result.
			if(group.type == 2)
			{
				if(segment.color == 1)
				{
					// A segment whose end equals the retractable start still counts as
					// overlapping, because the end test uses >=.
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							// The head piece is a clone so that it and the moved original can both
							// sit in the result as separate objects.
							RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
							segment2.endTime = program.trolley.retractables[j].startTime;
							lsegmentsResult.add(segment2);
							if(segment.endTime >= program.trolley.retractables[j].endTime)
							{
								// startTime is set before endTime is computed, so the old end is
								// still read. With segment 10–50 and retractable 20–30 this gives
								// 10–20 plus 30–50.
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
								lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								// The part that fell inside the retractable is pushed past its
								// end. With segment 10–25 and retractable 20–30 this gives 10–20
								// plus 30–35.
								segment.startTime = program.trolley.retractables[j].endTime;
								segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
								lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime)
						{
							// The duration is read before startTime is reassigned. A segment that
							// starts and ends inside the retractable fails this test and is not
							// added.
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
							// A shifted color 2 segment starts at the later of the last result end
							// and the retractable end. With last result 30–35, retractable 20–30
							// and segment 25–40, the segment becomes 35–50.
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
								// With nothing in the result yet, the segment starts right at the
								// retractable end and keeps its duration.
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
								// Color 3 keeps its own end, and only a positive-length remainder
								// after the retractable is added.
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								// Here the end lies before the retractable end, so the check below
								// never passes and the segment is dropped.
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							// The start moves to the later of the last result end and the
							// retractable end. Since the end stays fixed, the segment can shrink
							// or vanish.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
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
			}
		}
		// checkSegments runs before the color carry, so the carry loop sees its output.
		lsegmentsResult = checkSegments(lsegmentsResult);
		// Carry the previous segment's color into the following one at these transitions
		for(int p = 0; p < lsegmentsResult.size()-1; p++)
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
			System.out.println("Result["+(p)+"] ====> "+segment1.startTime+" to "+segment1.endTime+" "+segment1.getColorName());
			System.out.println("Result["+(p+1)+"] ====> "+segment2.startTime+" to "+segment2.endTime+" "+segment2.getColorName());
			// segment2 becomes segment1 on the next pass, so the change chains. The run 1,3,3 ends
			// as 1,1,1 and 3,2,2 ends as 3,3,3. Lists with fewer than two segments skip the loop.
			if(segment1.color == 1 && segment2.color == 3)
			{
				segment2.color = 1;
			}
			else if(segment1.color == 3 && segment2.color == 2)
			{
				segment2.color = 3;
			}
		}
		return lsegmentsResult;
	}

	/**
	 * Same rules as segments_type_2 for group type 3, with color 12 taking the place of color 3.
	 * Colors 1 and 2 are handled as in type 2, and there is no color 5 case. The lsegments, offset
	 * and lastRetractable arguments are not read here.
	 */
	private List<RTZ32_Distribution_Group_Segment> segments_type_3(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			// For any other group type, or a color besides 1, 2 and 12, the segment is not added.
			if(group.type == 3)
			{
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
					// Color 12 keeps its own end, so only what lies after the retractable end
					// survives, and only when its length is positive.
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
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
							else if(segment.endTime < program.trolley.retractables[j].endTime)
							{
								// The end lies before the retractable end here, so this segment is
								// never added.
								segment.startTime = program.trolley.retractables[j].endTime;
								if(segment.endTime > segment.startTime)
									lsegmentsResult.add(segment);
							}
						}
						else if(segment.startTime >= program.trolley.retractables[j].startTime)
						{
							// The start becomes the later of the last result end and the
							// retractable end. The segment is dropped if that reaches its end.
							if(lsegmentsResult.size() > 0)
							{
								RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size()-1);
								int endTime = segment2.endTime;
								if(segment2.endTime < program.trolley.retractables[j].endTime)
								{
									endTime = program.trolley.retractables[j].endTime;
								}
								segment.startTime = endTime;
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
		// The color carry after this call chains the same way: 1,12,12 becomes 1,1,1 and 12,2,2
		// becomes 12,12,12.
		lsegmentsResult = checkSegments(lsegmentsResult);
		// Carry the previous segment's color into the following one at these transitions
		for(int p = 0; p < lsegmentsResult.size()-1; p++)
		{
			RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
			RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
			System.out.println("Result["+(p)+"] ====> "+segment1.startTime+" to "+segment1.endTime+" "+segment1.getColorName());
			System.out.println("Result["+(p+1)+"] ====> "+segment2.startTime+" to "+segment2.endTime+" "+segment2.getColorName());
			if(segment1.color == 1 && segment2.color == 12)
			{
				segment2.color = 1;
			}
			else if(segment1.color == 12 && segment2.color == 2)
			{
				segment2.color = 12;
			}
		}
		return lsegmentsResult;
	}
	
	/**
	 * Rebuilds the segments of group type 4 around retractable j. Color 11 follows the color 1
	 * rules of segments_type_2 and color 0 follows its color 2 rules. Unlike types 2 and 3, no
	 * color carry runs after checkSegments.
	 */
	private List<RTZ32_Distribution_Group_Segment> segments_type_4(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux,
			int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j,
			List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable)
	{
		List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
		for(int k = 0; k < lsegmentsAux.get(i).size(); k++)
		{
			RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
			System.out.println("G"+group.number+" T"+group.type+" - "+segment.startTime+" to "+segment.endTime+" "+segment.getColorName()+", "+program.trolley.retractables[j].startTime+" to "+program.trolley.retractables[j].endTime);
			// For any other group type, or a color besides 11 and 0, the segment is not added.
			if(group.type == 4)
			{
				if(segment.color == 11)
				{
					if(segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
					{
						if(segment.startTime < program.trolley.retractables[j].startTime)
						{
							// The clone ends at the retractable start. The original moves past the
							// retractable end, keeping its end when it ran beyond it, or else
							// pushing the overlapped length after it.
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
							// A color 11 segment lying wholly inside the retractable fails this
							// test and is dropped.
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
							// A color 0 segment queues after the last result segment when that one
							// ends past the retractable, and otherwise starts at the retractable
							// end. In both cases it keeps its duration.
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
			}
		}
		lsegmentsResult = checkSegments(lsegmentsResult);
		return lsegmentsResult;
	}

	
}
