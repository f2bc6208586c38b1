/*
 * Declares no fields or methods, so it carries nothing beyond Object.
 */
package com.velralia.network.rest.response;

public class GroupUserResponse {
}
