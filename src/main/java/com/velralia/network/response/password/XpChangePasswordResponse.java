package com.velralia.network.response.password;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * Change password response
 */
public class XpChangePasswordResponse extends BaseResponse {
}
