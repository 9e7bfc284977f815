/*
 * One pedestrian's minimum green time, which trolley greens are checked against.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Trolley_Pedestrian {

	// Seconds; over 128, the value less 128 applies to colour code 11.
	public int minimumGreenTime = 0;
}
