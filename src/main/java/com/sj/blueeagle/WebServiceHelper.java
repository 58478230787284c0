/*
 * Sends SOAP 1.1 calls to a web service whose endpoint is read from the app's url string resource,
 * and returns each reply as a string. Every method follows the same path: it builds a request
 * named after the operation, attaches a MySoapHeader element holding UserName and PassWord
 * children, adds its own parameters, posts the envelope through an AndroidHttpTransport and
 * converts the response to a string. The methods differ only in the parameters they add and in
 * where failures are caught. No state is shared, since each call builds its own request, envelope
 * and transport.
 */
package com.sj.blueeagle;

import android.content.Context;

import com.sj.aqi.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceHelper {

	/**
	 * Invokes the operation named by strLocation with one siteID parameter set to strPlace. Any
	 * exception or error, including a missing resource, a SOAP fault or a null response, is caught
	 * and yields an empty string, and only Exceptions get a stack trace printed.
	 */
	public static String CallWebservice(String strLocation, String strPlace,
			Context mContext) {

		// Stays empty unless the reply is read, so a caller cannot tell a failed call from an
		// empty reply.
		String strResult = "";
		try {
			String SOAP_ADDRESS = mContext.getResources().getString(R.string.url);
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = NAMESPACE + strLocation;

			SoapObject request = new SoapObject(NAMESPACE, strLocation);
			// SOAP header carrying the service credentials
			Element[] header = new Element[1];
			// The header and both of its children use the operation's namespace, and the children
			// are appended in order, UserName first and then PassWord.
			header[0] = new Element().createElement(NAMESPACE, "MySoapHeader");

			Element etUser = new Element().createElement(NAMESPACE, "UserName");
			etUser.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
			header[0].addChild(Node.ELEMENT, etUser);

			Element etPwd = new Element().createElement(NAMESPACE, "PassWord");
			etPwd.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
			header[0].addChild(Node.ELEMENT, etPwd);

			// The property name becomes the child element name in the request body, so it has to
			// match the service's parameter name.
			request.addProperty("siteID", strPlace);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The header has to be attached before call runs, because the envelope is serialized
			// inside call.
			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);
			// With dotNet set, ksoap2 writes parameter elements in the namespace-qualified form
			// that .NET services expect.
			envelope.dotNet = true;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					SOAP_ADDRESS);
			androidHttpTransport.debug = true;

			// This blocks until the HTTP exchange finishes, so these methods must not run on
			// Android's main thread.
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// A SOAP fault is raised as an exception here, and the method then returns the empty
			// string.
			Object response = envelope.getResponse();

			strResult = response.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}

		return strResult;

	}

	/**
	 * Follows the same flow as CallWebservice but sends stationID and then type, and it prints
	 * nothing when a call fails.
	 */
	public static String CallWebserviceSite(String strLocation,
			String strPlace, String type, Context mContext) {

		String strResult = "";
		try {
			String SOAP_ADDRESS = mContext.getResources().getString(R.string.url);
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = NAMESPACE + strLocation;

			SoapObject request = new SoapObject(NAMESPACE, strLocation);
			Element[] header = new Element[1];
			header[0] = new Element().createElement(NAMESPACE, "MySoapHeader");

			Element etUser = new Element().createElement(NAMESPACE, "UserName");
			etUser.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
			header[0].addChild(Node.ELEMENT, etUser);

			Element etPwd = new Element().createElement(NAMESPACE, "PassWord");
			etPwd.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
			header[0].addChild(Node.ELEMENT, etPwd);

			request.addProperty("stationID", strPlace);
			request.addProperty("type", type);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					SOAP_ADDRESS);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();

			strResult = response.toString();

		} catch (Exception e) {
		} catch (Throwable t) {
		}

		return strResult;
	}

	/**
	 * Calls an operation with no parameters. The resource lookup sits outside the try block, so a
	 * null context or a missing resource throws to the caller instead of returning an empty
	 * string.
	 */
	public static String CallWebservice1(String api, Context mContext) {

		String strResult = "";
		String SOAP_ADDRESS = mContext.getResources().getString(R.string.url);
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + api;
		try {
			SoapObject request = new SoapObject(NAMESPACE, api);
			Element[] header = new Element[1];
			header[0] = new Element().createElement(NAMESPACE, "MySoapHeader");

			Element etUser = new Element().createElement(NAMESPACE, "UserName");
			etUser.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
			header[0].addChild(Node.ELEMENT, etUser);

			Element etPwd = new Element().createElement(NAMESPACE, "PassWord");
			etPwd.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
			header[0].addChild(Node.ELEMENT, etPwd);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					SOAP_ADDRESS);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();

			strResult = response.toString();

		} catch (Exception e) {

		} catch (Throwable t) {
		}

		return strResult;
	}

	/**
	 * Sends deviceId and deviceToken to the operation named by api. As in CallWebservice1, a
	 * failure before the try reaches the caller, while errors from the call or the response give
	 * an empty string.
	 */
	public static String CallWebservice2(String api, Context mContext,
			String deviceId, String deviceToken) {

		String strResult = "";
		String SOAP_ADDRESS = mContext.getResources().getString(R.string.url);
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + api;
		try {
			SoapObject request = new SoapObject(NAMESPACE, api);
			Element[] header = new Element[1];
			header[0] = new Element().createElement(NAMESPACE, "MySoapHeader");

			Element etUser = new Element().createElement(NAMESPACE, "UserName");
			etUser.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
			header[0].addChild(Node.ELEMENT, etUser);

			Element etPwd = new Element().createElement(NAMESPACE, "PassWord");
			etPwd.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
			header[0].addChild(Node.ELEMENT, etPwd);

			request.addProperty("deviceId", deviceId);
			request.addProperty("deviceToken", deviceToken);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					SOAP_ADDRESS);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();

			strResult = response.toString();

		} catch (Exception e) {

		} catch (Throwable t) {
		}

		return strResult;
	}

	/**
	 * The argument order is reversed compared with CallWebservice: strPlace is the movemenID value
	 * and strLocation is the operation name, so swapping them at a call site sends a different
	 * operation.
	 */
	public static String CallWebserviceversion(String strPlace,
			String strLocation, Context mContext) {

		String strResult = "";
		String SOAP_ADDRESS = mContext.getResources().getString(R.string.url);
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + strLocation;
		try {
			SoapObject request = new SoapObject(NAMESPACE, strLocation);
			Element[] header = new Element[1];
			header[0] = new Element().createElement(NAMESPACE, "MySoapHeader");

			Element etUser = new Element().createElement(NAMESPACE, "UserName");
			etUser.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
			header[0].addChild(Node.ELEMENT, etUser);

			Element etPwd = new Element().createElement(NAMESPACE, "PassWord");
			etPwd.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
			header[0].addChild(Node.ELEMENT, etPwd);

			// The name movemenID is sent exactly as spelled, so it must match the parameter name
			// the service declares.
			request.addProperty("movemenID", strPlace);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					SOAP_ADDRESS);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();
			strResult = response.toString();

		} catch (Exception e) {
		} catch (Throwable t) {
		}

		return strResult;
	}

}
