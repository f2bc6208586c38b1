/*
 * Response shape that pairs a Header with a list of MagazineEnvelope items. The fields are public
 * and can also be reached through the getters and setters, which read and write the same
 * references.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import java.util.ArrayList;

public class MagazineMediaListResponse {

    public Header header;
    public ArrayList<MagazineEnvelope> payload;


    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(ArrayList<MagazineEnvelope> payload) {
        this.payload = payload;
    }

    public ArrayList<MagazineEnvelope> getPayload() {
        return payload;
    }
}
