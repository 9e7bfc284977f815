/*
 * A coloured span of cycle seconds. It is serialisable, so Serialization.clone can copy it, and it
 * gives its length and a readable colour name.
 */
package art.library.model.devices.colors.controller.RTZ32.types;

import java.io.Serializable;

public class RTZ32_Distribution_Group_Segment implements Serializable {

	private static final long serialVersionUID = 1L;

	// Seconds of the cycle.
	public int startTime = 0;
	public int endTime = 0;
	public int color = 0;

	public int getDuration() {
		// Ends may lie past the cycle, for example 61 to 64 lasts 3 s; an end before the start
		// gives a negative length.
		return endTime - startTime;
	}

	public String getColorName() {
		switch (color) {
			case 0: return "off";
			case 1: return "green";
			case 2: return "yellow";
			case 3: return "red";
			case 4: return "flashing green";
			case 6: return "flashing red";
			// Codes without a name, such as 5 or 11, come back as the word color followed by the
			// number.
			default: return "color " + color;
		}
	}
}
