/*
 * Uploads an image, together with user, auth key and channel fields, as a multipart POST to the
 * profile image upload URL. call builds the parts with getParams and hands them to a private
 * IService. Its AsyncTask posts them off the main thread and reports started, finished or failed,
 * then ended, just as SoapService does. The parameter values must be Apache mime ContentBody
 * objects, which ties getParams and UploadService together.
 */
package com.velralia.network.util;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadRequest {

	/**
	 * Only the label passed back in requestFinished; the URL does not depend on it.
	 */
	public static final String METHOD_NAME = "upload";

	public static void call(IServiceEvents eventHandler, String authKey,
			String xpUserID, String channelID, File imageFile, String fileName) {

		// A new service object per upload, holding only the handler and the URL.
		IService service = new UploadService(eventHandler,ServiceConstants.UPLOAD_SERVICE_URL);

		List<ServiceRequestParameter> params = getParams(xpUserID, authKey,
				channelID, imageFile, fileName);
		try {
			service.callAsync(METHOD_NAME, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the parts in the order xpUserID, xpAuthKey, xpChannelName, image and xpImageName,
	 * with text fields encoded as UTF-8 and the file sent as a FileBody.
	 */
	private static List<ServiceRequestParameter> getParams(String xpUserID,
			String xpAuthKey, String xpChannelName, File imageFile, String imageName) {

		List<ServiceRequestParameter> requestParams = new ArrayList<ServiceRequestParameter>();

		try {
			StringBody paramXpUserID = new StringBody(xpUserID,
					Charset.forName("UTF-8"));
			requestParams.add(new ServiceRequestParameter("xpUserID",
					paramXpUserID));

			StringBody xpAuthKeyString = new StringBody(xpAuthKey,
					Charset.forName("UTF-8"));
			requestParams.add(new ServiceRequestParameter("xpAuthKey",
					xpAuthKeyString));

			StringBody xpChannelString = new StringBody(xpChannelName,
					Charset.forName("UTF-8"));
			requestParams.add(new ServiceRequestParameter("xpChannelName",
					xpChannelString));

			FileBody bin = new FileBody(imageFile);

			requestParams.add(new ServiceRequestParameter("image", bin));

			StringBody xpImageName = new StringBody(imageName,
					Charset.forName("UTF-8"));
			requestParams.add(new ServiceRequestParameter("xpImageName",
					xpImageName));

		} catch (UnsupportedEncodingException e1) {
			// If encoding fails, the returned list holds only the parts added before the failure.
			e1.printStackTrace();
		}
		return requestParams;
	}

	private static class UploadService implements IService {

		private final IServiceEvents eventHandler;
		private final String serviceUrl;

		public UploadService(IServiceEvents eventHandler, String serviceUrl) {
			this.eventHandler = eventHandler;
			this.serviceUrl = serviceUrl;
		}

		@Override
		public String callRestAsync(String methodName,
				JSONObject requestJsonParam) throws Exception {
			return null;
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
				protected String doInBackground(Void... params) {

					HttpClient httpclient = null;
					HttpPost httppost;
					// Starts empty, so a reply with no body still counts as success. Any exception
					// sets it to null, which onPostExecute turns into the failure callback.
					String responseString = "";
					try {

						httpclient = new DefaultHttpClient();
						httppost = new HttpPost(serviceUrl);

						MultipartEntity reqEntity = new MultipartEntity();

						for (ServiceRequestParameter reqParams : requestParamList) {
							// Each value must be a ContentBody; anything else throws
							// ClassCastException, which is caught below and reported as a failure.
							reqEntity.addPart(reqParams.getParamName(),
									(ContentBody) reqParams.getParamValue());
						}

						httppost.setEntity(reqEntity);

						HttpResponse response = httpclient.execute(httppost);
						// Retrieve server's response
						HttpEntity resEntity = response.getEntity();
						responseString = EntityUtils.toString(resEntity);
						Log.d("UploadService", "Response: " + responseString);

					} catch (Exception e) {
						e.printStackTrace();
						responseString = null;
					} finally {
						if (httpclient != null) {
							// Shutting down releases the client's connections after success and
							// failure alike.
							httpclient.getConnectionManager().shutdown();
						}
					}

					return responseString;
				}

				@Override
				protected void onPostExecute(String result) {

					if (result != null) {
						eventHandler.requestFinished(methodName, result);
					} else {
						eventHandler
								.requestFinishedWithException(null);

					}
					eventHandler.requestEnded();
				}

			}.execute();
		}
	}

}
