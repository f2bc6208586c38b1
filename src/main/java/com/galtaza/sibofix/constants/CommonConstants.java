/*
 * Collects the app's shared literals in one holder: bundle and broadcast keys, fragment tags,
 * on-screen messages, status-code strings, MIME types, URL prefixes, colour strings and Android
 * permission names. Callers read the fields statically, and no method or state is involved. Every
 * String and int field set from a literal or a Manifest.permission name is a compile-time
 * constant, which Java copies into each class that reads it, so an edited value reaches those
 * classes only after they are recompiled. PERMISSIONS and the three Object-typed search fields are
 * not compile-time constants and are read at run time instead. Several fields hold the same text
 * or number, so code that compares only values cannot tell them apart.
 */
package com.galtaza.sibofix.constants;

import android.Manifest;

/**
 * Declares only static fields and no constructor, so the compiler supplies a public no-argument
 * one, and an instance carries no data of its own.
 */
public class CommonConstants {
    
    public static final String CHANNEL_COLOR = "channel_color";
    
    public static final String PLUS_BUTTON_LIST_FRAGMENT_TAG = "plusButtonListFragment";
    
    public static final String SET_ACTIVITY_VIEW = "set_activity_view" ;
    
    public static final String SET_NOTIFICATION_VIEW = "set_notification_view" ;
    
    public static final String SET_USER_VIEW = "set_user_view" ;
    
    public static final String CAMPAIGNS_NAME = "Campaigns";

    public static final String FORMS_NAME = "Forms";
    
    /**
     * Holds the same text as ACTIVITIES_FRAGMENT_TAG, so looking up a fragment by either tag
     * reaches the same entry. Editing one of the two without the other makes them address
     * different fragments.
     */
    public static final String CAMPAIGNS_FRAGMENT_TAG = "activitiesFragmentTag";
    
    /**
     * REGION, ZONE and HQ are upper-case, and String.equals is case-sensitive, so a value such as
     * "region" does not match REGION unless the caller compares with equalsIgnoreCase.
     */
    public static final String REGION = "REGION";
    
    public static final String ZONE = "ZONE";
    
    public static final String HQ = "HQ";
    
    public static final String POSTING ="posting";

    /**
     * MANUAL_HEIGHT and MANUAL_MARGIN are bare ints with no unit attached. 50 and 10 become pixels
     * or density-independent units only through whatever conversion the caller applies.
     */
    public static final int MANUAL_HEIGHT  = 50;
    
    public static final int MANUAL_MARGIN  = 10;
    
    public static final String BROADCAST_NAME = "Messages";

    public static final String GENERIC_BROADCAST_NAME = "generic_broadcast_name";
    
    public static final String GENERIC_BROADCAST_STAT = "generic_broadcast_stat";
    
    public static final String GENERIC_BROADCAST_FRAGMENT_TAG = "genericBroadcastFragmentTag";
    
    public static final String NOTIFICATION_TITLE = "Notifications";
    
    public static final String NOTIFICATION_FRAGMENT_TAG = "notification_fragment_tag";
    
    /**
     * Same text as NOTIFICATION_TITLE, so either field yields the identical "Notifications" label.
     */
    public static final String NOTIF_NAME = "Notifications";
    
    public static final String NOTIFICATION_FRAGMENT = "notification_fragment";
    
    public static final String NOTIFICATION_COUNT = "Notification count updated";
    
    public static final String UPDATE_COUNT = "update_count";
    
    public static final String ACTIVITIES_FRAGMENT_TAG = "activitiesFragmentTag";
    
    public static final String DASHBOARD_FRAGMENT_TAG = "dashboardFragmentTag";
    
    public static final String METRICS_MENU_LIST = "metrics_menu_list";
    
    public static final String NATIVE_POLL = "NATIVE_POLL";
    
    public static final String NATIVE_SUBMIT_RX = "NATIVE_SUBMIT_RX";

    public static final String FAMILY_APPRICIATION = "appreciation";
    
    public static final String BROADCASTED_TO_YOU = "broadcasted to you";
    
    /**
     * Takes two %s placeholders that String.format fills in order: String.format(BROADCASTER_NAME,
     * "Admin", "Sales") gives "Admin broadcasted to Sales". Passing fewer than two arguments makes
     * String.format throw MissingFormatArgumentException.
     */
    public static final String BROADCASTER_NAME = "%s broadcasted to %s";
    
    public static final String IN_APP_ADDED = "in_aap_notification_added";
    
    public static final String ALBUM_ADDED = "album_added";
    
    public static final String BROADCAST_ADDED = "broadcast_added";
    
    public static final String BROADCAST_SEND = "broadcast_send";
    
    public static final String BROADCAST_DELETE = "broadcast_delete";
    
    public static final String BROADCAST_REFRESH = "broadcast_refresh";
    
