/*
 * Carries the reply to a like action: the shared status fields, the broadcast id, its like flag
 * and the new total like count, all as strings.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class BroadcastLikeCountResponse extends BaseResponse
{
    private String xpBroadcastID;

    private String xpLikeFlag;

    /**
     * Total kept as text; callers parse it when they need a number.
     */
    private String xpTotalLikeCount;

    public String getXpTotalLikeCount() {
        return xpTotalLikeCount;
    }

    public void setXpTotalLikeCount(String xpTotalLikeCount) {
        this.xpTotalLikeCount = xpTotalLikeCount;
    }

    public String getXpBroadcastID ()
    {
        return xpBroadcastID;
    }

    public void setXpBroadcastID (String xpBroadcastID)
    {
        this.xpBroadcastID = xpBroadcastID;
    }

    public String getXpLikeFlag ()
    {
        return xpLikeFlag;
    }

    public void setXpLikeFlag (String xpLikeFlag)
    {
        this.xpLikeFlag = xpLikeFlag;
    }

}
