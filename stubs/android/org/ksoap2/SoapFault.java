// A replacement of ksoap2's SoapFault, written from this app's callers (com.velralia.network.util.SoapService).
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault read from a reply body: its faultcode and faultstring.
 */
public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
