// A replacement of ksoap2's SoapSerializationEnvelope, written from this app's callers (com.velralia.network.util.SoapService).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the output SoapObject as the Body's method element, one child element per property, and
 * reads the reply's Body element into a SoapObject.
 * implicitTypes leaves out the xsi:type attributes; dotNet puts the properties in the method's
 * namespace (a default xmlns) instead of leaving them unqualified.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean implicitTypes;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		writeObject(writer, (SoapObject) bodyOut);
	}

	private void writeObject(XmlSerializer writer, SoapObject soapObject) throws IOException {
		String namespace = soapObject.getNamespace();
		String childNamespace;
		if (dotNet) {
			writer.setPrefix("", namespace);
			childNamespace = namespace;
		} else {
			writer.setPrefix("n0", namespace);
			childNamespace = "";
		}
		writer.startTag(namespace, soapObject.getName());
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			String name = soapObject.getPropertyName(i);
			Object value = soapObject.getProperty(i);
			if (value instanceof SoapObject) {
				writeObject(writer, (SoapObject) value);
				continue;
			}
			writer.startTag(childNamespace, name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else {
				if (!implicitTypes) {
					writer.attribute(XSI, "type", "d:" + xsdType(value));
				}
				writer.text(value.toString());
			}
			writer.endTag(childNamespace, name);
		}
		writer.endTag(namespace, soapObject.getName());
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		} else if (value instanceof Double) {
			return "double";
		} else if (value instanceof Float) {
			return "float";
		}
		return "string";
	}

	@Override
	protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		Object element = parseElement(parser);
		if (element instanceof SoapPrimitive) {
			return new SoapObject(parser.getNamespace(), parser.getName());
		}
		return element;
	}

	/** A SoapObject when the element has child elements, otherwise a SoapPrimitive of its text. */
	private Object parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject soapObject = null;
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (soapObject == null) {
					soapObject = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				soapObject.addProperty(childName, parseElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (soapObject != null) {
			return soapObject;
		}
		return new SoapPrimitive(text.toString());
	}
}
