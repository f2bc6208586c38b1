/*
 * Holds the header and payload list of the detail reply. Each getter returns the same reference
 * its setter stored.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import java.util.ArrayList;

/**
 * Reply of the magazine detail route: one MagazineEnvelope per payload entry.
 */
public class GetMagazineDetalResponse {

    public Header header;
    /**
     * Public as well as reachable through accessors, so direct reads and getPayload see the same
     * list. It is null until set.
     */
    public ArrayList<MagazineEnvelope> payload;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public ArrayList<MagazineEnvelope> getPayload() {
        return payload;
    }

    public void setPayload(ArrayList<MagazineEnvelope> payload) {
        this.payload = payload;
    }
}
