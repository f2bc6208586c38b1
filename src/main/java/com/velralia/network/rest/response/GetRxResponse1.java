/*
 * Carries a single public message string, which is read and written directly without getters.
 */
package com.velralia.network.rest.response;

public class GetRxResponse1 {

    public String message;

}
