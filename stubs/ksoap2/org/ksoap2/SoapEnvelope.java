/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is not served by Maven Central):
 * only the members that the app calls. It writes a SOAP 1.1 envelope with kxml2 and reads
 * the <MethodResult> of the reply.
 */
package org.ksoap2;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer w) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		String ns = request.getNamespace();
		w.startDocument("UTF-8", null);
		w.setPrefix("soap", ENV);
		w.startTag(ENV, "Envelope");
		w.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element e : headerOut) {
				e.write(w);
			}
		}
		w.endTag(ENV, "Header");
		w.startTag(ENV, "Body");
		w.setPrefix("", ns);
		w.startTag(ns, request.getName());
		for (Map.Entry<String, Object> p : request.getProperties().entrySet()) {
			w.startTag(ns, p.getKey()).text(String.valueOf(p.getValue())).endTag(ns, p.getKey());
		}
		w.endTag(ns, request.getName());
		w.endTag(ENV, "Body");
		w.endTag(ENV, "Envelope");
		w.endDocument();
	}

	/** Reads the reply: the text of <MethodResult> (an empty one as anyType{}); a Fault throws. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		String resultName = ((SoapObject) bodyOut).getName() + "Result";
		String fault = null;
		bodyIn = null;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (p.getName().equals("Fault")) {
				fault = "";
			} else if (fault != null && p.getName().equals("faultstring")) {
				fault = p.nextText();
			} else if (p.getName().equals(resultName)) {
				String text = p.nextText();
				bodyIn = text.length() == 0 ? "anyType{}" : text;
			}
		}
		if (fault != null) {
			throw new IOException("SOAP fault: " + fault);
		}
	}
}
