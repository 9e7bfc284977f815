package art.library.model.devices.colors.controller.RTZ32.types;

public class RTZ32_Distribution_Group_Hidden {

	// Second of the cycle.
	public int time = 0;
}