    public static final String MAGAZINE_REFRESH = "magazine_refresh";
    
    public static final String MAGAZINE_REFRESH_BROADCAST = "magazine_refresh_broadcast";
    
    public static final String ZALVELIX = "ZalveLix";
    
    public static final String MEDIA_DESC = "media_desc";
    
    public static final String MEDIA_IMAGE_THUMB = "media_image_thumb_url";
    
    public static final String USER_RANK_LIST = "user_rank_list";
    
    public static final String DOMAIN_URL = "domain_url";
    
    public static final String RANKING_NAME = "ranking_name";
    
    public static final String EMAIL_KEY = "email_key";
    
    public static final String DOMAIN_KEY = "key";
    
    public static final String FORCE_LOGOUT = "force_logout";
    
    public static final String LOG_OUT = "log_out";
    
    public static final String OFFLINE_CONTENT = "load_offline_content_fragment";
    
    public static final String ENGAGEMENT_STAT = "engagement_stat";
    
    public static final String USERS_NAME = "users_name";
    
    public static final String USERS_SIZE = "users_size";
    
    public static final String APPRECIATE_TO = "appreciate_to";
    
    public static final String APPRECIATION_STAT = "appreciation_stat";
    
    public static final String LOAD_GROUP = "load_group_from_appreciate";
    
    public static final String LOAD_HOME = "load_home_from_appreciate";
    
    public static final String LOAD_SEND_BROADCAST = "load_send_broadcast";

    public static final String CURRENT_STATUS = "current_status";

    /**
     * The value ends in a space, so appending a number reads cleanly: "My Points: " + 40 gives "My
     * Points: 40".
     */
    public static final String MY_POINTS = "My Points: ";
    
    /**
     * Unlike MY_POINTS, this label and the other rank labels below it end at the colon with no
     * trailing space, so "Overall Rank:" + 3 gives "Overall Rank:3" unless the caller adds its own
     * space.
     */
    public static final String OVERALL_RANK = "Overall Rank:";
    
    public static final String TEAM_RANK = "Team Ranking:";
    
    public static final String VIEW_MY_TEAMS = "Teams Ranking";
    
    public static final String OVERALL_RANK1 = "Leaderboard:";
    
    public static final String MY_TEAM = "My Team:";
    
    public static final String RANK_IN_TEAM = "Rank in team:";
    
    /**
     * PLAYERS_IN_TEAM, TOTAL_TEAMS and TOTAL_PLAYERS keep a trailing space after the colon, like
     * MY_POINTS, so they take a count directly.
     */
    public static final String PLAYERS_IN_TEAM = "Players in team: ";
    
    public static final String TOTAL_TEAMS = "Total teams: ";
    
    public static final String TOTAL_PLAYERS = "Total players: ";
    
    public static final String PINTLE_POINTS = "Pintle Points";

    public static final String RANK_LIST_TYPE = "rank_list_type";
    
    public static final String OTHER_RANK_LIST = "other_rank_list";
    
    public static final String TEAM_ID = "team_id";

    public static final String CHANNEL_NAME = "CHANNEL_NAME"; 
    
    public static final String PROJECT_ID = "YOUR_GCM_PROJECT_ID";

    public static final int DEF_VALUE = 0;
    
    public static final String DOMAIN_LIST_MAILED = "Company URL has been sent to your email.";
    
    public static final String PLEASE_SELECT_REASON = "Please select a reason";

    /**
     * The text has two spaces between "Pending" and "Approval", so an equals check against the
     * single-spaced wording returns false.
     */
    public static final String PENDING_APPROVAL = "Pending  Approval";

    public static final String APPROVAL_TYPE = "APPROVAL";

    public static final String PLEASE_SELECT_GROUP = "Please select groups";
    
    public static final String SEND_BROADCAST_FRAGMENT = "send_broadcast_fragment";

    public static final String SNED_BROADCAST_FRAGMENT_TAG = "send_broadcast_fragment_tag";
        
    public static final String REASON_APPR = "Choose reason";
    
    public static final String DASHBOARD_NAME = "dashboard_name";

    public static final String COWORKER_APPR = "Choose co-worker";
    
    public static final String I_APPRECIATE = "I appreciate ";
    
    /**
     * The version is a String, so compareTo orders it by characters, not by number.
     * "13".compareTo("9") is negative because '1' sorts before '9'. A numeric comparison needs
     * Integer.parseInt first.
     */
    public static final String APP_VERSION = "13";
    
    public static final String APPR_FOR_APPROVAL = "Appreciation sent for approval";
    
    public static final String BROADCAST_FOR_APPROVAL = "Broadcast sent for approval";

    public static final String DESCRIPTION_APPR = "Add a description";

    public static final String APPR_SENT_ERROR = "Appreciation sent error";

