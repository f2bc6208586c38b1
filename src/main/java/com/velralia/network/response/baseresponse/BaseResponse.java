/*
 * Holds the status code and message shared by the service replies and turns the code into a pass
 * or fail result. checkStatus maps each known code to a default message when the reply's message
 * is empty, raises a local "log_out" broadcast for one code, and replaces the message with fixed
 * text for any code it does not list. Subclasses add the fields specific to each reply and inherit
 * this check.
 */
package com.velralia.network.response.baseresponse;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velralia.network.util.ServiceConstants;

public class BaseResponse {

    /**
     * Public as well as exposed through accessors; subclasses such as BroadcastSearchResponse read
     * it directly.
     */
    public String xpStatusCode;
    public String xpMessage;

    public String getXpMessage() {
        return xpMessage;
    }

    public void setXpMessage(String xpMessage) {
        this.xpMessage = xpMessage;
    }

    public String getXpStatusCode() {
        return xpStatusCode;
    }

    public void setXpStatusCode(String xpStatusCode) {
        this.xpStatusCode = xpStatusCode;
    }

    /**
     * Returns true only for STATUS_CODE_200; every other code yields false, and xpMessage may be
     * rewritten, so read the message after this call. xpStatusCode must be non-null because a
     * switch on a null String throws NullPointerException, and xpMessage must be non-null for each
     * listed code except STATUS_CODE_1001, where equals is not called. The ServiceConstants codes
     * must be compile-time String constants to serve as case labels.
     */
    public boolean checkStatus(Context mContext) {
        boolean isStatus= false;
        switch (xpStatusCode){
            case ServiceConstants.STATUS_CODE_200:{
                // Example: a reply matching STATUS_CODE_200 with message "" ends with xpMessage
                // "Success" and a result of true; a non-empty message from the reply is kept as it
                // is.
                if (xpMessage.equals(""))
                    xpMessage = "Success";
                isStatus=true;
                break;
            }

            case ServiceConstants.STATUS_CODE_400:{
                if (xpMessage.equals(""))
                    xpMessage = "Blank parameters";
                break;
            }

            case ServiceConstants.STATUS_CODE_1002:{
                if (xpMessage.equals(""))
                    xpMessage = "Duplicate EmailID";
                break;
            }

            case ServiceConstants.STATUS_CODE_1005:{
                if (xpMessage.equals(""))
                    xpMessage = "User already registered";
                break;
            }

            case ServiceConstants.STATUS_CODE_500:{
                if (xpMessage.equals(""))
                    xpMessage = "Database error occur";
                break;
            }

            case ServiceConstants.STATUS_CODE_503:{
                if (xpMessage.equals(""))
                    xpMessage = "Mail Not Send";
                break;
            }

            case ServiceConstants.STATUS_CODE_403:{
                if (xpMessage.equals(""))
                    xpMessage = "Pending Approval";
                break;
            }

            case ServiceConstants.STATUS_CODE_1006:{
                if (xpMessage.equals(""))
                    xpMessage = "No operations allowed on General group";
                break;
            }

            case ServiceConstants.STATUS_CODE_1007:{
                if (xpMessage.equals(""))
                    xpMessage = "User Already Joined";
                break;
            }

            case ServiceConstants.STATUS_CODE_1010:{
                if (xpMessage.equals(""))
                    xpMessage = "Not autherised person";
                break;
            }

            case ServiceConstants.STATUS_CODE_1011:{
                if (xpMessage.equals(""))
                    xpMessage = "User already removed from group";
                break;
            }

            // Session expired: ask the app to log out
            case ServiceConstants.STATUS_CODE_1001:{
                // This branch leaves xpMessage untouched and returns false; the intent reaches
                // only receivers registered with LocalBroadcastManager in this process for the
                // action "log_out". mContext is used nowhere else.
                Intent intent = new Intent("log_out");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                break;
            }

            case ServiceConstants.STATUS_CODE_404:{
                if (xpMessage.equals(""))
                    xpMessage = "Record not found";
                break;
            }
            case ServiceConstants.STATUS_CODE_406:{
                if (xpMessage.equals(""))
                    xpMessage = "Invalid Input Parameters ";
                break;
            }

            // Unlike the listed codes, this overwrites xpMessage even when the reply carried one,
            // so any unrecognised code ends with "Connectivity Error" and false.
            default:{
                xpMessage = "Connectivity Error";
            }

        }

        return isStatus;
    }
}
