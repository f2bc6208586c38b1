/*
 * Sends one SOAP 1.1 request per call with ksoap2 and reduces the reply to a single string, or
 * null on any failure. callAsync runs call on an AsyncTask and reports through IServiceEvents:
 * requestStarted before the call, requestFinished or requestFinishedWithException after it, then
 * requestEnded.
 */
package com.velralia.network.util;

import android.os.AsyncTask;

import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapService implements IService {

	private String url;
	private String namespace;
	private IServiceEvents eventHandler;
	/**
	 * Milliseconds, handed to HttpTransportSE for each call.
	 */
	private int timeout = 20000;

	public SoapService(String url, String namespace,
			IServiceEvents eventHandler) {
		this.url = url;
		this.namespace = namespace;
		this.eventHandler = eventHandler;
	}

	public String call(final String methodName,
			List<ServiceRequestParameter> requestParamList) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		// dotNet makes ksoap2 format parameters the way .NET services expect.
		envelope.dotNet = true;

		SoapObject soapObject = new SoapObject(namespace, methodName);
		// Properties are added in list order with the given names and values.
		for (ServiceRequestParameter serviceRequestParameter : requestParamList) {
			soapObject.addProperty(serviceRequestParameter.getParamName(),
					serviceRequestParameter.getParamValue());
		}
		envelope.setOutputSoapObject(soapObject);

		HttpTransportSE ht = new HttpTransportSE(url, timeout);
		String result = null;
		try {
			// The SOAPAction is namespace, slash, method name; for example, namespace N with
			// method m gives N/m.
			ht.call(namespace + "/" + methodName, envelope);
			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				return null;
			} else {

				SoapObject root = (SoapObject) response;
				// Only the first property is read. A fault, an empty body, a property of any other
				// type or any exception leaves result null.
				if (root.getPropertyCount() > 0) {
					Object o = root.getProperty(0);

					if (o != null	&& o.getClass().equals(SoapPrimitive.class)) {
						result = ((SoapPrimitive) o).toString();
					} else if (o != null && o instanceof String) {
						result = (String) o;
					}
				}

			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void callAsync(final String methodName,
			final List<ServiceRequestParameter> requestParamList)
			throws Exception {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			};

			@Override
			protected String doInBackground(Void... params) {
				return call(methodName, requestParamList);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result cannot say why the call failed, so the failure callback gets null
				// instead of an exception.
				if (result != null) {
					eventHandler.requestFinished(methodName, result);
				} else {
					eventHandler
							.requestFinishedWithException(null);

				}
				// Runs after either outcome.
				eventHandler.requestEnded();
			}

		}.execute();

	}

	@Override
	public String callRestAsync(String methodName, JSONObject requestJsonParam)
			throws Exception {
		return null;
	}

}
