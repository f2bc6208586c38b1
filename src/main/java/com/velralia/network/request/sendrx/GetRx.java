/*
 * Posts authKey, userId, domain and actionID as UTF-8 multipart text parts to a fixed HTTPS
 * endpoint and hands the reply body to an IServiceEvents handler. callGetRx assembles the parts
 * through getParams and starts UploadServiceGetRx.callAsync, whose AsyncTask does the network work
 * off the main thread. Callbacks arrive on the main thread in the order requestStarted, then
 * requestFinished or requestFinishedWithException, then requestEnded.
 */
package com.velralia.network.request.sendrx;

import android.os.AsyncTask;
import android.util.Log;

import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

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
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetRx {
	public static final String METHOD_NAME = "getRx";

	/**
	 * Returns as soon as the task is started, and the reply arrives later through eventHandler. It
	 * must be called on the main thread, as AsyncTask requires.
	 */
	public static void callGetRx(IServiceEvents eventHandler,
			String authKey, String userId, String domain,
			String actionID) {
		IService serviceSendToXome = new UploadServiceGetRx(eventHandler,
				"https://rx-service.example/custom/submit_rx/getRx");
		List<ServiceRequestParameter> listParam = getParams(authKey, userId, domain,
				actionID);
		try {
			serviceSendToXome.callAsync(METHOD_NAME, listParam);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Each value becomes a UTF-8 StringBody under a fixed part name. The list holds four entries
	 * unless an UnsupportedEncodingException stops it early, in which case it holds only those
	 * added so far.
	 */
	private static List<ServiceRequestParameter> getParams(String authKey,
			String userId, String domain, String actionID) {
		List<ServiceRequestParameter> paramList = new ArrayList<ServiceRequestParameter>();
		StringBody contentNamePart;
		
		try {
			contentNamePart = new StringBody(authKey,
					Charset.forName("UTF-8"));
			ServiceRequestParameter param = new ServiceRequestParameter("authKey", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(userId, Charset.forName("UTF-8"));
			param = new ServiceRequestParameter("userId", contentNamePart);
			paramList.add(param);
			
			contentNamePart = new StringBody(domain, Charset.forName("UTF-8"));
			param = new ServiceRequestParameter("domain", contentNamePart);
			paramList.add(param);

			contentNamePart = new StringBody(actionID, Charset.forName("UTF-8"));
			param = new ServiceRequestParameter("actionID", contentNamePart);
			paramList.add(param);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return paramList;
	}
	
	/**
	 * Keeps only the URL and the handler. All per-request state lives in the AsyncTask that
	 * callAsync creates, so each call sends an independent request.
	 */
	private static class UploadServiceGetRx implements IService {
		private final String serviceUrl;
		private final IServiceEvents eventHandler;

		public UploadServiceGetRx(IServiceEvents eventHandler, String serviceUrl) {
			this.eventHandler = eventHandler;
			this.serviceUrl = serviceUrl;
		}

		@Override
		public void callAsync(final String methodName, final List<ServiceRequestParameter> requestParamList) throws Exception {
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					// Runs on the main thread before doInBackground, so requestStarted comes
					// before any other callback for this request.
					eventHandler.requestStarted();
				}

				@Override
				protected String doInBackground(Void... arg0) {
					// Set to null if the POST or the read fails. onPostExecute then
					// reports the failure through requestFinishedWithException.
					String response = "";
					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(serviceUrl);

						MultipartEntity entity = new MultipartEntity();
						for (ServiceRequestParameter param: requestParamList) {
							entity.addPart(param.getParamName(), (ContentBody) param.getParamValue());
						}
						
						post.setEntity(entity);
						
						// Any response whose body can be read, whatever its HTTP status, is passed
						// on to requestFinished.
						HttpResponse res = client.execute(post);
						HttpEntity resEntity = res.getEntity();
						// EntityUtils.toString throws IllegalArgumentException when the response
						// carries no entity. That lands in the catch and yields null.
						response = EntityUtils.toString(resEntity,"UTF-8");
						
						Log.d("UploadService", "Responseeeee: " + response);
					} catch (Exception e) {
						e.printStackTrace();
						response = null;
					} finally {
						// Shuts down this call's own client on both the success and failure paths,
						// releasing its connections.
						client.getConnectionManager().shutdown();
					}
					return response;

				}

				@Override
				protected void onPostExecute(String result) {
					// requestEnded follows either branch, so it is the last callback for the
					// request.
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
