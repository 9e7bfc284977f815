/*
 * Copies an object graph by serialising it to a byte array and reading it back, and rethrows any
 * I/O or class lookup failure unchecked.
 */
package art.library.interop.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serialization {

	/**
	 * Deep copy of a Serializable object, made by writing it out and reading it back.
	 */
	public static Object clone(Object object) {
		// Every object reachable from the argument must be Serializable; otherwise writeObject
		// throws NotSerializableException, which surfaces as IllegalStateException.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			// The writer is already closed here, so all bytes are flushed before they are read
			// back.
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
