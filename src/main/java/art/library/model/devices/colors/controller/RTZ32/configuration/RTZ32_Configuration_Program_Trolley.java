/*
 * Holds a program's trolley retractable windows; the array is empty by default, so loops over it
 * do nothing.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Program_Trolley {

	public RTZ32_Configuration_Program_Trolley_Retractable[] retractables = new RTZ32_Configuration_Program_Trolley_Retractable[0];
}
