/*
 * The top-level distribution that the diagram holds and the bars panel reads.
 */
package art.library.model.devices.colors.controller.RTZ32.types;

import java.util.ArrayList;
import java.util.List;

public class RTZ32_Distribution {

	// One entry per group in use, in the configuration's order.
	public List<RTZ32_Distribution_Group> groups = new ArrayList<>();
}
