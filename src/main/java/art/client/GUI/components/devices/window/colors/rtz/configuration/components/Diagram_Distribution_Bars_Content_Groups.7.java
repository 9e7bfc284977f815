package art.client.GUI.components.devices.window.colors.rtz.configuration.components;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel for the distribution bar diagram. The methods shown reshape one group's color segments
 * around one retractable window of the program's trolley.
 */
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

    /**
     * Rebuilds the segment list of group i around the window program.trolley.retractables[j], from
     * startTime (rs) to endTime (re). Both i and j must be valid indexes. Only colors 9, 7, 3 and
     * 10 are handled; a segment of any other color is not copied to the result. Segments that do
     * not touch the window pass through unchanged.
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_22(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int k, boolean containsOtherRetractable)
    {
        // The result is a new list, but apart from the cloned heads it holds the same segment
        // objects as lsegmentsAux. Those objects are moved in place, so the input list sees the
        // new times too.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
        for (int l = 0; l < lsegmentsAux.get(i).size(); l++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(l);
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            if (segment.color == 9) {
                // Touching counts as overlap: a segment ending exactly at rs takes this branch,
                // while one starting exactly at re does not.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        // The head must be a separate object, because the original segment is
                        // moved to become the tail. Without the clone, head and tail would be one
                        // object, and the tail times would overwrite the head.
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
                        // The tail keeps only the part after the window. For window 20–30 and
                        // segment 0–50, the head is 0–20 and the tail is 30–50.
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
                        // A segment starting inside the window is shifted to start at re with its
                        // length kept, so 25–40 becomes 30–45. One lying wholly inside the window,
                        // such as 22–28, is dropped.
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            // The duration is taken before startTime moves.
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
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
                        // Color 7 is packed rather than dropped. Even a segment wholly inside the
                        // window is kept, starting at whichever is later: the previous result
                        // segment's end or re. For window 20–30, previous end 35 and segment
                        // 22–28, the result is 35–41.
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
                // Color 3 keeps its endTime and only has its start cut. It is kept only while some
                // length remains, so it shrinks instead of shifting.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
                        if (segment.endTime >= program.trolley.retractables[j].endTime) {
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        } else if (segment.endTime < program.trolley.retractables[j].endTime) {
                            // For window 20–30 and segment 0–25, the tail would be 30–25, so only
                            // the head 0–20 remains.
                            segment.startTime = program.trolley.retractables[j].endTime;
                            if (segment.endTime > segment.startTime) {
                                lsegmentsResult.add(segment);
                            }
                        }
                    } else if (segment.startTime >= program.trolley.retractables[j].startTime) {
                        // The start is the later of the previous result segment's end and re. For
                        // window 20–30, previous end 32 and segment 25–40, the result is 32–40.
                        // Segment 25–31 would be dropped.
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
                // Color 10 follows the same rules as color 9.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
        lsegmentsResult = checkSegments(lsegmentsResult);

        // The pairs are scanned left to right, and each recolor is seen by the next pair. So a 9
        // spreads through a following run of 3s: 9, 3, 3 becomes 9, 9, 9. For 9, 3, 10, the 3
        // becomes 9, and the 10 then stays because it no longer follows a 3. Lists with fewer than
        // two segments are left as they are.
        for (int n = 0; n < lsegmentsResult.size() - 1; n++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(n);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(n + 1);
            System.out.println("Result[" + n + "] ====> " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName());
            System.out.println("Result[" + (n + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            if (segment.color == 9 && segment2.color == 3) {
                segment2.color = 9;
            } else if (segment.color == 3 && segment2.color == 10) {
                segment2.color = 3;
            }
        }

        return lsegmentsResult;
    }

    /**
     * Same reshaping as segments_type_22 with other colors. Color 1 is split or shifted like 9, 15
     * is packed like 7, 3 is trimmed at its start, and 4 is handled like 10. Segments of any other
     * color are not copied to the result, and the input segment objects are moved in place.
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_23(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int k, boolean containsOtherRetractable)
    {
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
        for (int l = 0; l < lsegmentsAux.get(i).size(); l++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(l);
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
            if (segment.color == 1) {
                // Touching counts as overlap, so a segment ending exactly at rs is split and gets
                // a zero-length tail at re.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        // The clone keeps the head apart from the original object, which becomes
                        // the tail below.
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
                        // A segment wholly inside the window is dropped.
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
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
                        // A segment starting inside the window is placed after the later of the
                        // previous result end and re, keeping its duration, even when it lies
                        // wholly inside the window.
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
                // Only the start moves, and the end stays fixed. A segment left with no length is
                // dropped.
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
                if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                    if (segment.startTime < program.trolley.retractables[j].startTime) {
                        RTZ32_Distribution_Group_Segment obj = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        obj.endTime = program.trolley.retractables[j].startTime;
                        lsegmentsResult.add(obj);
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
        lsegmentsResult = checkSegments(lsegmentsResult);

        // This works as in segments_type_22: recolors carry forward along the scan. So 1, 3, 3
        // becomes 1, 1, 1, and 3, 15, 15 becomes 3, 3, 15, because the changed second segment is
        // no longer a 15 when the next pair is checked.
        for (int n = 0; n < lsegmentsResult.size() - 1; n++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(n);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(n + 1);
            System.out.println("Result[" + n + "] ====> " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName());
            System.out.println("Result[" + (n + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());
            if (segment.color == 1 && segment2.color == 3) {
                segment2.color = 1;
            } else if (segment.color == 3 && segment2.color == 15) {
                segment2.color = 3;
            }
        }

        return lsegmentsResult;
    }
}
