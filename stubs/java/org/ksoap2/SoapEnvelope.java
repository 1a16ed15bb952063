// Stand-in for ksoap2 (org.ksoap2, not served): the SOAP 1.1 envelope: writes Header (headerOut)
// and Body (bodyOut), and reads a reply's Body into bodyIn, turning a Fault into an IOException.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
	public static final int VER11 = 110;
	protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	protected static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	protected static final String XSD = "http://www.w3.org/2001/XMLSchema";
	protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	/** version: VER11, the only one written here (SOAP 1.1). */
	public SoapEnvelope(int version) {
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null) {
			writer.startTag(ENV, "Header");
			for (int i = 0; i < headerOut.length; i++) {
				headerOut[i].write(writer);
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads Envelope, skips any Header, and hands the Body's first element to parseBody. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
				throw new IOException(faultString(parser));
			}
			parseBody(parser);
		}
	}

	/** Writes bodyOut; see SoapSerializationEnvelope. */
	protected void writeBody(XmlSerializer writer) throws IOException {
	}

	/** Reads the element the parser is on into bodyIn; see SoapSerializationEnvelope. */
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
	}

	/** faultstring (else faultcode) of the Fault the parser is on. */
	private static String faultString(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultstring".equals(name)) {
				text = parser.nextText();
			} else if ("faultcode".equals(name)) {
				code = parser.nextText();
			} else {
				skip(parser);
			}
		}
		return text != null ? text : "SOAP fault " + code;
	}

	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