    public static final String BROADCAST_SENT_ERROR = "Broadcast sent error";

    public static final String APPR_SUCCESSFUL = "Appreciation post successfully";
    
    public static final String BROADCAST_SUCCESSFUL = "Broadcast post successfully";
    
    /**
     * Same text as PROGRESS_DIALOG_MESSAGE, so either field gives the same "Loading..." caption.
     */
    public static final String LOADING = "Loading...";
    
    public static final String BROADCAST_APPROVAL = "broadcast approval coming";

    public static final String BROADCAST_APPR = "Broadcast to";

    public static final String BLANK = "";
    
    public static final String NEXT = "Next";
    
    public static final String SEND = "Send";
    
    public static final String DONE = "Done";
    
    public static final String SELECT_GROUP_ALERT_MSG = "Please select group";
    
    public static final String IMAGE_FILE_PATH = "ImageFilePath";

    public static final String CAMERA_URI = "cameraImageUri";
    
    /**
     * The permission fields copy their values from android.Manifest.permission instead of spelling
     * them out, so they always hold the exact names the platform defines.
     */
    public static final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
        
    public static final String FILE = "file:///";

    public static final String NEW_API = "NewApi";

    /**
     * Same text as APP_TITLE, and it contains spaces, so it reads the same whether it is shown as
     * a title or used as a folder name.
     */
    public static final String APP_FOLDER_NAME = "SIBO Task Force";
    
    /**
     * Holds a prefix that a caller completes with an identifier: USER + 42 gives "user_42".
     */
    public static final String USER = "user_";

    public static final String PROGRESS_DIALOG_MESSAGE = "Loading...";

    public static final String MEDIA_TYPE = "media_type";
    
    /**
     * The leading dot is part of the value, so "photo" + IMAGE_TYPE_JPEG gives "photo.jpeg"
     * without a separate DOT. TEMP_PHOTO_FILE_NAME already carries the same extension.
     */
    public static final String IMAGE_TYPE_JPEG = ".jpeg";
    
    /**
     * The lower-case "pdf" here and the upper-case "PDF" in the field pdf are separate constants.
     * Java identifiers are case-sensitive, so both names can exist, and their values differ only
     * in letter case.
     */
    public static final String PDF ="pdf";
    
    public static final String HTML ="html";
    
    /**
     * Holds lower-case "p", while P_CAPS holds "P", so an equals check between the two is false.
     */
    public static final String P ="p";

    public static final String IMAGE = "image";

    public static final String VIDEO = "video";
    
    public static final String MEDIA = "media";
    
    public static final String AUDIO = "audio";
    
    public static final String CORE = "core";
    
    public static final String URL = "url";

    public static final String COMPETITION_ID ="competition_id";
    
    public static final int TWO_INT = 2;

    public static final int ONE_INT = 1; 
    
    public static final String TEMP_PDF_FILE_NAME =  "temp_doc.pdf";

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    
    public static final String IMAGE_ = "image/*";
    
    /**
     * Holds the word as a String, not a boolean. equals matches only the exact lower-case text,
     * whereas Boolean.parseBoolean also accepts "TRUE" or "True".
     */
    public static final String TRUE = "true";
    
    public static final String MEDIA_PLAYED= "isMediaPlayed";

    public static final String MIME_AUDIO = "audio/*";

    public static final String MIME_VIDEO = "video/*";

    public static final String MIME_IMAGE = "image/*";

    public static final String MEDIA_URL = "media_url";

    public static final String BANNER = "banner";

    public static final String PLAY = "play";

    public static final String PAUSE = "pause";
    
    public static final String MODERATED = "moderated";
    
    /**
     * Same text as ASK, so either field produces "Ask".
     */
    public static final String POLL = "Ask";

    public static final String VISIBLE = "visible";
    
    public static final String MEDIA_POS = "media_pos";

    public static final String UPLOAD = "Upload";

    public static final String MEDIA_TITLE = "media_title";

    public static final String MIME_HTML = "text/html";

    public static final String MEDIA_PATH = "media_path";

    public static final String ADD_USER_ADMIN = "Add User to Group Admin";

    public static final String REQUIRED = "Required";
    
    public static final String REMOVE_USER_ADMIN = "Remove User from Group Admin";
    
    public static final String ENTER_VALID_CREDENTIALS = "Please enter correct email ID and password";
    
    public static final String WRONG_UNAME_PWD = "Wrong username or password";
    
    public static final String INVALID_EMAIL = "Invalid E-mail address";

    public static final String INVALID_DOMAIN = "Invalid domain";
    
    /**
     * DISLIKE holds "0" and LIKE holds "1". These are the same texts as ZERO and ONE, so a value
     * equal to LIKE is also equal to ONE.
     */
    public static final String DISLIKE = "0";
    
