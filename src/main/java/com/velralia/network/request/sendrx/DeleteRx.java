/*
 * Sends a delete request for one action to a fixed HTTPS endpoint as a multipart POST and reports
 * the result to an IServiceEvents handler. callDeleteRx builds four UTF-8 text parts in getParams
 * and passes them to DeleteServiceRx.callAsync, which runs the POST in an AsyncTask. The handler
 * hears requestStarted first, then either requestFinished with the reply body or
 * requestFinishedWithException, and requestEnded last.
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

public class DeleteRx {
	public static final String METHOD_NAME = "deleteRx";

	/**
	 * Call this on the main thread, since callAsync creates and executes an AsyncTask and the
	 * handler callbacks come back on that thread. It returns before the request is sent, and the
	 * outcome reaches the caller only through eventHandler.
	 */
	public static void callDeleteRx(IServiceEvents eventHandler,
			String authKey, String userId, String domain,
			String actionID) {
		IService serviceSendToXome = new DeleteServiceRx(eventHandler,
				"https://rx-service.example/custom/submit_rx/deleteRx");
		List<ServiceRequestParameter> listParam = getParams(authKey, userId, domain,
				actionID);
		// If starting the task throws, the exception is only printed and eventHandler gets no
		// finish callback.
		try {
			serviceSendToXome.callAsync(METHOD_NAME, listParam);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Parts are added in the order authKey, userId, domain, actionID, which is their order in the
	 * request body. If a StringBody constructor throws UnsupportedEncodingException, the returned
	 * list holds only the parts added before it.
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
	
	private static class DeleteServiceRx implements IService {
		private final String serviceUrl;
		private final IServiceEvents eventHandler;

		public DeleteServiceRx(IServiceEvents eventHandler, String serviceUrl) {
			this.eventHandler = eventHandler;
			this.serviceUrl = serviceUrl;
		}

		@Override
		public void callAsync(final String methodName, final List<ServiceRequestParameter> requestParamList) throws Exception {
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					eventHandler.requestStarted();
				}

				@Override
				protected String doInBackground(Void... arg0) {
					// Becomes null when any step below throws. A failed request therefore reaches
					// requestFinishedWithException, not requestFinished.
					String response = "";
					// A fresh client per call, so the shutdown in finally closes only this
					// request's connections.
					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(serviceUrl);

						MultipartEntity entity = new MultipartEntity();
						for (ServiceRequestParameter param: requestParamList) {
							// The cast needs every value to be a ContentBody, which holds for the
							// StringBody parts from getParams. Any other type throws
							// ClassCastException, and the request ends with a null result.
							entity.addPart(param.getParamName(), (ContentBody) param.getParamValue());
						}
						
						post.setEntity(entity);
						
						HttpResponse res = client.execute(post);
						HttpEntity resEntity = res.getEntity();
						Log.d("UploadService", "response: " + res);
						response = EntityUtils.toString(resEntity,"UTF-8");
						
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
					// Runs on the main thread after doInBackground. A reply with an empty body is
					// an empty string, not null, so it still reaches requestFinished.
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
