package com.velralia.network.response.signup;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * <b>XpValidateUserSignUpResponse</b>
 * Defining the validate user signup response
 */
public class XpValidateUserSignUpResponse  extends BaseResponse{
}
