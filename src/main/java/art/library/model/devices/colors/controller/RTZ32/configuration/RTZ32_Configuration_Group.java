/*
 * A group's number and type; a type of 0 marks a group not in use.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration_Group {

	public int number = 0;
	public int type = 0;
}