    public static final String IS_MULTIPLE_SELECTION ="is_select_all";
    
    public static final String OVERALL ="Overall";
            
    public static final String GROUP_TYPE ="GroupType";
    
    public static final String ENTER_TEXT = "Please add user first";
    
    public static final String MEMBERS = " Members";

    /**
     * Same text as PUBLIC, so code that compares only values treats the two fields as one.
     */
    public static final String PUBLIC_ = "public";
    
    public static final String TRY_AGAIN_OTP ="No email? Check your spam folder. Or try again";
    
    public static final String WRONG_OTP ="Please enter valid PIN";

    public static final String OTP_GUIDELINE ="We have sent a secure code on ";

    /**
     * Same text as MIME_HTML. UTF8 on the next line holds the charset name in the lower-case form
     * that Java charset lookup also accepts.
     */
    public static final String MIME_TYPE = "text/html";
    
    public static final String UTF8 = "utf-8";
    
    public static final String BROAD_ID = "broadcast_id_key";

    public static final String HTML_CONTENT = "htmlContent";

    public static final String BACK_PRESS = "bak_pressed";
    
    public static final String DEVICE_TYPE = "android";
    
    public static final String APPROVAL = "1007";
    
    public static final String MEMBER_ADDED_SUCCESSFULLY = "Member added successfully";
    
    public static final String GROUP_JOINED = "Group joined";
    
    public static final String  ERROR ="Error";

    public static final String NO_UPDATE = "Nothing to update";

    public static final String PUBLIC =  "public";
    
    public static final String GROUP = "group";

    public static final String USER_ROLE = "user_role";

    public static final String HINT = "Please select providers";
    
    public static final String CLICKED = "clicked";

    public static final String NOT_CLICKED = "not_clicked";

    public static final String LIST_CLICKED = "team_rank_clicked";

    public static final String LIST_NOT_CLICKED ="team_rank_not_clicked";

    public static final String PROFILE_DETAIL_FRAGMENT_TAG = "profile_detail";
    
    public static final String NAME_REQUIRED = "Name required";
    
    public static final String PASSWORD_REQUIRED = "Password required";
    
    /**
     * Same text as PWD_NOT_MUCH, so both fields give the identical mismatch message.
     */
    public static final String PWD_DO_NOT_MATCH = "Password do not match";
    
    public static final String GENERAl_GROUP_CANT_EDIT ="General group cannot be edited";  
    
    public static final String DEL_BROADCAST = "Are you sure you want to delete this broadcast?";
    
    public static final String CREATE_GROUP = "Create Group";

    public static final String DESIG_REQUIRED = "Designation required";
    
    public static final String SUCCESS = "Success";
    
    public static final String ERR_CREATING_TEMP_FILE = "Error while creating temp file";
    
    public static final String EMAIL_SENT = "E-mail sent";
    
    public static final String MEDIA_NOT_FOUND = "Media not found";
    
    public static final String BAD_REQUEST = "Blank parameters";
    
    public static final String SUGGESTION = "SUGGESTION";
    
    public static final String NO_SUCH_MAGAZINE = "No such magazine";
    
    public static final String CANNOT_TAKE_PIC = "cannot take picture";
    
    public static final String RECORDING_STARTED = "recording started";
    
    public static final String RECORDING_STOPPED = "recording stopped";
    
    public static final String RECORDING_HIDDEN = "recording_hide";
    
    public static final String RECORDING_SHOW = "recording_show";
    
    public static final String RECORDING_PAUSED = "recording paused";
    
    public static final String HIDE_EDT = "hide_edt";
    
    public static final String ROLE_COACH = "COACH";
    
    public static final String RECORD = "record";

    public static final String CONFIG_MENU = "config_menu";

    public static final String CONFIG_MENU_UPDATE = "Domain Config updated";
    
    public static final String ROLE_PLAYER = "PLAYER";
    
    public static final String ROLE_FAN = "FAN";

    public static final String TYPE_NOTI ="notiType";
    
    public static final String EDIT = "edit";
    
    public static final String EDIT_DONE = "edit_done";
    
    public static final String MEDIA_ID = "media_id";
        
    public static final String PASSWORD = "password";
    
    public static final String USER_NAME = "USER_NAME";

    public static final String USER_DESIG = "USER_DESIG";
    
    public static final String TYPE = "type";

    public static final String EMAIL_REGISTERED = "Entered email address is already registered";
    
    public static final String BUNDLE = "Bundle";

    public static final String ONE = "1";

    public static final String TWO ="2";
    
    public static final String ZERO = "0";
    
    public static final String BACK_SLASH = "/";

    /**
     * ROLE_TYPE is a key name, while ROLE_COACH, ROLE_PLAYER and ROLE_FAN hold upper-case values.
     * A case-sensitive comparison against them needs the role in upper case.
     */
    public static final String ROLE_TYPE = "role_type" ;

