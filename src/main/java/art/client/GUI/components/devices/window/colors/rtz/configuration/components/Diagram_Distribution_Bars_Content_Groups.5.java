package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

// Splits and recolours the distribution bar segments of a group against the retractable trolley times.
public class Diagram_Distribution_Bars_Content_Groups extends JPanel
{
    /**
     * Rebuilds segment list i of lsegmentsAux around retractable j of the program's trolley.
     * Segments that overlap it are cut or moved out of it, and then neighbouring colours are
     * evened out. Only colours 1, 2 and 3 reach the result; a segment of any other colour is left
     * out.
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_8(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i,
            RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments,
            int offset, boolean lastRetractable)
    {
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++)
        {
            // The segment objects of list i are changed in place and put into the result, so the
            // input list shares them and shows the new times afterwards.
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - "
                    + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
                    + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            // Only groups of type 8 are handled. For any other type no segment is added, and an
            // empty list goes on to checkSegments.
            if (group.type == 8)
            {
                if (segment.color == 1)
                {
                    // A segment that ends exactly at the retractable start counts as overlapping.
                    // A colour 1 segment that starts at or after the retractable start and ends
                    // before its end matches no branch below and is dropped.
                    if ((segment.startTime < program.trolley.retractables[j].endTime) && (segment.endTime >= program.trolley.retractables[j].startTime))
                    {
                        // inicio do segmento anterior ao retractable
                        if (segment.startTime < program.trolley.retractables[j].startTime)
                        {
                            // The head is a serialized copy, so it and the tail, which is the
                            // original object, can carry different times.
                            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                            segment2.endTime = program.trolley.retractables[j].startTime;
                            lsegmentsResult.add(segment2);

                            // fim do segmento depois do retractable
                            if (segment.endTime >= program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // The right side reads endTime before it is overwritten, so the
                                // end stays where it was and only the part under the retractable
                                // is cut out. Segment 10–50 with retractable 20–30 gives 10–20 and
                                // 30–50, so 10 units are lost.
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
                                lsegmentsResult.add(segment);
                            } // fim do segmento antes do fim do retractable
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                segment.startTime = program.trolley.retractables[j].endTime;
                                // Here the part that fell inside the retractable is moved after
                                // it, so the total length is kept. Segment 10–25 with retractable
                                // 20–30 gives 10–20 and 30–35. A segment ending exactly at the
                                // retractable start still counts as overlapping and leaves a
                                // zero-length tail: 10–20 with 20–30 gives 10–20 and 30–30.
                                segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
                                lsegmentsResult.add(segment);
                            }
                        } // inicio do segmento depois do inicio do retractable
                        else if ((segment.startTime >= program.trolley.retractables[j].startTime) && (segment.endTime >= program.trolley.retractables[j].endTime))
                        {
                            // The length is kept and the whole segment moves to start at the
                            // retractable end: 25–40 with 20–30 becomes 30–45.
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
                            if (lsegmentsResult.size() > 0)
                            {
                                // The segment starts at the later of the last result segment's end
                                // and the retractable end, so moved segments follow one another
                                // without overlapping, and its length is kept. With retractable
                                // 20–30 and a last result of 30–45, segment 26–32 becomes 45–51.
                                // The last result may be any earlier segment of this list, so the
                                // order of list i matters.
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
                                // With nothing in the result yet, the segment just moves to the
                                // retractable end and keeps its length.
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
                                // Colour 3 is only trimmed, never moved: the tail keeps its end.
                                // So 10–50 with 20–30 gives 10–20 and 30–50, and a tail with
                                // nothing left is not added.
                                segment.startTime = program.trolley.retractables[j].endTime;

                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            } // fim do segmento antes do fim do retractable
                            else if (segment.endTime < program.trolley.retractables[j].endTime)
                            {
                                // Here endTime is below the retractable end, so the check below
                                // always fails and only the head is kept.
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

                                // The start moves to the later of the last result end and the
                                // retractable end while the end stays, so the segment shrinks and
                                // is dropped when nothing is left. With retractable 20–30 and a
                                // last result ending at 32, segment 25–35 becomes 32–35.
                                segment.startTime = endTime;

                                if (segment.endTime > segment.startTime)
                                {
                                    lsegmentsResult.add(segment);
                                }
                            } else
                            {
                                // With nothing in the result yet, the start moves to the
                                // retractable end and the end stays, so 25–35 with 20–30 becomes
                                // 30–35, and 25–28 is dropped.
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

        // Cutting and moving are finished before checkSegments runs, and the colour pass works
        // only on the list it returns.
        lsegmentsResult = checkSegments(lsegmentsResult);

        // CHECK COLORS
        for (int p = 0; p < lsegmentsResult.size() - 1; p++)
        {
            // The loop stops one before the end, so an empty or one-element list skips the pass.
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

            // Only these two pairs are rewritten, and a change carries forward through the
            // segments that follow. So 1, 3, 3 becomes 1, 1, 1 and 3, 2, 2 becomes 3, 3, 3. But 1,
            // 3, 2 becomes 1, 1, 2, because colour 1 followed by colour 2 is left alone.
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

    /**
     * Uses the same cutting as segments_type_8, but with no group type check and for colours 0 to
     * 3. Colour 0 is chained here the way colour 2 is there, and segments of any other colour are
     * left out.
     */
    private List<RTZ32_Distribution_Group_Segment> segments_type_18(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i,
            RTZ32_Configuration_Group group, RTZ32_Configuration_Program program, int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments,
            int offset, boolean lastRetractable)
    {
        List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList();

        for (int k = 0; k < lsegmentsAux.get(i).size(); k++)
        {
            RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);

            System.out.println("G" + group.number + " T" + group.type + " - "
                    + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", "
                    + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);

            if (segment.color == 1)
            {
                // Colour 1 is handled as in segments_type_8: a segment wholly inside the
                // retractable is dropped, and a tail from a segment ending before the retractable
                // end keeps the cut-off length.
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
                // Colour 0 is moved out of the retractable and chained after the last result
                // segment, keeping its length, in the same way colour 2 is for type 8.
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
                        // A colour 2 segment that the retractable splits has both its head and its
                        // tail recoloured to 3. One that starts inside the retractable keeps
                        // colour 2 and is only trimmed, the same way colour 3 is.
                        RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
                        segment2.endTime = program.trolley.retractables[j].startTime;
                        segment2.color = 3;
                        lsegmentsResult.add(segment2);

                        // fim do segmento depois do retractable
                        if (segment.endTime >= program.trolley.retractables[j].endTime)
                        {
                            segment.startTime = program.trolley.retractables[j].endTime;

                            if (segment.endTime > segment.startTime)
                            {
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
                        if (lsegmentsResult.size() > 0)
                        {
                            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);

                            int endTime = segment2.endTime;

                            if (segment2.endTime < program.trolley.retractables[j].endTime)
                            {
                                endTime = program.trolley.retractables[j].endTime;
                            }

                            // The original colour 2 is kept here, and the segment shrinks toward
                            // its unchanged end. With retractable 20–30 and a last result ending
                            // at 33, segment 24–36 becomes 33–36.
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

        lsegmentsResult = checkSegments(lsegmentsResult);

        // CHECK COLORS
        for (int p = 0; p < lsegmentsResult.size() - 1; p++)
        {
            RTZ32_Distribution_Group_Segment segment1 = lsegmentsResult.get(p);
            RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(p + 1);
            System.out.println("Result[" + p + "] ====> " + segment1.startTime + " to " + segment1.endTime + " " + segment1.getColorName());
            System.out.println("Result[" + (p + 1) + "] ====> " + segment2.startTime + " to " + segment2.endTime + " " + segment2.getColorName());

            // Each pair of different colours among 1, 2 and 3 gives the later segment the colour
            // of the earlier one. The pass runs forward over segments it has already changed, so
            // every run of colours 1 to 3 ends up in the colour of its first segment, and colour 0
            // breaks a run. For example, 2, 1, 3, 0, 3, 1 becomes 2, 2, 2, 0, 3, 3.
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

        return lsegmentsResult;
    }

}
