/*
 * Extends BaseResponse with one extra String field for a channel name, which is read and written
 * through a plain getter and setter.
 */
package com.velralia.network.response.checkDomainName;

import com.velralia.network.response.baseresponse.BaseResponse;

public class CheckDomainNameResponse extends BaseResponse {

    private String xpChannelName ;


    public String getXpChannelName() {
        return xpChannelName;
    }

    public void setXpChannelName(String xpChannelName) {
        this.xpChannelName = xpChannelName;
    }
}