    public static final String HTTPS = "https";

    public static final String HTTP = "http";

    public static final String SIGNUP = "signup";

    public static final String PWD_CHANGED ="Password changed successfully";

    public static final String PROFILE_UPDATED = "Profile updated";

    public static final String PROFILE_DONE = "Profile edited successfully";

    public static final String DELETE_ACTIVE = "delete_active";

    public static final String MENU_ACTIVE = "menu_active";

    public static final String PWD_NOT_MUCH = "Password do not match";

    public static final String PLZ_CONFIRM_PWD = "Please confirm password";

    /**
     * Holds the four-letter word "null", not a null reference. BLANKS.equals(x) is true only when
     * x is that exact text, and a null x returns false.
     */
    public static final String BLANKS = "null";

    /**
     * The value ends in "/", so a file name is appended directly after it to form an image
     * address.
     */
    public static final String SERVER_IMG_URL = "https://server.example//application/uploads/user/";

    public static final String IMAGE_URL = "IMAGE_URL";
    
    public static final String MY_BROADCAST="My Broadcasts";
    
    public static final String BROADCAST_DELETED = "This broadcast has been deleted";

    public static final String OPEN = "Open";
    
    public static final String MAGAZINE_DELETED = "This magazine has been deleted";

    public static final String CONNECTIVITY_ERROR = "Connectivity error";
    
    public static final String MEDIA_DELETED = "This media has been deleted";
    
    public static final String DOWNLOAD_FAILED = "Failed to download media";
    
    public static final String NETWORK_LOST = "No internet connection";
    
    public static final String GROUP_DELETED = "This group has been deleted";
    
    public static final String DUPLICATE_GROUP = "Duplicate group name";
    
    public static final String GROUP_NAME_REQ = "Please enter group name";
    
    public static final String GROUP_ID = "group_id";
    
    public static final String JOIN_GROUP ="want to join group";
    
    public static final String PLZ_JOIN_GROUP ="Please join the group";
    
    public static final String GROUP_EXITED_SUCCESSFULLY = "Group exited successfully";
    
    public static final String GROUP_DELETED_SUCCESSFULY = "Group deleted successfully";

    public static final String DEFAULT_GROUP = "Default group";
    
    public static final String GROUP_CREATED_SUCCESS = "Group created successfully";
    
    public static final String GROUP_UPDATED = "Group updated successfully";
    
    public static final String ALBUM_DELETED = "This album has been deleted";
    
    public static final String ARE_YOU_SURE_EXIT_GROUP = "Are you sure, you want to exit from group";
    
    public static final String ARE_YOU_SURE_DELETE_GROUP = "Are you sure, you want to delete group";
    
    public static final String ARE_YOU_SURE_DEl_MEDIA = "Are you sure you want to remove this media";
    
    public static final String ID = "id";
    
    public static final String APP_LOG_FILE_NAME = "rapport.log";
    
    public static final String APP_TITLE = "SIBO Task Force";
    
    public static final String SELECT_ONE = "Select one choice";

    public static final String INVITE_SEND = "Invitation sent successfully";
    
    public static final String INVITE_TITLE ="Invite";

    public static final String HAS_BACKSTACK ="has_backstack";

    public static final String ENTER_EMAIL = "PLease enter E-mail address";

    public static final String HINT_DOMAIN = "hint_domain";
    
    public static final String PLEASE_ENTER_DOMAIN = "Please enter text";

    /**
     * An HTML span with no content. As HTML it renders nothing, but as a String it is not empty,
     * so an isEmpty() check on it returns false.
     */
    public static final String DESCRIPTION_BLANK ="<span></span>";

    /**
     * In String.split, which takes a regex, "." matches any character, so "a.b".split(DOT) yields
     * an empty array. Pattern.quote(DOT) or "\\." matches only the dot.
     */
    public static final String DOT = ".";

    public static final String GUIDELINE_TEXT ="To reset your passowrd, enter your email ID you use to sign in to ";
    
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public static final String EMAIL_REQUIRED = "Company Email required";
    
    public static final String EMAIL_PASSWORD_REQUIRED = "Company Email & Password required";

    public static final String TOTAL_POINTS = "tp";

    public static final String USER_POINTS = "up";

    public static final String LOG_OUT_MESSAGE = "Your session is switched to another device";

    public static final String EQUAL = "=";

    public static final String PERMISSION_READ_PHONE = Manifest.permission.READ_PHONE_STATE;

    public static final String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Lists four permission names in the order audio, storage write, camera, phone state. final
     * fixes only the array reference: its elements can still be assigned, and every reader shares
     * that same array object.
     */
    public static final String PERMISSIONS[] = {PERMISSION_AUDIO, PERMISSION_WRITE, PERMISSION_CAMERA,PERMISSION_READ_PHONE};

