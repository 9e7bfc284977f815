/*
 * Settings of one group within one program: the cycle seconds at which its impulses fall.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.util.ArrayList;
import java.util.List;

public class RTZ32_Configuration_Program_Group {

	// Seconds of the cycle.
	public List<Integer> impulses = new ArrayList<>();
}
