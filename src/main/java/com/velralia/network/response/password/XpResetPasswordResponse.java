package com.velralia.network.response.password;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * Password reset response
 */
public class XpResetPasswordResponse extends BaseResponse {
}
