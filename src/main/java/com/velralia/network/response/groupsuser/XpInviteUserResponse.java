/*
 * Reply type that adds nothing to the fields inherited from BaseResponse.
 */
package com.velralia.network.response.groupsuser;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpInviteUserResponse extends BaseResponse {
}
