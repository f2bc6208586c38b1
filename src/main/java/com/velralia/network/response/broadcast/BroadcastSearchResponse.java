/*
 * Carries search results: the matching broadcasts and the number of records found, plus the shared
 * status fields, with a toString for logging.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class BroadcastSearchResponse extends BaseResponse
{
    private XpBroadCastList[] xpBroadCastList;

    private String xpTotalRecordFound;

    /**
     * This override and the three accessor overrides below repeat the BaseResponse behaviour
     * exactly; checkStatus reads the fields directly, so changing these would not affect it.
     */
    @Override
    public String getXpStatusCode() {
        return xpStatusCode;
    }

    @Override
    public void setXpStatusCode(String xpStatusCode) {
        this.xpStatusCode = xpStatusCode;
    }

    public XpBroadCastList[] getXpBroadCastList ()
    {
        return xpBroadCastList;
    }

    public void setXpBroadCastList (XpBroadCastList[] xpBroadCastList)
    {
        this.xpBroadCastList = xpBroadCastList;
    }

    public String getXpTotalRecordFound()
    {
        return xpTotalRecordFound;
    }

    /**
     * The parameter named Code holds the record count, not a status code.
     */
    public void setXpTotalRecordFound(String Code) {
        this.xpTotalRecordFound = Code;
    }

    @Override
    public String getXpMessage() {
        return xpMessage;
    }

    @Override
    public void setXpMessage(String xpMessage) {
        this.xpMessage = xpMessage;
    }

    @Override
    public String toString()
    {
        // The array is printed as type and hash code rather than its entries.
        return "ClassPojo [xpStatusCode = "+xpStatusCode+", xpBroadCastList = "+xpBroadCastList+", xpTotalRecordFound = "+xpTotalRecordFound+", xpMessage = "+xpMessage+"]";
    }
}
