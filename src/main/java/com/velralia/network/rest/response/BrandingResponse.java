/*
 * Holds a Header and a public list of Payload entries, each with bar and button colours, two logo
 * values, a message and a response code, all strings.
 */
package com.velralia.network.rest.response;

import java.util.ArrayList;

public class BrandingResponse {

    public ArrayList<Payload> payload;
    public Header header;

    public class Payload {

        public String barColor;
        public String buttonColor;
        public String mastHeadLogo;
        public String splashScreenLogo;
        public String message;
        public String responseCode;
    }

}
