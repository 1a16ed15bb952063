// Stand-in for ksoap2 (org.ksoap2, not served): writes a SoapObject body (<name xmlns=ns> with one
// child element per property) and reads the reply body into SoapObjects (leaves become Strings).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the body element and its properties are in the service namespace. */
	public boolean dotNet;
	/** id and c:root attributes on the body element */
	private boolean addAdornments = true;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setAddAdornments(boolean value) {
		addAdornments = value;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject obj = (SoapObject) bodyOut;
		if (dotNet) {
			writer.setPrefix("", obj.namespace);
		}
		writer.startTag(obj.namespace, obj.name);
		if (addAdornments) {
			writer.attribute(null, "id", "o0");
			writer.attribute(ENC, "root", "1");
		}
		writeProperties(writer, obj, dotNet ? obj.namespace : "");
		writer.endTag(obj.namespace, obj.name);
	}

	private void writeProperties(XmlSerializer writer, SoapObject obj, String ns) throws IOException {
		for (PropertyInfo p : obj.properties) {
			String pns = p.namespace != null ? p.namespace : ns;
			writer.startTag(pns, p.name);
			if (p.value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (p.value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) p.value, dotNet ? pns : "");
			} else {
				writer.text(p.value.toString());
			}
			writer.endTag(pns, p.name);
		}
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = read(parser);
	}

	/** Reads the element the parser is on: a SoapObject if it has child elements, else its text. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject obj = null;
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		String ns = parser.getNamespace();
		String name = parser.getName();
		for (int type = parser.next(); type != XmlPullParser.END_TAG; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				String cns = parser.getNamespace();
				String cname = parser.getName();
				obj.addProperty(cns, cname, read(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (obj != null) {
			return obj;
		}
		return nil ? null : text.toString();
	}
}
