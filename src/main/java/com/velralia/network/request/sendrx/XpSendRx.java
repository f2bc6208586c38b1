/*
 * Submits a multipart form of text fields and an optional image file to a fixed HTTPS endpoint and
 * reports the reply to an IServiceEvents handler. callRx collects the parts through getParams and
 * calls UploadServiceRx.callAsync, which performs the POST on an AsyncTask worker thread.
 * Callbacks run on the main thread: requestStarted, then requestFinished with the body or
 * requestFinishedWithException, then requestEnded.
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

public class XpSendRx {
	public static final String METHOD_NAME = "submitRx";

	/**
	 * Returns once the task is started, before any network traffic. It has to be called on the
	 * main thread, as creating and executing an AsyncTask requires, and a failure to start the
	 * task is only printed.
	 */
	public static void callRx(IServiceEvents eventHandler, String authKey, String userId, String domain, String doctorName, String rxGenerated, File img, String imgName, String form) {
		IService serviceSendToXome = new UploadServiceRx(eventHandler,
				"https://rx-service.example/custom/submit_rx/submitRx");
		List<ServiceRequestParameter> listParam = getParams(authKey, userId, domain, doctorName, rxGenerated, img, imgName, form);
		try {
			serviceSendToXome.callAsync(METHOD_NAME, listParam);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds up to eight parts in the order authKey, userId, domain, doctorName, rxGenerated,
	 * image, imageName, form. The image part is left out when img is null, which leaves seven. An
	 * UnsupportedEncodingException stops the list at the parts added before it.
	 */
	private static List<ServiceRequestParameter> getParams(String authKey,
			String userId, String domain, String doctorName, String rxGenerated, File img, String imgName, String form) {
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
			
			contentNamePart = new StringBody(doctorName, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("doctorName", contentNamePart);
			paramList.add(param);
			
			contentNamePart = new StringBody(rxGenerated, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("rxGenerated", contentNamePart);
			paramList.add(param);

			if (img != null) {
				// FileBody holds only the File. Its bytes are read while doInBackground writes the
				// body, so the file has to stay in place until the request finishes.
				fileBody = new FileBody(img);
				param = new ServiceRequestParameter("image", fileBody);
				paramList.add(param);
			}
			
			// Added whether or not img is null.
			contentNamePart = new StringBody(imgName, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("imageName", contentNamePart);
			paramList.add(param);
			
			contentNamePart = new StringBody(form, Charset.forName(HTTP.UTF_8));
			param = new ServiceRequestParameter("form", contentNamePart);
			paramList.add(param);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return paramList;
	}
	
	private static class UploadServiceRx implements IService {
		private final String serviceUrl;
		private final IServiceEvents eventHandler;
		HttpEntity resEntity;
		
		public UploadServiceRx(IServiceEvents eventHandler, String serviceUrl) {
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
					// Set to null if the POST or the read throws, so requestFinishedWithException
					// is reported instead.
					String response = "";
					// Each call gets its own client, which the finally block shuts down whether
					// the POST succeeds or throws.
					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(serviceUrl);

						MultipartEntity entity = new MultipartEntity();
						for (ServiceRequestParameter param: requestParamList) {
							// Every value must be a ContentBody. getParams supplies StringBody and
							// FileBody parts, and both are ContentBody types. Anything else raises
							// ClassCastException and ends the call with a null result.
							entity.addPart(param.getParamName(), (ContentBody) param.getParamValue());
						}
						
						post.setEntity(entity);
						
						// No HTTP status is inspected, so any response whose body can be read,
						// even one with an error status, goes to requestFinished. A response
						// without an entity makes EntityUtils.toString throw
						// IllegalArgumentException, which is caught.
						HttpResponse res = client.execute(post);
						resEntity = res.getEntity();
						// The reply is decoded with the charset the response declares. If none
						// is declared, UTF-8 is used, as in the other requests.
						response = EntityUtils.toString(resEntity, HTTP.UTF_8);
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
					// Runs on the main thread. An empty reply body is an empty string rather than
					// null and therefore counts as success. requestEnded is called after either
					// branch.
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
