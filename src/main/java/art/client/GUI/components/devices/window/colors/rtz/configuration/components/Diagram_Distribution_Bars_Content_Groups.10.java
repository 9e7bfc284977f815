package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class Diagram_Distribution_Bars_Content_Groups extends JPanel {
	
	private RTZ32_Configuration configuration=null;
	private int programNumber=0;
	

	//----------------------------------------------------------------------------------------------
	
	public void paintFocus(Graphics2D g2,int numberBars,int currentSecond){
	 // Any failure, such as a null configuration or a missing program, is swallowed and no marker
	 // is drawn.
	 try{ 	int w=getWidth();
	 	    int h=getHeight();
	 	    
	 	    RTZ32_Configuration_Program program=configuration.getProgram(programNumber);
	 		// Slot height is truncated to whole pixels: h=100 with 3 bars gives 33, not 33.33.
	 		double dy=(int)(h/(double)numberBars);
	 		// Pixels per cycle second: a 600px width and a 120s cycle give 5px per second.
	 		double dx=(double)w/program.cycle;
      		
      		// Second 0 draws no marker.
      		if(currentSecond>0){	   	
      			Font font=FlatGUI.lookDesign.getFont("label.font").deriveFont(FlatGUI.lookDesign.getFont("label.font").getSize()-2.0f);
      			
      			g2.setFont(font);
      			
      			g2.setStroke(new BasicStroke(1.0f));
      			g2.setColor(Color.blue);
            	g2.draw(new Line2D.Double(currentSecond*dx,0,currentSecond*dx,getHeight()*2));
            	
                // The 20x17 label box sits at y -20 to -3, above the panel's origin, so it only
                // shows where g2 allows drawing above y=0.
                Rectangle2D r=new Rectangle2D.Double(currentSecond*dx-10,-20,20,17);
                g2.setColor(Color.white);
                g2.fill(r);
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(r);
                
                g2.setColor(Color.blue);
                Diagram_Distribution.drawCenteredString(g2,""+currentSecond,currentSecond*dx,-20);	                
	      	}
      		
      	}catch(Exception e){}	
	}
	
	//----------------------------------------------------------------------------------------------
	
	private static final float dashFast[]={1.5f,1.5f};
	private static final float dashSlow[]={2.25f,2.25f};
	private static final float dashDouble[]={4.0f,2.0f,8.0f,2.0f};
	
	/**
	 * Draws one signal-state bar for a colour code between x1 and x2, vertically centred in the
	 * slot y1..y2, and frames it in blue when current.
	 */
	private void drawBar(
		double x1, 
		double y1, 
		double x2, 
		double y2,
		int color, 
		Graphics2D g2,boolean current){
		
 	   try{ 
		   double centery=y1+(y2-y1)/2;
		   
	       // The thick bar uses half the slot, capped at 18px, and each of the two thin lanes uses
	       // a quarter, capped at 9px. A 30px slot gives 15 and 7.5.
	       float height1=(float)Math.min(18,(y2-y1)/2);
	       float height2=(float)Math.min(9,(y2-y1)/4);

	       Color color_a=null;
	       Color color_b=null;
	       
	       Stroke stroke_a=null;
	       Stroke stroke_b=null;
	   
	       Stroke stroke_none1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	       Stroke stroke_fast1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	       Stroke stroke_slow1=new BasicStroke(height1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
	       
  	       Stroke stroke_none2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	       Stroke stroke_fast2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
	       Stroke stroke_slow2=new BasicStroke(height2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);  
	       
	     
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
 	    
 	       	// Codes 18 and 23 leave both colours null, so only the outline frame below is drawn.
 	       	case 18: ;case 23: break; // empty
 	          
 	        // Any unlisted code is drawn solid magenta so it stands out.
 	        default: {color_a=Color.magenta;stroke_a=stroke_none1;break;} // unknown
 	    }
 	    
 	    // dashed strokes get a white background so the gaps stay visible
 	    if(stroke_a==stroke_slow1 || stroke_a==stroke_fast1
 	    	||stroke_b==stroke_slow1 || stroke_b==stroke_fast1
 	    	||stroke_a==stroke_slow2 || stroke_a==stroke_fast2
 	    	||stroke_b==stroke_slow2 || stroke_b==stroke_fast2){
 	    	
            g2.setStroke(stroke_none1);	    	
            g2.setColor(Color.white);
            g2.fill(new Rectangle2D.Double(x1,centery-height1/2.0f,x2-x1,height1));
    	}
                        
        if(color_a!=null && color_b==null){
            g2.setColor(color_a);
            g2.setStroke(stroke_a);
            g2.draw(new Line2D.Double(x1,centery,x2,centery));

        }else if(color_a!=null && color_b!=null){
	        g2.setColor(color_a);
	        g2.setStroke(stroke_a);
	        g2.draw(new Line2D.Double(x1,centery-height2/2.0f,x2,centery-height2/2.0f));

	        g2.setColor(color_b);
	        g2.setStroke(stroke_b);
	        g2.draw(new Line2D.Double(x1,centery+height2/2.0f,x2,centery+height2/2.0f));
        }
        
        if(current){	
       	    g2.setStroke(new BasicStroke(1.25f));
      	    g2.setColor(Color.blue);
	    	 	
        } else{
       	    g2.setStroke(new BasicStroke(1.0f));
      	    g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
       	}
       	
	    // The frame is height2*2 tall, which equals height1, so it encloses both one-lane and
	    // two-lane bars.
	    g2.draw(new Rectangle2D.Double(x1,centery-height2,x2-x1,height2*2));
      		 	    
  	 }catch(Exception e){}
  	 // This runs outside the try, so the stroke is reset to 1px even when drawing failed.
  	 g2.setStroke(new BasicStroke(1.0f));		 	    
	}
 	
   //----------------------------------------------------------------------------------------------
   	
	private void drawHidden(double x1, double y1, double x2, double y2,String text,Graphics2D g2){
 	   try{ 		  
	 		g2.setColor(Color.blue);
	 		// Text is drawn left-aligned inside the given box in blue with the current font. A
	 		// failure leaves nothing drawn.
	 		Diagram_Distribution.drawLeftString(g2,""+text,new Rectangle2D.Double(x1,y1,x2-x1,y2-y1),g2.getFont());
 	   }catch(Exception e){}	     
	    g2.setStroke(new BasicStroke(1.0f));
 	   
	}
	
	//----------------------------------------------------------------------------------------------
   
    private class SegmentGroup{
    	public List<RTZ32_Distribution_Group_Segment> lSegments;
    	public List<List<RTZ32_Distribution_Group_Segment>> listBars=new ArrayList<List<RTZ32_Distribution_Group_Segment>>();
    }
     
    //----------------------------------------------------------------------------------------------
    
    private boolean validateMinimumGreenTime(
    	RTZ32_Configuration_Group group, 
    	List<RTZ32_Distribution_Group_Segment> lsegment
    	){	
	   // BASIC	
       int minGreenTime=configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime;
       int greenColor=1;
    	
       // A value above 128 is reduced by 128 and switches the checked green code from 1 to 11: 133
       // means 5 seconds of code 11.
       if(minGreenTime>128){
    	   minGreenTime-=128;
    	   greenColor=11;
       }
       
       // EACH SEGMENT
       for(int i=0;i<lsegment.size();i++){
    	  RTZ32_Distribution_Group_Segment currentSegment=lsegment.get(i);
    	  // The last segment is never checked as a green start itself. It only extends a green
    	  // that starts at 0, joining a green that runs across the end of the cycle.
    	  RTZ32_Distribution_Group_Segment lastSegment=lsegment.get(lsegment.size()-1);
    	  
    	  //  CHECK GREEN
    	  if(currentSegment!=lastSegment && currentSegment.color==greenColor){ 
    		  int green_time=currentSegment.startTime;
    		  int green_duration=currentSegment.endTime-currentSegment.startTime;
    		  
    		  // CHECK LAST SEGMENT GREEN	 
    		  if(green_time==0){
    			  if(lastSegment.color==greenColor)
    				  green_duration+=lastSegment.endTime-lastSegment.startTime;    			  
    		  }
    		
    		  // ADD FOLLOWING SEGMENT TIME
    		  int yellow_duration=0;
    		  if(i==lsegment.size()-1)
    			  yellow_duration=0;
    		  else{
    			  // The following segment's full length is counted towards the green time.
    			  yellow_duration=lsegment.get(i+1).endTime-lsegment.get(i+1).startTime;
    		  }
    		  
    		  int gentime=green_duration+yellow_duration;
    		  
   		      // SUB GREEN - RED
   		      if(green_time==0 && lastSegment.color!=greenColor && lastSegment.startTime==0)
   		    		  gentime-=lastSegment.endTime;
   		      
    		  // Returns true on the first green run shorter than the minimum. An empty list
    		  // returns false.
    		  if(gentime<minGreenTime){
	    		  return true;	
    		  }	
    	  }
       }
       
	   return false; 
	}
	
	//----------------------------------------------------------------------------------------------
    
    private List<RTZ32_Distribution_Group_Segment> mergeSameSegments(
    	List<RTZ32_Distribution_Group_Segment> lSegment
    ){
       	// Segments are merged in place: the kept segment's endTime is widened, and the absorbed
       	// ones are only collected here, not removed from the list.
       	List<RTZ32_Distribution_Group_Segment> elementsToRemove=new ArrayList<RTZ32_Distribution_Group_Segment>();
     	
       	for(RTZ32_Distribution_Group_Segment segment:lSegment){
       		RTZ32_Distribution_Group_Segment segment2=null;	
       		
       		if(lSegment.indexOf(segment)<lSegment.size()-1)
       			segment2=lSegment.get(lSegment.indexOf(segment)+1);  		
       		
       		// Only consecutive segments with the same colour that start before the merged end are
       		// joined. Green 0-10 and green 8-20 become green 0-20, and the second segment is
       		// returned.
       		while(segment2!=null 
       		&& segment2.color==segment.color    		
       		&& segment2.startTime<=segment.endTime
       		){
       			segment.endTime=Math.max(segment.endTime,segment2.endTime);
   				elementsToRemove.add(segment2);
   				
           		if(lSegment.indexOf(segment2)<lSegment.size()-1)
           			segment2=lSegment.get(lSegment.indexOf(segment2)+1);  
           		else 
           			segment2=null;
       		} 			
       	}
       	
   		
    	return elementsToRemove; 
    }
   
	
}
