/*
 * A window of cycle seconds with a flag saying whether it is visible.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Program_Trolley_Retractable {

	// Seconds of the cycle.
	public int startTime = 0;
	public int endTime = 0;
	public boolean visible = true;

	public boolean isEmpty() {
		// An end equal to or before the start is empty, for example 40 to 40.
		return endTime <= startTime;
	}
}
