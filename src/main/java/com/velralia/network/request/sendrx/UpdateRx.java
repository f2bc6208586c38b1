/*
 * Posts a multipart form of text fields, an optional image file and an actionID to a fixed HTTPS
 * endpoint and reports the reply to an IServiceEvents handler. callEditRx builds the parts in
 * getParams and hands them to UploadEditServiceRx.callAsync, which sends them from an AsyncTask
 * background thread. The handler sees requestStarted, then requestFinished with the body or
 * requestFinishedWithException, then requestEnded, all on the main thread.
 */
package com.velralia.network.request.sendrx;

import android.os.AsyncTask;
import android.util.Log;

import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateRx {
	public static final String METHOD_NAME = "editRx";

	/**
	 * Must run on the main thread, because an AsyncTask is created and executed inside callAsync.
	 * img may be null, in which case no image part is sent, but imgName is still sent.
	 */
	public static void callEditRx(IServiceEvents eventHandler, String authKey, String userId, String domain, String doctorName, String rxGenerated, File img, String imgName, String form, String actionID) {
		IService serviceSendToXome = new UploadEditServiceRx(eventHandler,
				"https://rx-service.example/custom/submit_rx/editRx");
		List<ServiceRequestParameter> listParam = getParams(authKey, userId, domain, doctorName, rxGenerated, img, imgName, form, actionID);
		try {
			serviceSendToXome.callAsync(METHOD_NAME, listParam);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Parts follow a fixed order: authKey, userId, domain, doctorName, rxGenerated, the optional
	 * image, imageName, form, actionID. That makes nine parts with an image and eight without one.
	 * An UnsupportedEncodingException from any StringBody stops the list at the parts added so
	 * far.
	 */
	private static List<ServiceRequestParameter> getParams(String authKey, String userId, String domain, String doctorName, String rxGenerated, File img, String imgName, String form, String actionID) {
		List<ServiceRequestParameter> paramList = new ArrayList<ServiceRequestParameter>();
		StringBody contentNamePart;
		FileBody fileBody;

		try {
			contentNamePart = new StringBody(authKey,
					Charset.forName(HTTP.UTF_8));
			ServiceRequestParameter param = new ServiceRequestParameter(
					"authKey", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(userId, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("userId", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(domain, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("domain", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(doctorName,
					Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("doctorName", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(rxGenerated,
					Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("rxGenerated", contentNamePart);
			paramList.add(param);

			// The image is the only non-text part. FileBody keeps a reference to the File, and its
			// content is read when the request body is written in doInBackground, so the file must
			// still exist then.
			if (img != null) {
				fileBody = new FileBody(img);
				param = new ServiceRequestParameter("image", fileBody);
				paramList.add(param);
			}

			// Sent whether or not img is null, so the server can receive an imageName with no
			// image part.
			contentNamePart = new StringBody(imgName, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("imageName", contentNamePart);
			paramList.add(param);
			
			contentNamePart = new StringBody(form, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("form", contentNamePart);
			paramList.add(param);
			
			
			// This is the one field beyond those XpSendRx sends, and it is placed after form.
			contentNamePart = new StringBody(actionID,
					Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("actionID", contentNamePart);
			paramList.add(param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return paramList;
	}

	private static class UploadEditServiceRx implements IService {
		private final String serviceUrl;
		private final IServiceEvents eventHandler;

		public UploadEditServiceRx(IServiceEvents eventHandler, String serviceUrl) {
			this.eventHandler = eventHandler;
			this.serviceUrl = serviceUrl;
		}

		@Override
		public void callAsync(final String methodName,
				final List<ServiceRequestParameter> requestParamList)
				throws Exception {
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					eventHandler.requestStarted();
				}

				@Override
				protected String doInBackground(Void... arg0) {
					// Any exception below sets this to null. The failure then reaches
					// requestFinishedWithException.
					String response = "";
					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(serviceUrl);

						MultipartEntity entity = new MultipartEntity();
						for (ServiceRequestParameter param : requestParamList) {
							// The cast accepts both StringBody and FileBody, since both are
							// ContentBody types. A value of any other type throws
							// ClassCastException, and the call ends with a null result.
							entity.addPart(param.getParamName(),
									(ContentBody) param.getParamValue());
						}

						post.setEntity(entity);

						// Every response with a readable body counts as success regardless of HTTP
						// status. A missing entity makes EntityUtils.toString throw, which gives
						// null.
						HttpResponse res = client.execute(post);
						HttpEntity resEntity = res.getEntity();
						response = EntityUtils.toString(resEntity, "UTF-8");

						Log.d("UploadService", "Responseeeee: " + response);
					} catch (Exception e) {
						e.printStackTrace();
						response = null;
					} finally {
						client.getConnectionManager().shutdown();
					}
					return response;

				}

				@Override
				protected void onPostExecute(String result) {
					// Called on the main thread once doInBackground returns. requestEnded follows
					// either branch, so it is the last callback for the request.
					if (result != null)
						eventHandler.requestFinished(methodName, result);
					else
						eventHandler.requestFinishedWithException(null);
					eventHandler.requestEnded();
				}

			}.execute();
		}

		@Override
		public String callRestAsync(String url, JSONObject jsonObj)
				throws Exception {
			return null;
		}
	}

}