    public static final int PERMISSION_REQ_CODE = 200;

    public static final String CREATE_GROUP_FRAGMENT_TAG = "crate_group_fragment_tag";
    
    /**
     * BLACK, CYAN and GRAY each use "#" followed by six hex digits for red, green and blue, with
     * no alpha pair.
     */
    public static final String BLACK ="#000000";
    
    public static final String CYAN ="#00aad6";
    
    public static final String GRAY ="#a1a1a1";
    
    public static final String P_CAPS = "P";

    public static final String EDIT_IMAGE = "Edit Image";
    
    public static final String ADD_IMAGE = "Add Image";

    public static final String UNDER_SCORE = "_";

    public static final String PATS_FOR_ME = "Pats for me";

    public static final String PATS_GIVEN = "Pats given";

    public static final String EXIT = "Exit Group";

    public static final String DATE = "DATE";

    public static final String COLLAN = "::";
    
    public static final String USER_ID = "user_id";

    public static final String JOIN = "Join";

    public static final String DATABASE_ERROR = "Database error occur";

    public static final String DOWNLOADS_WILL_CANCELED = "All queued downloads will be canceled. Logout anyway?";

    public static final String NO_BROADCASTS_FOUND = "No broadcasts found";

    public static final String NO_LIKES_TEXT = "Be the first one to like";

    public static final String NO_COMMENTS_TEXT = "Be the first one to comment";

    public static final String FORMRX = "Rx";

    public static final String MAGAZINE = "Magazine";

    public static final String FROM_LIST = "from_team_rank_list";

    public static final String MAGAZINE_NAME = "magazine_name";

    public static final String MAGAZINE_ID ="magazine_id";

    public static final String MAGAZINE_STATUS = "magazine_status";

    public static final String START_DATE ="start_date";
    
    public static final String END_DATE ="end_date";

    public static final String XP_MAGAZINE_ID = "xpMagazineID";

    /**
     * Same text as UPDATE_CONTEST, so the two keys name the same entry wherever they are used.
     */
    public static final String UPDATE_MAGAZINE_CONTEST = "update_contest";

    /**
     * Same text as ID ("id"), so a bundle key written through either field is read back through
     * the other.
     */
    public static final String CONTEST_ID = "id";

    public static final String CREATE_CONTEST = "Create Detailing Contest";

    public static final String MAGAZINE_THUMB_ID = "thumb_id";

    /**
     * The value ends in "url=", so the document address is appended directly as that query
     * parameter's value. googleDocsUrl uses the same pattern with a different host and the http
     * scheme.
     */
    public static final String GOOGLE_DRIVE_URL = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    public static final String HEADING_TITLE = "heading_title";

    public static final String MAGAZINE_TYPE = "magazine_type";

    public static final String MAGAZINE_ALBUM = "MagazineAlbum";

    public static final String MAGAZINE_ALBUM_MEDIA = "MagazineAlbumMedia";
    
    /**
     * SIGN_UP and SIGN_IN hold 1 and 2, the same numbers as ONE_INT and TWO_INT, so an int
     * comparison cannot tell which of the paired constants supplied the value.
     */
    public static final int SIGN_UP = 1;

    public static final int SIGN_IN = 2;

    /**
     * Status codes are kept as Strings. They must be compared with equals: "200" == code only
     * tests whether the two references are the same object. NO_RECORDS holds the same "404" text
     * as STATUS_CODE_404.
     */
    public static final String STATUS_CODE_200 = "200";

    public static final String STATUS_CODE_1011 = "1011";

    public static final String STATUS_CODE_1200 = "1200";

    public static final String STATUS_CODE_400 = "400";

    public static final String STATUS_CODE_404 = "404";

    public static final String STATUS_CODE_500 =  "500";

    public static final String MAGAZINE_DESC ="magazine_desc";

    public static final String PLZ_SELECT_GROUP_TYPE = "Please select one security option";

    public static final String CONTEST = "Contest";

    public static final String MAGAZINE_LIST_FRAGMENT_TAG = "magazineListFragment";

    public static final String MAGAZINE_GALLERY_PAGER_TAG="gallery_pager";

    public static final String CREATE_MILESTONE = "Create Milestone";

    public static final String MAGAZINE_DELETE = "magazine_delete";

    public static final String MAGAZINE_ADDED = "magazine_added";

    public static final String MAGAZINE_DETAILS_FRAGMENT_TAG = "magazineDetailsFragment";

    public static final String BROADCAST_DETAIL_FRAGMENT_TAG = "broadcastDetailFragment";

    public static final String BROADCAST_LIST_FRAGMENT_TAG = "broadcastListFragment";

