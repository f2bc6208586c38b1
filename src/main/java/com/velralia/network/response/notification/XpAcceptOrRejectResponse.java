package com.velralia.network.response.notification;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * Response for accepting or rejecting a request.
 */
public class XpAcceptOrRejectResponse extends BaseResponse{
}
