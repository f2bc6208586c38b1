/*
 * Central string constants for the network layer: endpoint URLs derived from one domain, MQTT
 * connection parts, and server response messages and status codes. Each HTTP endpoint is
 * concatenated from SERVICE_DOMAIN when the class initialises, so changing that one value moves
 * all of them.
 */
package com.velralia.network.util;

public class ServiceConstants {


    /**
     * Has no trailing slash; each path appended below begins with one.
     */
    public static final String SERVICE_DOMAIN = "https://service.example";

    /**
     * Namespace and URL differ only by the ?wsdl query; SoapService builds its SOAPAction as
     * namespace plus "/" plus the method name.
     */
    public static final String SERVICE_NAMESPACE = SERVICE_DOMAIN + "/xome/webservice";
    public static final String SERVICE_URL       = SERVICE_DOMAIN + "/xome/webservice?wsdl";


    /**
     * The Rx endpoints sit under /xome/custom/submit_rx; the broadcast, group and profile upload
     * endpoints sit under /xome/device_post_request.
     */
    public static final String SEND_RX_SERVICE_URL =SERVICE_DOMAIN +"/xome/custom/submit_rx/submitRx";
    public static final String EDIT_RX_SERVICE_URL =SERVICE_DOMAIN +"/xome/custom/submit_rx/editRx";
    public static final String GET_RX_SERVICE_URL =SERVICE_DOMAIN +"/xome/custom/submit_rx/getRx";
    public static final String DELETE_RX_SERVICE_URL =SERVICE_DOMAIN +"/xome/custom/submit_rx/deleteRx";
    public static final String SEND_BROADCAST_SERVICE_URL =SERVICE_DOMAIN +"/xome/device_post_request/sendBroadcast";
    public static final String UPLOAD_GROUP_SERVICE_URL =SERVICE_DOMAIN +"/xome/device_post_request/AddEditGroup";
    /**
     * UploadRequest posts its multipart uploads to this URL.
     */
    public static final String UPLOAD_SERVICE_URL =SERVICE_DOMAIN +"/xome/device_post_request/UploadUserProfileImage";
    /* MQTT server configuration */
    public static final String MQTT_SERVER_PROTOCOL  = "tcp://";
    public static final String MQTT_SERVER_URL       = "203.0.113.10";
    public static final String MQTT_SERVER_PORT      = ":1883";
    public static final String MQTT_SERVER_TOPIC     = "and_rapport_";

    public static final String LOG_OUT     = "log_out";
    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    public static final String IMAGE_THUMB_URL_MEDIA = SERVICE_DOMAIN + "/rapport/application/uploads/magazine/thumbnil/";


    /**************************************************** Server response Constants ***************************************************/
    public static final String SUCCESS = "Success";
    /**
     * The trailing space is part of the value; an exact match against a server message must
     * include it.
     */
    public static final String INVALID_INPUT = "Invalid Input Parameters ";
    public static final String DATABASE_ERROR = "Database error occur";
    public static final String PENDING_APPROVAL = "Pending Approval";
    public static final String USER_REGISTERED = "User already registered";
    public static final String AUTHKEY_ERROR = "Authentication failure";
    public static final String MAIL_NOT_SENT = "Mail Not Send";
    public static final String RECORD_NOT_FOUND = "Record not found";
    public static final String BAD_REQUEST = "Blank parameters";
    public static final String NOT_AUTHORISED = "Not autherised person";
    public static final String WRONG_UNAME_PWD = "Wrong username or password";
    public static final String DUPLICATE_EMAIL = "Duplicate EmailID";
    public static final String DOMAIN_NOT_FOUND = "Domain not found";
    public static final String GENERAL_GROUP = "No operations allowed on General group";
    public static final String USER_ALREADY_JOINED = "User Already Joined";
    public static final String USER_ALREADY_REMOVE = "User already removed from group";
    /************************************* Local Service Connectivity Responce *****************************/
    public static final String CONNECTIVITY_ERROR = "Connectivity Error";


    /************************************ Server response codes *********************************************/
    public static final String STATUS_CODE_200 = "200";
    /**
     * Codes are strings, not ints, so compare them with equals; == on strings tests identity.
     */
    public static final String STATUS_CODE_400 = "400";
    public static final String STATUS_CODE_404 = "404";
    public static final String STATUS_CODE_406 = "406";
    public static final String STATUS_CODE_500 = "500";
    public static final String STATUS_CODE_503 = "503";
    public static final String STATUS_CODE_403 = "403";
    public static final String STATUS_CODE_5001 = "5001";


    /**
     * Application-level codes of 1000 and above use the same string form.
     */
    public static final String STATUS_CODE_1250 = "1250";
    public static final String STATUS_CODE_1200 = "1200";
    public static final String STATUS_CODE_1000 = "1000";
    public static final String STATUS_CODE_1001 = "1001";
    public static final String STATUS_CODE_1002 = "1002";
    public static final String STATUS_CODE_1003 = "1003";
    public static final String STATUS_CODE_1004 = "1004";
    public static final String STATUS_CODE_1005 = "1005";
    public static final String STATUS_CODE_1006 = "1006";
    public static final String STATUS_CODE_1007 = "1007";
    public static final String STATUS_CODE_1008 = "1008";
    public static final String STATUS_CODE_1009 = "1009";
    public static final String STATUS_CODE_1010 = "1010";
    public static final String STATUS_CODE_1011 = "1011";
    public static final String STATUS_CODE_1012 = "1012";

    public static final String STATUS_CODE_1015 = "1015";
    public static final String STATUS_CODE_1045 = "1045";
    public static final String STATUS_CODE_1800 = "1800";
    public static final String STATUS_CODE_1900 = "1900";
    public static final String STATUS_CODE_2000 = "2000";
    public static final String STATUS_CODE_2100 = "2100";
    public static final String STATUS_CODE_1700 = "1700";

}
