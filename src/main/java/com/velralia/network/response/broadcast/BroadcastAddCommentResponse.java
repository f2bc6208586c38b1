/*
 * Carries the reply to adding a comment: the shared status fields from BaseResponse plus the
 * updated total comment count, kept as a string.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class BroadcastAddCommentResponse extends BaseResponse {

    private String xpTotalCommentCount;

    public String getXpTotalCommentCount() {
        return xpTotalCommentCount;
    }

    public void setXpTotalCommentCount(String xpTotalCommentCount) {
        this.xpTotalCommentCount = xpTotalCommentCount;
    }
}
