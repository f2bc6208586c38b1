package com.velralia.network.response.signup;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * <b>XpUserSignUpResponse</b>
 * Response for the user sign up
 */

public class XpUserSignUpResponse extends BaseResponse {
}
