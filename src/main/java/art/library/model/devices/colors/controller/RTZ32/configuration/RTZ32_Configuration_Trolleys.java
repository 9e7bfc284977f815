/*
 * Holds the configuration's trolleys; the array is empty by default.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Trolleys {

	public RTZ32_Configuration_Trolley[] trolleys = new RTZ32_Configuration_Trolley[0];
}
