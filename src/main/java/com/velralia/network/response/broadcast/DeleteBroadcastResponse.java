/*
 * Adds no fields: a delete reply carries only the status code and message inherited from
 * BaseResponse.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class DeleteBroadcastResponse extends BaseResponse {
}
