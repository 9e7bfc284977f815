package art.client.GUI.components.devices.window.colors.rtz.configuration.components;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Builds the per-group segment lists of the distribution diagram, moving segments around each
 * trolley retractable's time span.
 */
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

    
    /**
     * Splits, shifts and recolors the segments of group i around retractable j (type 30).
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_30(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
        // Works on the segments of lsegmentsAux.get(i) in list order and changes their times and
        // colors in place. The result holds those same objects plus clones, so the caller's list
        // sees the new values even for segments that are left out.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            // Prints one line per input segment with the span of retractable j. Both i and j must
            // be valid indexes, or the list or array access throws.
            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // There is no default branch. A segment whose color is not 1, 4, 3, 10 or 14 is not
            // added to the result.
            switch (segment.color) {
                case 1:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            // The head piece is a clone so the original object can become the
                            // tail. Without the clone both entries would be one object and the
                            // head would be lost.
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // startTime is already the retractable end here, so endTime comes
                                // out unchanged. Only the overlapped part is cut. Example: segment
                                // 10-50, retractable 20-30 gives 10-20 and 30-50.
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                lsegmentsResult.add(segment);
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // Here the overlapped part is moved behind the retractable with
                                // its length kept. Example: segment 10-25, retractable 20-30 gives
                                // 10-20 and 30-35. If the segment ends exactly at the retractable
                                // start, this tail has zero length and is still added.
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);

                                lsegmentsResult.add(segment);
                            }
                        } //segment zacal po retraktaveli a skoncil po
                        else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
                            // Only a segment that also ends at or after the retractable end gets
                            // here. A color 1 segment lying wholly inside the retractable matches
                            // neither branch and is left out.
                            int duration = segment.getDuration();
                            segment.startTime = program.trolley.retractables[j].endTime;
                            segment.endTime = segment.startTime + duration;

                            lsegmentsResult.add(segment);
                        }
                    } else {
                        // The overlap test needs startTime below the retractable end. A segment
                        // starting exactly at that end is kept unchanged, even if a shifted
                        // segment now reaches past its start.
                        lsegmentsResult.add(segment);
                    }
                    break;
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
                            // This depends on list order. The last entry may be any segment added
                            // before this one, not only a shifted one.
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                // Taken before the times are rewritten; the moved segment keeps
                                // this length.
                                int duration = segment.getDuration();

                                //Zaradim segment za poslednim odrezanym segmentom
                                //ak bol su posunute posunut na lastEndTime
                                int lastEndTime = segment2.endTime;
                                // Queues the segment behind the last result entry so it cannot
                                // start inside a segment shifted earlier. Example: previous result
                                // ends at 35, retractable ends at 30, segment 25-28 becomes 35-38.
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                segment.startTime = lastEndTime;
                                segment.endTime = segment.startTime + duration;

                                lsegmentsResult.add(segment);
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                // Nothing has been added yet, so the retractable end is the
                                // earliest start.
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

                                // Color 3 keeps its end and only moves its start, so it shrinks
                                // instead of being pushed later. Example: 10-45 with retractable
                                // 20-30 gives 10-20 and 30-45.
                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment skoncil skor ako retractavel
                            else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                // The end is before the retractable end, so after the move the
                                // start is past the end. This tail is never added and only the
                                // head remains.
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

                                // The start is queued as for color 4 but the end stays put.
                                // Example: previous result ends at 35 and segment is 25-33: the
                                // start becomes 35 and the segment is dropped.
                                segment.startTime = lastEndTime;

                                if (segment.endTime > segment.startTime) {
                                    lsegmentsResult.add(segment);
                                }
                            } //segment sa nenachadzal v ziadnej z pred tym orezanych casti
                            else {
                                // The end stays fixed here too, so a segment that lies wholly
                                // inside the retractable is dropped.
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
                case 10:
                    //Chceme sa zaoberat len segmentmi, ktere casovo koliduju s retraktavelom
                    if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
                        //segment je zacal pred retraktabelom
                        if (segment.startTime < program.trolley.retractables[j].startTime) {
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            // Both pieces of a split color 10 segment become color 3. A color 10
                            // segment that starts inside the retractable keeps 10 until the pass
                            // below.
                            segment2.color = 3;

                            lsegmentsResult.add(segment2);

                            //Segment skoncil ako retraktavel alebo neskor
                            if (segment.endTime >= program.trolley.retractables[j].endTime) {
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime) {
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
                            if (lsegmentsResult.size() > 0) {
                                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                                int lastEndTime = segment2.endTime;

                                //ak bol su posunute posunut na lastEndTime
                                if (segment2.endTime < program.trolley.retractables[j].endTime) {
                                    lastEndTime = program.trolley.retractables[j].endTime;
                                }

                                // This keeps color 10. The recolor pass turns a 10 followed by a 4
                                // into 3 and 3.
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

        // The recolor pass below works on what checkSegments returns, not on lsegmentsResult as
        // built above.
        lsegmentsResult = checkSegments(lsegmentsResult);

        //Recolor adjacent result segments
        for (int x = 0; x < lsegmentsResult.size() - 1; x++) {
            RTZ32_Distribution_Group_Segment segmentResult1 = lsegmentsResult.get(x);
            RTZ32_Distribution_Group_Segment segmentResult2 = lsegmentsResult.get(x + 1);

            System.out.println("Result[" + x + "] ====> " + segmentResult1.startTime + " to " + segmentResult1.endTime + " " + segmentResult1.getColorName());
            System.out.println("Result[" + (x + 1) + "] ====> " + segmentResult2.startTime + " to " + segmentResult2.endTime + " " + segmentResult2.getColorName());

            // The pairs are walked forward and each change to the second segment feeds the next
            // comparison. So 1,3,3 becomes 1,1,1 and 3,4,4 becomes 3,3,3.
            if (segmentResult1.color == 1 && segmentResult2.color == 3) {
                segmentResult2.color = 1;
            } else if (segmentResult1.color == 3 && segmentResult2.color == 4) {
                segmentResult2.color = 3;
            } else if (segmentResult1.color == 10 && segmentResult2.color == 4) {
                // Both become 3. The next pair then starts with 3, so a following run of 4 also
                // turns into 3.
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
        // Same rules as segments_type_30, with color 1 and 5 treated like type 30 color 1, color 2
        // like type 30 color 4, and color 3 unchanged.
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<>();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // For any group type other than 32, nothing is added and the method returns whatever
            // checkSegments gives for an empty list.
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
                                    // endTime stays as it was, so only the overlapped part is
                                    // removed. Example: 10-50 with retractable 20-30 gives 10-20
                                    // and 30-50.
                                    segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);

                                    lsegmentsResult.add(segment);
                                } //segment skoncil skor ako retractavel
                                else if (segment.endTime < program.trolley.retractables[j].endTime) {
                                    segment.startTime = program.trolley.retractables[j].endTime;
                                    // The part after the retractable start is moved behind it with
                                    // its length kept. Example: 10-25 with retractable 20-30 gives
                                    // 10-20 and 30-35.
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
                    // Color 2 is shifted and queued behind the last result entry with its full
                    // length, like color 4 in type 30.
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
                                    // The start becomes the later of the previous result end and
                                    // the retractable end.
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

                                    // Color 3 is trimmed instead of shifted and is dropped once it
                                    // has no length left.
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
                    // Color 5 follows the same rules as color 1: the part after the retractable
                    // end is kept, and a segment wholly inside the retractable is left out.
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

        lsegmentsResult = checkSegments(lsegmentsResult);

        //Recolor adjacent result segments
        for (int x = 0; x < lsegmentsResult.size() - 1; x++) {
            RTZ32_Distribution_Group_Segment segmentResult1 = lsegmentsResult.get(x);
            RTZ32_Distribution_Group_Segment segmentResult2 = lsegmentsResult.get(x + 1);

            System.out.println("Result[" + x + "] ====> " + segmentResult1.startTime + " to " + segmentResult1.endTime + " " + segmentResult1.getColorName());
            System.out.println("Result[" + (x + 1) + "] ====> " + segmentResult2.startTime + " to " + segmentResult2.endTime + " " + segmentResult2.getColorName());

            // This also cascades forward: 1,3,3 becomes 1,1,1 and 3,2,2 becomes 3,3,3.
            if (segmentResult1.color == 1 && segmentResult2.color == 3) {
                segmentResult2.color = 1;
            } else if (segmentResult1.color == 3 && segmentResult2.color == 2) {
                segmentResult2.color = 3;
            }
        }

        return lsegmentsResult;
    }
}
