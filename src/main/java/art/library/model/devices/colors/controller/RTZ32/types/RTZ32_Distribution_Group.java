/*
 * One group's distribution: the segments of its single bar, or the four bars of a type 20 group in
 * listBars, plus the hidden marks on its row.
 */
package art.library.model.devices.colors.controller.RTZ32.types;

import java.util.ArrayList;
import java.util.List;

public class RTZ32_Distribution_Group {

	public List<RTZ32_Distribution_Group_Segment> segments = new ArrayList<>();
	// The four bars of a type 20 group.
	public List<ArrayList<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<>();
	public List<RTZ32_Distribution_Group_Hidden> hiddens = new ArrayList<>();
}
