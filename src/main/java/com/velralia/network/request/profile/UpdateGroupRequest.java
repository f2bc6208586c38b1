/*
 * Sends group details as a multipart HTTP POST to a fixed URL and reports the outcome through an
 * IServiceEvents listener. call first builds the parts with getParams, which turns each string
 * into a UTF-8 StringBody and adds the image file only when one is given. It then hands the parts
 * to the private UploadService. UploadService runs the POST on an AsyncTask and raises
 * requestStarted, then requestFinished or requestFinishedWithException, then requestEnded. No
 * state is shared between calls: each request builds its own parameter list and HTTP client.
 */
package com.velralia.network.request.profile;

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

public class UpdateGroupRequest {

	/**
	 * Every request from this class is posted to this one endpoint; METHOD_NAME is not sent but
	 * only handed back to the listener in requestFinished.
	 */
	private static final String SERVICE_URL = "https://service.example/xome/device_post_request/AddEditGroup";

	public final static String METHOD_NAME = "updateGroup";

	/**
	 * The argument order here starts with xpUserID and then xpAuthKey, the reverse of call. call
	 * matches them by name, so changing either signature means rechecking the call inside call.
	 */
	private static List<ServiceRequestParameter> getParams(
			String xpUserID, String xpAuthKey,String xpChannelName, File imgFile, String imageName, String xpChannelID,
			String xpAdminMembers,String xpGroupBroadcasteType, String xpGroupID, String xpGroupMembers,String xpGroupName,
			String xpGroupType,String xpPublicModeration) {

		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		// If a StringBody constructor throws UnsupportedEncodingException, the exception is
		// printed and the parts added so far are still returned, so the request goes out with
		// fewer fields.
		try {
			requestList.add(new ServiceRequestParameter("xpAuthKey",
					new StringBody(xpAuthKey, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpUserID",
					new StringBody(xpUserID, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupID",
					new StringBody(xpGroupID, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupName",
					new StringBody(xpGroupName, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupType",
					new StringBody(xpGroupType, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpChannelName",
					new StringBody(xpChannelName, Charset.forName("UTF-8"))));

			// The image part is optional: with a null file no "image" part is added, yet
			// xpImageName is still sent.
			if (imgFile != null) {
				FileBody fileBody = new FileBody(imgFile);
				requestList.add(new ServiceRequestParameter("image", fileBody));
			}
			requestList.add(new ServiceRequestParameter("xpImageName",
					new StringBody(imageName, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpChannelID",
					new StringBody(xpChannelID, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpAdminMembers",
					new StringBody(xpAdminMembers, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupBroadcasteType",
					new StringBody(xpGroupBroadcasteType, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupMembers",
					new StringBody(xpGroupMembers, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpPublicModeration",
					new StringBody(xpPublicModeration, Charset.forName("UTF-8"))));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestList;
	}

	public static void call(IServiceEvents serviceEvents,
			 String xpAuthKey,String xpUserID, String xpChannelName, File imgFile, String imageName, String xpChannelID,
			String xpAdminMembers,String xpGroupBroadcasteType, String xpGroupID, String xpGroupMembers,String xpGroupName,
			String xpGroupType,String xpPublicModeration) {
		UploadService uploadService = new UploadService(serviceEvents,
				SERVICE_URL);

		List<ServiceRequestParameter> getParams = getParams(xpUserID,xpAuthKey,xpChannelName,imgFile,imageName,xpChannelID,
				xpAdminMembers,xpGroupBroadcasteType,xpGroupID,xpGroupMembers,xpGroupName,xpGroupType,
				xpPublicModeration);
		// An exception thrown while starting the task is printed and dropped, so the listener then
		// gets no finish event.
		try {
			uploadService.callAsync(METHOD_NAME, getParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class UploadService implements IService {

		private final String serviceUrl;
		private final IServiceEvents eventHandler;

		public UploadService(IServiceEvents eventHandler, String serviceUrl) {
			this.eventHandler = eventHandler;
			this.serviceUrl = serviceUrl;
		}

		@Override
		public void callAsync(String mMethodName,
				List<ServiceRequestParameter> requestParamList)
				throws Exception {

			// onPreExecute runs on the calling thread before the work starts, doInBackground runs
			// on a worker thread, and onPostExecute runs on the main thread, so the finish
			// callbacks are not raised from the network thread.
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					eventHandler.requestStarted();
				}

				@Override
				protected String doInBackground(Void... voids) {
					// Set to null if anything throws, so a failed request reaches
					// requestFinishedWithException.
					String response = "";
					// A new client is created for each request; its connection manager is shut
					// down in finally whether the POST succeeds or fails.
					HttpClient httpClient = new DefaultHttpClient();
					try {
						HttpPost httpPost = new HttpPost(serviceUrl);
						MultipartEntity httpMultipartEntity = new MultipartEntity();

						// Every value is cast to ContentBody, which getParams provides; any other
						// value type would throw ClassCastException here and end as a null
						// response.
						for (ServiceRequestParameter requestParam : requestParamList) {
							httpMultipartEntity.addPart(
									requestParam.getParamName(),
									(ContentBody) requestParam.getParamValue());
						}
						httpPost.setEntity(httpMultipartEntity);

						HttpResponse httpResponse = httpClient
								.execute(httpPost);
						HttpEntity responseEntity = httpResponse.getEntity();
						// The whole response body is read into one string, which is also logged at
						// debug level under the tag UploadService.
						response = EntityUtils.toString(responseEntity);
						Log.d("UploadService", "Response: " + response);
					} catch (Exception e) {
						e.printStackTrace();
						response = null;
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						/* invoke request finished event handler */
						eventHandler.requestFinished(mMethodName,
								result);
					} else {
						eventHandler.requestFinishedWithException(null);
					}
					// Follows either branch, so listeners see the success or exception event
					// before the end event.
					eventHandler.requestEnded();
				}

			}.execute();
		}

		@Override
		public String callRestAsync(String methodName, JSONObject data)
				throws Exception {
			return null;
		}

	}
}
