/*
 * Holds a Header and a list of Payload entries, each carrying only a message and a response code.
 */
package com.velralia.network.rest.response;

import java.util.ArrayList;

public class RedeemResponse {

    public ArrayList<Payload> payload;
    public Header header;

    public class Payload {

        public String message;
        public String responseCode;
    }

}
