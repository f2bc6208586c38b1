/*
 * Holds constants shared across the app: keys for intent extras and stored values, user-facing
 * texts for dialogs, toasts and form checks, paging defaults, a status code, a delay, and pieces
 * used to build URLs and paths.
 */
package com.zalvelix.helpers;

public class AppConstant {
	public static final String DOMAIN = "seroflo";
	/**
	 * These are keys, not values; CommonUtil.showVideoView puts TEMPLATE_ID and MEDIA_URL on the
	 * intent that starts the preview screen.
	 */
	public static final String AUTH_TOKEN = "auth_token_key";
	public static final String TEMPLATE_ID = "template_id";
	public static final String MEDIA_URL = "media_url";
	public static final String MEDIA_PATH = "media_path";
	public static final String SHARE_URL = "share_url";
	public final static String KEY_EMAIL = "intent_email_key";
	public final static String KEY_LOGGED_IN = "logged_in";
	/**
	 * Paging values are kept as strings to match the String pageNo and pageSize parameters of
	 * getTemplateList; they ask for page 1 with ten templates per page.
	 */
	public static final String TEMPLATE_SIZE = "10";
	public static final String PAGE_NO = "1";
	/**
	 * Same number as an HTTP OK response, for comparing response codes.
	 */
	public static final int SUCCESSFUL = 200;
	/**
	 * Five seconds, given in milliseconds.
	 */
	public static final long SLEEP_TIME = 5000;
	public static final String CURRENT_STATUS = "current_status";
	public static final String FROM_GUEST = "navigated_from_guest_mode";
	public static final String IS_GUEST = "is_guest_session_activated";
	/**
	 * Messages shown when a guest-mode user tries an action that needs a signed-in user.
	 */
	public static final String DOWNLOAD_SHARE_GUEST_MODE_MESSAGE = "You are in guest mode. Please sign-in in order to share / download the greeting";
	public static final String HISTORY_IN_GUEST_MODE_MESSAGE = "You are in guest mode. Please sign-in in order to view your previously generated greetings";
	public static final String GIVE_SD_ACCESS = "Give access to store data on SD-Card";
	public static final String STORAGE_PERMISSION = "Storage permission";

	public static final String OK = "OK";
	public static final String CANCEL = "CANCEL";
	public static final String OPEN = "Open";
	public static final String DOWNLOADS_DENIED = "Download permission denied";
	public static final String DOWNLOAD_FAILED = "Failed to download media";
	public static final String FILE_DOWNLOADED = "Your file has been successfully downloaded.";
	public static final String DOWNLOADING = "Downloading. Please wait...";
	public static final String CUSTOMIZING_VIDEO = "Customizing video. Please wait...";
	public static final String FETCHING_TEMPLATES = "Fetching templates from server. Please wait...";
	public static final String NAME_VALIDATION = "Please enter a name";
	public static final String DESIGNATION_VALIDATION = "Please enter a designation";
	public static final String MOBILE_VALIDATION = "Please enter a valid mobile number";
	public static final String EMAIL_VALIDATION = "Please enter a valid email";
	public static final String MESSAGE_VALIDATION = "Please enter a message";
	public static final String PLZ_SPECIFY_NUM = "Please enter a number";

	public static final String DOWNLOAD_URL = "download_url";
	public static final String STATUS_DOWNLOAD = "status_of_download";

	/**
	 * @Description Exception string constant
	 */
	public static final String EXCEPTION = "exception";
	/**
	 * Scheme names without "://"; RequestInterface adds "://" itself when building BASE_URL.
	 */
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	/**
	 * Holds a forward slash, which CommonUtil uses as the path separator when building the media
	 * directory and when taking file names from URLs.
	 */
	public static final String BACK_SLASH = "/";

	public static final String FAILURE = "Failure";
	public static final String NETWORK_LOST = "No internet connection";
	public static final String SERVER_ERROR = "Server error";

	public static final String GUEST_MODE = "Guest mode";
}
