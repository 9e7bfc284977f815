package art.client.GUI.components.devices.window.colors.rtz.configuration.components;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class Diagram_Distribution_Bars_Content_Groups extends JPanel 
{
    /**
     * Reshapes segment list i of lsegmentsAux around retractable j of program.trolley, choosing
     * the handler by group.type. The log line needs program.getGroup(group.number) to be non-null,
     * and i must be a valid index into lsegmentsAux.
     */
    public List<RTZ32_Distribution_Group_Segment> 
    retractables(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Log
        System.out.println("G" + group.number + " T" + group.type + " - Cycle: " + program.cycle + " - " + lsegmentsAux.size() + ", " + lsegmentsAux.get(i).size() + ", Impulses: " + program.getGroup(group.number).impulses.size());
        
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();
        
        // Some types share a handler: 9 and 34 use segments_type_34, 33 uses segments_type_5, 40
        // uses segments_type_30, 42 uses segments_type_22 and 43 uses segments_type_23.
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
        

        // A type with no handler returns the empty list created above, never null.
        return lsegmentsResult;
    }
    
    
    
    /**
     * Builds a new list from segment list i checked against retractable j, where j must index
     * program.trolley.retractables. Moved segments are the same objects as in lsegmentsAux, so
     * their times change there too. Only cut-off prefixes and the overflow filler are written to
     * clones.
     */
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
                // Segments with a color other than 1, 2 or 3 are not added to the result.
                if (segment.color == 1)
                {
                    // A segment counts as overlapping when it starts before the retractable end
                    // and ends at or after its start. The bounds are not symmetric: with
                    // retractable 10..20, a segment 5..10 overlaps, while a segment 20..25 does
                    // not and is added unchanged.
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        // The prefix up to the retractable start goes on a clone, and the segment
                        // itself then carries the remainder.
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
                                // The part inside the retractable is dropped and the end stays
                                // where it was, since r.end + (end - r.end) is the old end.
                                // Segment 5..30 with retractable 10..20 gives 5..10 and 20..30.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The part that lay inside the retractable is pushed past its end
                                // with its length kept. Segment 5..15 with retractable 10..20
                                // leaves 5..10 and adds 20..25, and segment 5..10 leaves 5..10 and
                                // adds an empty 20..20. This reads the new startTime and the old
                                // endTime, so startTime must be set first.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time
                        else if (segment.startTime == program.trolley.retractables[j].startTime)
                        {
                            // A color 1 segment that starts with the retractable but ends inside
                            // it is not added.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The segment is shifted rather than cut, then clamped to
                                // program.cycle. Segment 10..30 with retractable 10..20 and cycle
                                // 35 becomes 20..40, then 20..35.
                                segment.endTime = segment.startTime + duration;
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
                            // A color 1 segment that starts inside the retractable and ends before
                            // its end is not added.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // Segment 12..22 with retractable 10..20 keeps its duration of 10
                                // and becomes 20..30. It is added as is only if the cycle is at
                                // least 30.
                                segment.endTime = segment.startTime + duration;
                                if (segment.endTime <= program.cycle)
                                    lsegmentsResult.add(segment);
                                else if (lsegmentsResult.size() > 0)
                                {
                                    // The overflow fallback clones the last result, not the
                                    // current segment, so the filler from the retractable end to
                                    // program.cycle takes the color and other fields of the
                                    // previous result. The current segment keeps its shifted times
                                    // in the input list but is not added. If there is no earlier
                                    // result, nothing is added for it.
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
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);
                                
                                // Save duration
                                int duration = segment.getDuration();
                                // Color 2 starts at the later of the previous result's end and the
                                // retractable end and keeps its full duration. There is no clamp
                                // to program.cycle, so the end can pass the cycle. A previous
                                // result ending at 25, retractable 10..20 and segment 12..17 give
                                // 25..30. Unlike color 1, this also moves segments that lie wholly
                                // inside the retractable.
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
                                // With no previous result, the segment is placed at the
                                // retractable end with its duration kept and no clamp to the
                                // cycle.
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
                                
                                // Color 3 is cut, not shifted. Its end is kept, and the part after
                                // the retractable end is added only if it has positive length.
                                // Segment 5..30 with retractable 10..20 gives 5..10 and 20..30,
                                // and segment 5..20 gives only 5..10. When the segment ends inside
                                // the retractable, this check fails as well, so only the prefix
                                // remains.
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
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);

                                // Start after previous segment or retractable end, whichever is later
                                int startTime = segmentPrev.endTime;
                                // This uses the same later-of rule as color 2, but the original
                                // end is kept. Segment 15..30, retractable 10..20 and a previous
                                // result ending at 10 give 20..30. A previous result ending at 32
                                // drops the segment.
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                
                                // Cut segment from previous
                                segment.startTime = startTime;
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
            // Recoloring runs left to right over the list it is changing, so a change carries
            // forward. Colors 1,3,3 become 1,1,1, while 1,3,2 become 1,1,2 because the second pair
            // is then 1 and 2.
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p+1);
            
            // Debug
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            // Each pair is printed before the second segment may be recolored, so inner segments
            // are printed twice, and the second print shows any new color.
            System.out.println("Result[" + (p+1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            
            // Color 3 after color 1 takes color 1
            if (segment1.color == 1 && segment2.color == 3)
                segment2.color = 1;
            // Color 2 after color 3 takes color 3
            else if (segment1.color == 3 && segment2.color == 2)
                segment2.color = 3;
        }
            
        // An empty or single-segment result skips the recoloring loop, because size()-1 is then at
        // most 0.
        return lsegmentsResult;
    }
    
    
    
    /**
     * Always returns an empty list. It ignores all of its arguments.
     */
    private List<RTZ32_Distribution_Group_Segment> 
    segments_type_0(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) 
    {
        // Retractables
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        return lsegmentsResult;
    }
    
    
    
    /**
     * Works like segments_type_31 except in the color 1 branch for segments starting at or after
     * the retractable start. There the segment is shifted with no clamp to program.cycle and with
     * no fallback filler.
     */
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
                if (segment.color == 1)
                {
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime)
                    {   
                        // A segment starting before the retractable keeps a clipped clone up to
                        // the retractable start, and the original segment carries the remainder.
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
                                // The end is unchanged here. Segment 5..30 with retractable 10..20
                                // gives 5..10 and 20..30.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            }
                            // Segment ends before retractable ends
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Move segment after retractable end
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The inner part is shifted with its length kept. Segment 5..15
                                // with retractable 10..20 gives 5..10 and 20..25.
                                segment.endTime = segment.startTime + (segment.endTime-program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        }
                        // Segment and retractable start at same time or segment starts after retractable start
                        else if (segment.startTime >= program.trolley.retractables[j].startTime)
                        {
                            // A color 1 segment that starts at or after the retractable start and
                            // ends before its end is not added.
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                // Save duration
                                int duration = segment.getDuration();
                                
                                // Move segment after retractable
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The end is not clamped to the cycle. Segment 12..30 with
                                // retractable 10..20 becomes 20..38 whatever program.cycle is.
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
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);
                                
                                // Save duration
                                int duration = segment.getDuration();
                                // Color 2 starts at the later of the previous result's end and the
                                // retractable end and keeps its duration, with no clamp to the
                                // cycle.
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
                                
                                // Color 3 keeps its end, so only the part past the retractable end
                                // survives, and only if it has positive length. When the segment
                                // ends inside the retractable, just the prefix remains.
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
                                RTZ32_Distribution_Group_Segment segmentPrev = lsegmentsResult.get(lsegmentsResult.size()-1);

                                // Start after previous segment or retractable end, whichever is later
                                int startTime = segmentPrev.endTime;
                                // The segment starts at the later of the previous result's end and
                                // the retractable end and keeps its end. It is dropped if nothing
                                // is left.
                                if (segmentPrev.endTime < program.trolley.retractables[j].endTime)
                                    startTime = program.trolley.retractables[j].endTime;
                                
                                // Cut segment from previous
                                segment.startTime = startTime;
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
            // Recoloring runs in order over the changed list, so colors 1,3,3 become 1,1,1.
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
        
        return lsegmentsResult;
    }

}
