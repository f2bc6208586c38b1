/*
 * Queues downloads through the system DownloadManager into a folder under external storage, and
 * remembers each download id by its folder path so status checks and cancels can find it later.
 * startDownload sets the shared static DownloadManager and fills the path-to-id map.
 * checkDownloadStatus and cancelDownload read both, and act only on paths already in the map.
 * getFileName cuts a URL down to a file name, and delete removes a file or a directory tree.
 */
package com.galtaza.sibofix.xpDownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class DownloadUtility {

	private static DownloadUtility instance = new DownloadUtility();
	private static Uri download_Uri;
	private static DownloadManager downloadManager;
	private static long downloadReference;
	private static String fileName;
	/**
	 * Maps a destination path to the id of the latest download queued for it; a second download to
	 * the same path replaces the earlier id.
	 */
	public static HashMap<String, Long> downloadId=new HashMap();
	
	public static DownloadUtility getInstance() {
		return instance;
	}
	
	private DownloadUtility(){
	}

	public static boolean isFileExists(String filepath){
		// The path is appended straight to the storage root, so it needs a leading separator:
		// "/Music" becomes a Music folder at the root.
		File file_ = new File(Environment.getExternalStorageDirectory()
				+filepath);
		if (file_.exists()) {
			return true;
		}else{
			return false;
		}
	}
	
	public static void startDownload(Context c, String url, String path){
		// Creates the folder tree when it is missing, so the manager has a directory to write
		// into.
		if(!isFileExists(path)){
			new File(Environment.getExternalStorageDirectory()
					+path).mkdirs();
		}
		fileName=getFileName(url,true);
	
		downloadManager = (DownloadManager) c.getSystemService(c.DOWNLOAD_SERVICE);
		download_Uri=Uri.parse(url);
		DownloadManager.Request request=new DownloadManager.Request(download_Uri);
		// Wi-Fi and mobile data are both allowed, but the download is not allowed to run while
		// roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle(fileName);
		request.setDescription("Set your description text here.");
		// Here path is passed as the public directory type, so the file lands in that folder with
		// the name taken from the URL.
		request.setDestinationInExternalPublicDir(path, fileName);
		
		downloadReference=downloadManager.enqueue(request);
		downloadId.put(path, downloadReference);
	}
	
	public static String getFileName(String url, boolean extension){
		String name="";
		int pos=url.lastIndexOf("/");
		String fname=url.substring(pos+1);
		int pos2=url.lastIndexOf("?");
		if(pos2>pos){
			fname=url.substring(pos+1, pos2);
		}
		if(extension){
			name=fname.substring(0, fname.length());
		}else{
			pos=fname.lastIndexOf(".");
			name=fname.substring(0, pos);
		}
		return name;
	}
	
	/*******************************************************
	 * METHOD : Checking download status if downloading has started with message
	 * 
	 *******************************************************/
	 

	public static String checkDownloadStatus(String path) {
		String statusMessage="";
		DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
		// Returns an empty string when no download was queued for the path, or when the manager
		// has no row for its id.
		if (downloadId.containsKey(path)) {
			
			myDownloadQuery.setFilterById(downloadId.get(path));
			Cursor c = downloadManager.query(myDownloadQuery);
			if (c.moveToFirst()) {
				int columnIndex = c
						.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int columnReason = c
						.getColumnIndex(DownloadManager.COLUMN_REASON);

				int status = c.getInt(columnIndex);
				int reason = c.getInt(columnReason);
				String filename = c
						.getString(c
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

				statusMessage =  checkStatus(c, status,
						reason, filename);
			}
			c.close();
		}
		
		return statusMessage;
	}
	
	
	/**
	 * Maps the status code to its constant's name; the nested reason switches add no text, and a
	 * status matching no case gives an empty string.
	 */
	private static String checkStatus(Cursor c, int status, int reason,
			String filename) {
		String statusText = "";
		switch (status) {
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch (reason) {
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			case DownloadManager.PAUSED_UNKNOWN:
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			case DownloadManager.PAUSED_WAITING_TO_RETRY:
			default:
			}
			break;
		case DownloadManager.STATUS_PENDING:
			statusText = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			statusText = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			statusText = "STATUS_SUCCESSFUL";
			String filenameText = "Filename:\n" + filename;
			break;
		case DownloadManager.STATUS_FAILED:
			statusText = "STATUS_FAILED";
			switch (reason) {
			case DownloadManager.ERROR_CANNOT_RESUME:
			case DownloadManager.ERROR_DEVICE_NOT_FOUND:
			case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			case DownloadManager.ERROR_FILE_ERROR:
			case DownloadManager.ERROR_HTTP_DATA_ERROR:
			case DownloadManager.ERROR_INSUFFICIENT_SPACE:
			case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
			case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
			case DownloadManager.ERROR_UNKNOWN:
			default:
			}
			break;
		}
		return statusText;
	}
	/*******************************************************
	 * END METHOD : Checking download status if downloading has started with message
	 * 
	 *******************************************************/
	
	
	/*******************************************************
	 * METHOD : Stop downloading of URI when called
	 * 
	 *******************************************************/	
	

	public static void cancelDownload(String path){
		// Paths never queued are ignored. The id stays in the map, so a later status check finds
		// no row and returns an empty string.
		Long id = downloadId.get(path);
		if (id != null) {
			downloadManager.remove(id);
		}
	}

	/*******************************************************
	 * END METHOD : Stop downloading of URI when called
	 * 
	 *******************************************************/	

	
	/*******************************************************
	 * METHOD : Recursively delete a file or directory
	 * 
	 *******************************************************/	
	

	public static boolean delete(File fileOrDirectory) {
	    // Deletes the children before the directory, because a directory that still has entries
	    // cannot be removed. Each result is ANDed in, so one failure makes the call return false
	    // while the other entries are still tried.
	    boolean result = true;
	    if (fileOrDirectory.exists()) {
	        if (fileOrDirectory.isDirectory()) {
	            for (File child : fileOrDirectory.listFiles())
	                result &= delete(child);
	            result &= fileOrDirectory.delete();
	        }
	        if (fileOrDirectory.isFile())
	            result &= fileOrDirectory.delete();
	        if(!result)
	            Log.e(null, "Delete failed;");
	        return result;
	    }
	    else {
	        Log.e(null, "File does not exist.");
	        return false;
	    }
	}
	
	
}
