/*
 * Holds a controller's groups, programs and trolleys, looks groups and programs up by their
 * 1-based numbers, and counts the groups in use.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

public class RTZ32_Configuration {

	// Numbered from 1, groups in use (type other than 0) first.
	public RTZ32_Configuration_Group[] groups = new RTZ32_Configuration_Group[0];
	// Numbered from 1.
	public RTZ32_Configuration_Program[] programs = new RTZ32_Configuration_Program[0];
	public RTZ32_Configuration_Trolleys trolleys = new RTZ32_Configuration_Trolleys();

	public RTZ32_Configuration_Group getGroup(int number) {
		// Number 1 is index 0; a number of 0 or one past the end throws
		// ArrayIndexOutOfBoundsException.
		return groups[number - 1];
	}

	public RTZ32_Configuration_Program getProgram(int number) {
		return programs[number - 1];
	}

	public int getNumberValidGroups() {
		// Counts non-zero types anywhere in the array, so the count matches a prefix of the array
		// only while groups in use come first.
		int numberValidGroups = 0;
		for (RTZ32_Configuration_Group group : groups) {
			if (group.type != 0)
				numberValidGroups++;
		}
		return numberValidGroups;
	}
}
