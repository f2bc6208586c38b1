package com.zalvelix.webservices;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadHelper {
	private static final int BUFFER_SIZE = 4096;

	/**
	 * Download a file from a url to a local file.
	 * 
	 * @param downloadUrl
	 *            url to download.
	 * @param savePath
	 *            file name to save.
	 * @return true download successful otherwise return false.
	 * @throws IOException
	 */
	public static boolean downloadFile(String downloadUrl, String savePath) throws IOException {
		// Performs blocking network I/O, so it must run off the main thread.
		URL url = new URL(downloadUrl);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

		// always check HTTP response code first
		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			String fileName = "";
			String disposition = httpConn.getHeaderField("Content-Disposition");
			String contentType = httpConn.getContentType();
			// getContentLength returns -1 when the server sends no length.
			int contentLength = httpConn.getContentLength();

			if (disposition != null) {
				disposition.indexOf("filename=");
			}
			else {
				// extracts file name from URL
				fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
			}

			Log.d("Content-Type = ", "" + contentType);
			Log.d("Content-Disposition = ", "" + disposition);
			Log.d("Content-Length = ", "" + contentLength);
			Log.d("fileName = ", "" + fileName);

			// opens input stream from the HTTP connection
			InputStream inputStream = httpConn.getInputStream();
			try {
				Log.d("saveDir = ", "" + savePath);
				// savePath is the full path of the target file, not a directory, and an existing file
				// there is overwritten.
				FileOutputStream outputStream = new FileOutputStream(savePath);
				try {
					int bytesRead = -1;
					byte[] buffer = new byte[BUFFER_SIZE];
					// Copies in 4096-byte chunks until read returns -1 at end of stream. Only bytesRead
					// bytes of each chunk are written.
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
				httpConn.disconnect();
			}

			Log.d("File saved at:", savePath);
			return true;
		}
		else {
			Log.d("Downloading failed", "" + httpConn.getResponseCode());
			httpConn.disconnect();
			return false;
		}
	}
}
