/*
 * Holds one program's cycle length, trolley windows and per-group settings; groups are looked up
 * by number from 1.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Program {

	// Seconds.
	public int cycle = 0;
	public RTZ32_Configuration_Program_Trolley trolley = new RTZ32_Configuration_Program_Trolley();
	// Numbered from 1, like the configuration's groups.
	public RTZ32_Configuration_Program_Group[] groups = new RTZ32_Configuration_Program_Group[0];

	public int getRealCycle() {
		return cycle;
	}

	public RTZ32_Configuration_Program_Group getGroup(int number) {
		// Number 1 is index 0, matching the configuration's group numbering.
		return groups[number - 1];
	}
}
