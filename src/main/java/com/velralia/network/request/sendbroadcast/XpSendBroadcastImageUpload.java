/*
 * Posts a broadcast, with an optional image, as a multipart HTTP request to a fixed URL and
 * reports the result through an IServiceEvents listener. call builds UTF-8 StringBody parts plus
 * an optional FileBody through getParams. It then hands them to the private UploadService, which
 * performs the POST on an AsyncTask and raises requestStarted, then requestFinished or
 * requestFinishedWithException, then requestEnded. doTrustToCertificates stands apart: it replaces
 * the process-wide HttpsURLConnection socket factory and hostname verifier with versions that
 * defer to the platform defaults.
 */
package com.velralia.network.request.sendbroadcast;

import android.os.AsyncTask;
import android.util.Log;

import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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

public class XpSendBroadcastImageUpload {

	/**
	 * All broadcasts from this class go to this one endpoint; METHOD_NAME is not sent but only
	 * handed back to the listener in requestFinished.
	 */
	private static final String SERVICE_URL = "https://service.example/xome/device_post_request/sendBroadcast";

	public final static String METHOD_NAME = "sendBroadcast";

	/**
	 * Parameter order here matches call exactly, and parts are added in this order, so the
	 * multipart body lists the fields in the same sequence.
	 */
	private static List<ServiceRequestParameter> getParams(String xpAuthKey,
			String xpUserID, String xpBroadcastTitle,
			String xpBroadcastDetail, String xpChannelName, File imgFile,
			String xpImageName, String xpUserList, String xpGroupList,
			String xpMode, String xpBroadcastTypeID) {

		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		// An UnsupportedEncodingException is printed and swallowed, and only the parts added
		// before it are returned.
		try {
			requestList.add(new ServiceRequestParameter("xpAuthKey",
					new StringBody(xpAuthKey, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpUserID",
					new StringBody(xpUserID, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpBroadcastTitle",
					new StringBody(xpBroadcastTitle, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpBroadcastDetail",
					new StringBody(xpBroadcastDetail, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpChannelName",
					new StringBody(xpChannelName, Charset.forName("UTF-8"))));

			// With a null file no "image" part is sent, but xpImageName is still added; xpMode and
			// xpBroadcastTypeID follow as plain text parts.
			if (imgFile != null) {
				FileBody fileBody = new FileBody(imgFile);
				requestList.add(new ServiceRequestParameter("image", fileBody));
			}
			requestList.add(new ServiceRequestParameter("xpImageName",
					new StringBody(xpImageName, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpUserList",
					new StringBody(xpUserList, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpGroupList",
					new StringBody(xpGroupList, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpMode",
					new StringBody(xpMode, Charset.forName("UTF-8"))));
			requestList.add(new ServiceRequestParameter("xpBroadcastTypeID",
					new StringBody(xpBroadcastTypeID, Charset.forName("UTF-8"))));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return requestList;
	}

	public static void call(IServiceEvents serviceEvents, String xpAuthKey,
			String xpUserID, String xpBroadcastTitle,
			String xpBroadcastDetail, String xpChannelName, File imgFile,
			String xpImageName, String xpUserList, String xpGroupList,
			String xpMode, String xpBroadcastTypeID) {
		UploadService uploadService = new UploadService(serviceEvents,
				SERVICE_URL);

		List<ServiceRequestParameter> getParams = getParams(xpAuthKey, xpUserID,
				xpBroadcastTitle, xpBroadcastDetail, xpChannelName, imgFile, xpImageName,
				xpUserList,xpGroupList,xpMode,xpBroadcastTypeID);
		// Failures while starting the task are printed and are not passed to the listener.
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

			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					eventHandler.requestStarted();
				}

				@Override
				protected String doInBackground(Void... voids) {
					// Becomes null if anything throws, so listeners then get
					// requestFinishedWithException instead of requestFinished.
					String response = "";
					HttpClient httpClient = new DefaultHttpClient();
					try {
						HttpPost httpPost = new HttpPost(serviceUrl);
						MultipartEntity httpMultipartEntity = new MultipartEntity();

						// Each value must be a ContentBody. getParams builds only StringBody and
						// FileBody values, and any other type would fail the cast and end in a
						// null response.
						for (ServiceRequestParameter requestParam : requestParamList) {
							httpMultipartEntity.addPart(
									requestParam.getParamName(),
									(ContentBody) requestParam.getParamValue());
						}
						httpPost.setEntity(httpMultipartEntity);

						HttpResponse httpResponse = httpClient
								.execute(httpPost);
						HttpEntity responseEntity = httpResponse.getEntity();
						response = EntityUtils.toString(responseEntity);
						// The full response body is logged at debug level under the tag
						// UploadService.
						Log.d("UploadService", "Response: " + response);
					} catch (Exception e) {
						e.printStackTrace();
						response = null;
					} finally {
						// Connections are shut down after the body has been read into a
						// string, or after a failure.
						httpClient.getConnectionManager().shutdown();
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					// An empty body counts as success and reaches requestFinished; only null takes
					// the exception path, and no exception object is passed along.
					if (result != null) {
						/* invoke request finished event handler */
						eventHandler.requestFinished(mMethodName,
								result);
					} else {
						eventHandler.requestFinishedWithException(null);
					}
					// Raised after either branch, so listeners see the outcome event before the
					// end event.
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

	/**
	 * Installs process-wide HttpsURLConnection defaults that keep the platform's normal
	 * certificate and hostname checks but print a warning on hostname mismatches. These settings
	 * affect every HttpsURLConnection opened afterwards, not only this class's requests.
	 */
	public static void doTrustToCertificates() throws Exception {
		// Delegate certificate checks to the platform's default trust store
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store. The first
		// trust manager is assumed to be an X509TrustManager, and the cast on the next step throws
		// otherwise.
		trustManagerFactory.init((KeyStore) null);
		final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory
				.getTrustManagers()[0];
		// The current default verifier must be captured before it is replaced below; otherwise the
		// new verifier would delegate to itself.
		final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();

		// Each method forwards to the default trust manager, so a rejected certificate still
		// throws CertificateException.
		TrustManager[] delegatingTrustManagers = new TrustManager[] { new X509TrustManager() {
			@Override
			public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				return defaultTrustManager.getAcceptedIssuers();
			}

			@Override
			public void checkClientTrusted(
					X509Certificate[] certificates, String authType)
					throws CertificateException {
				defaultTrustManager.checkClientTrusted(certificates, authType);
			}

			@Override
			public void checkServerTrusted(
					X509Certificate[] certificates, String authType)
					throws CertificateException {
				defaultTrustManager.checkServerTrusted(certificates, authType);
			}
		} };
		SSLContext sc = SSLContext.getInstance("SSL");
		// Null key managers leave the choice of key manager to the installed providers; only the
		// trust side is customised.
		sc.init(null, delegatingTrustManagers, new java.security.SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String urlHostName, SSLSession session) {
				// The comparison ignores case. A mismatch, including a null peer host, only prints
				// a warning, and the decision is left to the default verifier on the next step.
				if (!urlHostName.equalsIgnoreCase(session.getPeerHost())) {
					System.out
							.println("Warning: URL host '"
									+ urlHostName
									+ "' is different to SSLSession host '"
									+ session.getPeerHost() + "'.");
				}
				return defaultHostnameVerifier.verify(urlHostName, session);
			}
		});
	}

}
