// A replacement of ksoap2's SoapObject, written from this app's callers (com.velralia.network.util.SoapService).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties in order: the request's method element, or a reply element
 * whose children are SoapPrimitive (text) or SoapObject (nested elements) values.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	String getPropertyName(int index) {
		return propertyNames.get(index);
	}
}
