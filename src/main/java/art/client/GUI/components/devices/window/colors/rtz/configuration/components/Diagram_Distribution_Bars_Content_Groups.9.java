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
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel that reshapes a group's distribution segments around the trolley retractable windows of a
 * program and paints hidden markers, one row per valid group.
 */
public class Diagram_Distribution_Bars_Content_Groups extends JPanel {

  private RTZ32_Configuration configuration = null;
  private int programNumber = 0;
  private Diagram_Distribution diagram_Distribution = null;

  /**
   * Rebuilds row i of lsegmentsAux around retractable window j. Only segments of colour 5, 2 or 3
   * reach the result, and any other colour is left out. Segments are changed in place, so the
   * caller's lists see the new times. Only the part split off before the window is a fresh clone.
   */
  private List<RTZ32_Distribution_Group_Segment> segments_type_34(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
      int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
    List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
      System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
      if (segment.color == 5) {
        // A segment overlaps the window when it starts before the window end and ends at or after
        // the window start. So one ending exactly at the window start counts, and one starting
        // exactly at the window end is kept unchanged.
        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
          // Split at the window start, e.g. segment 10 to 30 with window 20 to 25: the clone keeps
          // 10 to 20.
          if (segment.startTime < program.trolley.retractables[j].startTime) {
            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
            segment2.endTime = program.trolley.retractables[j].startTime;
            lsegmentsResult.add(segment2);
            if (segment.endTime >= program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              // The start is moved before this line, so the end works out to the original end. For
              // 10 to 30 with window 20 to 25 the tail is 25 to 30, and the 5 units inside the
              // window are lost.
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].endTime);
              lsegmentsResult.add(segment);
            } else if (segment.endTime < program.trolley.retractables[j].endTime) {
              segment.startTime = program.trolley.retractables[j].endTime;
              // Here the segment ended inside the window, so the overlapped part is pushed after
              // it. For 10 to 22 with window 20 to 25 the tail is 25 to 27.
              segment.endTime = segment.startTime + (segment.endTime - program.trolley.retractables[j].startTime);
              lsegmentsResult.add(segment);
            }
          }
          // Si el start_time del segmento es mayor o igual al second del trolley
          else if (segment.startTime >= program.trolley.retractables[j].startTime && segment.endTime >= program.trolley.retractables[j].endTime) {
            // Tomar la duracion y desplazar el inicio
            int duration = segment.getDuration();
            segment.startTime = program.trolley.retractables[j].endTime;
            segment.endTime = segment.startTime + duration;
            lsegmentsResult.add(segment);
          }
        } else {
          lsegmentsResult.add(segment);
        }
      } else if (segment.color == 2) {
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
        if (segment.startTime < program.trolley.retractables[j].endTime && segment.endTime >= program.trolley.retractables[j].startTime) {
          if (segment.startTime < program.trolley.retractables[j].startTime) {
            RTZ32_Distribution_Group_Segment segment2 = (RTZ32_Distribution_Group_Segment) Serialization.clone(segment);
            segment2.endTime = program.trolley.retractables[j].startTime;
            lsegmentsResult.add(segment2);
            // Colour 3 keeps its end and only loses its start, so it shrinks. It is added only
            // while something of it is left.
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
              // With the previous end at 27, a segment 22 to 30 becomes 27 to 30. With the
              // previous end at 31 it is dropped.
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
      if (segment1.color == 5 && segment2.color == 3) {
        segment2.color = 5;
      } else if (segment1.color == 3 && segment2.color == 2) {
        segment2.color = 3;
      }
    }
    return lsegmentsResult;
  }

  /**
   * Same reshaping as segments_type_34, but for colours 1, 15 and 3. It only acts when the group
   * type is 41 and otherwise returns an empty list.
   */
  private List<RTZ32_Distribution_Group_Segment> segments_type_41(List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux, int i, RTZ32_Configuration_Group group, RTZ32_Configuration_Program program,
      int j, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int offset, boolean lastRetractable) {
    List<RTZ32_Distribution_Group_Segment> lsegmentsResult = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int k = 0; k < lsegmentsAux.get(i).size(); k++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsAux.get(i).get(k);
      System.out.println("G" + group.number + " T" + group.type + " - " + segment.startTime + " to " + segment.endTime + " " + segment.getColorName() + ", " + program.trolley.retractables[j].startTime + " to " + program.trolley.retractables[j].endTime);
      if (group.type == 41) {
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
              if (segment.endTime >= program.trolley.retractables[j].endTime) {
                // Tomar la duracion y desplazar el inicio
                int duration = segment.getDuration();
                segment.startTime = program.trolley.retractables[j].endTime;
                segment.endTime = segment.startTime + duration;
                // The shifted segment may not pass the program cycle. Its end is cut to
                // program.cycle instead.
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
              if (segment.endTime <= program.cycle)
                lsegmentsResult.add(segment);
              else if (lsegmentsResult.size() > 0) {
                RTZ32_Distribution_Group_Segment segment2 = lsegmentsResult.get(lsegmentsResult.size() - 1);
                // From here the local segment is the clone, and the original object is not added.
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
      // With colours 1, 3, 3 the result becomes 1, 1, 1, and a 3 followed by 15 turns the 15 into
      // 3.
      if (segment1.color == 1 && segment2.color == 3) {
        segment2.color = 1;
      } else if (segment1.color == 3 && segment2.color == 15) {
        segment2.color = 3;
      }
    }
    return lsegmentsResult;
  }

  /**
   * Works on and returns the same list. Each segment is compared with the one just before it in
   * the original order.
   */
  private List<RTZ32_Distribution_Group_Segment> checkSegments(List<RTZ32_Distribution_Group_Segment> lsegmentsResult) {
    // Reajustar tiempos
    List<RTZ32_Distribution_Group_Segment> lremove = new ArrayList<RTZ32_Distribution_Group_Segment>();
    for (int p = 0; p < lsegmentsResult.size(); p++) {
      RTZ32_Distribution_Group_Segment segment = lsegmentsResult.get(p);
      if (p > 0) {
        RTZ32_Distribution_Group_Segment segment0 = lsegmentsResult.get(p - 1);
        // Two adjacent segments with the same start: the earlier one is dropped, unless it is
        // colour 5 and the later one is colour 1. In that case the later one moves to start at the
        // earlier one's end.
        if (segment0.startTime == segment.startTime) {
          // Si ambos empiezan al mismo tiempo, desplazar el segundo o quitar el anterior
          if (segment0.color == 5 && segment.color == 1) {
            segment.startTime = segment0.endTime;
          } else
            lremove.add(segment0);
        }
      }
    }
    // Removal waits until after the scan so indices stay stable while comparing neighbours.
    lsegmentsResult.removeAll(lremove);
    return lsegmentsResult;
  }

  /**
   * Draws hidden markers for each valid group row, skipping times that fall inside a retractable
   * window not marked visible.
   */
  public void paintHidden(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Hidden currentHidden) {
    try {
      int w = getWidth();
      int h = getHeight();
      g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
      RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
      // Row height is cut to whole pixels, e.g. height 100 with 3 bars gives 33, so rows stay
      // aligned with the bars.
      double dy = (int) ((double) h / numberBars);
      // Pixels per cycle time unit, e.g. width 600 with a cycle of 120 gives 5.
      double dx = (double) w / program.cycle;
      // The marker size fits both a cell's width and height with a 1.25 margin.
      double d = Math.min(dx / 1.25, dy / 1.25);
      // Poligonos
      java.awt.geom.GeneralPath arrow1 = null;
      {
        // Right triangle with its right angle at the origin, reaching d left and d up. arrow2 is
        // the same shape at 1.5 times the size.
        double[] xPoints = {0.0, 0.0, -d, 0.0};
        double[] yPoints = {0, -d, 0, 0};
        arrow1 = new java.awt.geom.GeneralPath(java.awt.geom.GeneralPath.WIND_EVEN_ODD, xPoints.length);
        arrow1.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < xPoints.length; i++) {
          arrow1.lineTo(xPoints[i], yPoints[i]);
        }
        arrow1.closePath();
      }
      java.awt.geom.GeneralPath arrow2 = null;
      {
        double[] xPoints = {0.0, 0.0, -d * 1.5, 0.0};
        double[] yPoints = {0, -d * 1.5, 0, 0};
        arrow2 = new java.awt.geom.GeneralPath(java.awt.geom.GeneralPath.WIND_EVEN_ODD, xPoints.length);
        arrow2.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < xPoints.length; i++) {
          arrow2.lineTo(xPoints[i], yPoints[i]);
        }
        arrow2.closePath();
      }
      g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD).deriveFont(12.5f));
      g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      double currenty = 0;
      int numberValidsGroups = configuration.getNumberValidGroups();
      for (int i = 0; i < numberValidsGroups; i++) {
        for (RTZ32_Distribution_Group_Hidden hidden : diagram_Distribution.distribution.groups.get(i).hiddens) {
          boolean pintar = true;
          // Preguntar si cae dentro de la ventana de trolley
          for (int j = 0; j < program.trolley.retractables.length; j++) {
            // Window bounds are inclusive at both ends. A hidden window anywhere on the time hides
            // the marker, even if another window is visible.
            if (program.trolley.retractables[j].startTime <= hidden.time && hidden.time <= program.trolley.retractables[j].endTime) {
              if (!program.trolley.retractables[j].visible) {
                pintar = false;
              }
            }
          }
          if (pintar) {
            double tx = hidden.time * dx - 1.0;
            double ty = currenty + dy / 4.0 - 1;
            g2.setColor(Color.blue);
            g2.translate(tx, ty);
            g2.translate(-tx, -ty);
          }
        }
        currenty += dy;
      }
    } catch (Exception e) {
    }
  }

}