    public static final String MAGAZINE_PARTICIPANT_ACTIVE = "magazine_participant_active";

    public static final String MAGAZINE_PARTICIPANT_IN_ACTIVE = "magazine_participant_in_active";

    public static final String PARTICIPANTS_ID = "participants_id";

    public static final String EVAL_PARAMS_ID = "eval_params_id";

    public static final String OBSERVERS_ID= "observers_id";

    public static final String EVALUATORS_ID = "evaluators_id";

    public static final String PROFILE = "Profile";

    public static final String COUNT = "count";
    
    public static final String INFO = "INFO";

    public static final String MAGAZINE_DETAILS_BACKPRESS= "magazine_setails_backpress";

    public static final String SELECT_GROUP = "select group";

    public static final String PARTICIPANT_TYPE = "participant_type";

    public static final String DETAILING_CONTEST_PARTICIPANT_ACTIVE = "detailing_contest_participant_active";

    public static final String DETAILING_CONTEST_PARTICIPANT_IN_ACTIVE = "detailing_contest_participant_in_active";

    public static final String ADD_PARTICIPANTS = "addparticipant";

    public static final String CURATED_CHAT = "Curated Chat";

    public static final String OPEN_CHAT = "Open Chat";

    public static final String ANYONE = "anyone";

    public static final String PRIVATE ="private";

    public static final String TWO_PARTICIPANTS_REQURED = "Minimum two participants required";

    public static final String PLZ_SELECT_CHAT_TYPE = "Please select one conversation type option";

    public static final String SET_HOME_MENU = "sethomemenu";

    public static final String OFFLINE_CONTENT_FRAGMENT_TAG = "offline_content_fragment_tag";

    public static final String CHAT_FRAGMENT_MAIN_TAG = "chat_fragment_tag";

    public static final String CONVERSATIONS = "conversation";

    public static final String DASHBOARD = "Dashboard: ";

    public static final String SPACE = " ";

    public static final String BROADCAST_DEL =  "Broadcast Deleted";

    public static final String HOME_FRAGMENT_TAG = "home_fragment";

    /**
     * SEARCH_TAG, SEARCH_CANCEL and SEARCH_ACTIVE are declared as Object even though they hold
     * strings. They are therefore not compile-time constants, and a caller needs a cast before
     * passing them where a String is required. equals still compares the text.
     */
    public static final Object SEARCH_TAG = "search_tag";

    public static final Object SEARCH_CANCEL = "search_cancel_tag";

    public static final Object SEARCH_ACTIVE = "search_active_tag";

    /**
     * SEARCH_ID and SEARCH_ID_1 hold the same int, 12345, so one cannot be distinguished from the
     * other by value.
     */
    public static final int SEARCH_ID = 12345;

    public static final String GOTO_METRICS_DASHBOARD ="Go to Metrics Dashboard";

    public static final String USER_DETAIL_FRAGMENT_TAG = "user_detail_fragment_tag";

    public static final String CHANGE_PWD_FRAGMENT_TAG = "change_password_fragment_tag";

    public static final String SETTINGS_FRAGMENT_PROFILE_TAG = "setting_fragmetn_tag";

    public static final String PAGE_TITLE = "page_title";

    public static final String GROUP_USER_FRAGMENT_TAG = "group_user_fragment_tag";

    public static final String GROUP_USER_TITLE = "Groups And Users";

    public static final String SHOW_GROUPS_USER = "show_groups_user";

    public static final String GROUP_USER_ID_KEY = "group_user_id_key";

    public static final String GROUP_USER_NAME_KEY = "group_user_name_key";

    public static final String NO_APPRECIATIONS_FOUND = "No appreciations found";

    public static final String SET_PLUS_BUTTON_DETAILS = "set_plus_button_Details" ;

    public static final String BROADCAST_I_COMMENTED = "Broadcasts I commented on";

    public static final String BROADCAST_I_LIKE = "Broadcasts I Like";

    public static final String SET_BROADCAST_DETAILS = "set_broadcast_details";

    public static final String BROADCAST_ID = "broadcast_id";

    public static final String LIKE_FLAG = "like_flag";

    public static final String VIEW_CHAT = "View Chat";

    public static final String NONE = "none";

    public static final String GAU_TIME = "gau_time";

    public static final String BROADCAST = "Broadcast";

    /**
     * COMMA2 is a bare comma, while COMMA is a comma followed by a space. "a,b".split(COMMA)
     * returns the whole string as one element, because the pattern needs the space.
     */
    public static final String COMMA2 = ",";

    public static final String IS_RANKING = "is_ranking";

    /**
     * COUNT_EXCEED is the text of MAX_COUNT with a "+" appended: 999 becomes "999+".
     */
    public static final int MAX_COUNT = 999;

