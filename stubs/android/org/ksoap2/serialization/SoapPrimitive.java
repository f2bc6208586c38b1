// A replacement of ksoap2's SoapPrimitive, written from this app's callers (com.velralia.network.util.SoapService).
package org.ksoap2.serialization;

/**
 * A reply element holding only text; toString() gives that text.
 */
public class SoapPrimitive {

	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