    public static final String COUNT_EXCEED = "999+";

    public static final String PLAYER_ID = "id_of_player_clicked";

    public static final String FOR = " for ";

    public static final String NEXTSKIP = "Skip/Next";

    public static final String FROM = "from";

    public static final String STATUS_DOWNLOAD = "status_of_download";

    /**
     * NO_RECORDS holds "404", the same text as STATUS_CODE_404. PENDING holds "403", which no
     * STATUS_CODE_ field defines.
     */
    public static final String NO_RECORDS = "404";

    public static final String PENDING = "403";

    public static final String TIC_TAC_TOE = "Tic Tac Toe";

    public static final String ALBUM = "album";

    public static final String ALBUM_ID = "album_id";

    public static final String ALBUM_TYPE = "album_type";

    public static final String APPRECIATE = "Appreciate";

    public static final String ARE_YOU_SURE_REMOVE_FROM_GROUP = "Are you sure, you want to remove ";

    public static final String ASK = "Ask";

    public static final String CANCEL = "CANCEL";

    public static final String CHAR_LEFT = "Characters Left: ";

    public static final String COMMA = ", ";

    public static final String COMMENT_POST_SUCCESSFULLY = "Comment post successfully";

    public static final String CONTACTS = "Contacts";

    public static final String CREATE_CHALLENGE = "Create Challenge";

    public static final String DOMAIN_NOT_FOUND = "Domain not found";

    public static final String ENTER_COMMENT = "Please enter comment";

    public static final String GONE = "gone";

    public static final String GROUP_DETAIL_FRAGMENT_TAG = "group_detail_fragment_tag";

    public static final String GROUP_OR_USER_DEL = "Selected groups or users already deleted";

    public static final String GROUP_REFRESH = "group_refresh";

    public static final String GROUP_USER_IT_IS_GROUP = "this_is_group";

    public static final String GROUP_USER_IT_IS_USER = "this_is_user";

    public static final String INTERNAL_LINK = "internal_link";

    public static final String IS_MEMBER = "isMember";

    public static final String IS_POINT_TAKEN = "isPointTaken";

    public static final String IS_PSUEDO_PLAYER = "is_Psuedo_Player";

    public static final String IS_SEARCH_BROADCAST_SUCCESS = "isSearchSuccess";

    public static final String LIKE = "1";

    public static final String LIST_POSITION = "list_position";

    public static final String METRICS_CLICKED_MENU = "metrics_clicked_menu";

    public static final String METRICS_LOAD_FRAGMENT = "metrics_load_fragment";

    public static final String METRICS_MENU_INTENT = "metrics_menu_intent";

    public static final String MIME_PDF = "application/pdf";

    public static final String MONTHLY = "Monthly";

    public static final String OK = "OK";

    public static final String PLEASE_SELECT_USER = "Please select a user";

    public static final String PLZ_ADD_ONE_MEMBER = "Please add at least one member";

    public static final String PLZ_SELECT_AUTH_TYPE = "Please select any 'Public' suboption";

    public static final String PLZ_SELECT_GROUP_OR_USER = "Please select user or group to broadcast";

    public static final String PLZ_SELECT_MEDIA = "Please select a media";

    public static final String PLZ_SPECIFY_NUM = "Please specify correct number";

    public static final String POSITION = "position";

    public static final String RANKING_FRAGMENT_TAG = "ranking_fragment_tag";

    public static final String REASON = "Please provide valid reason";

    public static final String SEARCH_BROADCAST = "search_broadcast_in_broadcast_list";

    public static final int SEARCH_ID_1 = 12345;

    public static final String SEARCH_IN_GROUP = "search_in_groups";

    public static final String SECURITY = "security";

    public static final int SELECT_USER_GROUP = 8;

    public static final String SET_MAGAZINE_DETAILS = "set_magazine_Details";

    public static final String SET_NON_ADMIN_UI = "set_non_admin_ui";

    public static final String SHOW_APP_UPDATE = "show_app_update";

    public static final String SHOW_OVERLAY = "show_overlay";

    public static final String SHOW_SPLASH_SCREEN_UPDATE = "show_splash_screen_update";

    public static final String UPDATE_CONTEST = "update_contest";

    public static final String USERS = "users";

    public static final String WEEKLY = "Weekly";

    public static final String XP_SEARCH_BROADCAST = "broadcast_title";

    /**
     * The field name is lower camel case, unlike the rest of the class. Like GOOGLE_DRIVE_URL, the
     * value ends in "url=" so a document address can be appended.
     */
    public static final String googleDocsUrl = "http://docs.google.com/viewer?url=";

    /**
     * Holds upper-case "PDF", unlike the lower-case "pdf" in PDF. MIME_PDF holds the full media
     * type "application/pdf".
     */
    public static final String pdf = "PDF";

}
