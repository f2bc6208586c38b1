/*
 * Wraps a header and a list of Payload entries. Each entry holds a message, a text response code,
 * a page number and that page's MagazineEnvelope list.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of magazines and contests. pageNo is the page the server answered.
 */
public class MagazineListResponse {

    public Header header;
    public ArrayList<Payload> payload;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public ArrayList<Payload> getPayload() {
        return payload;
    }

    public void setPayload(ArrayList<Payload> payload) {
        this.payload = payload;
    }

    public class Payload {

        /**
         * message and responseCode have no accessors and are read as public fields. pageNo and
         * magazineList are public too, with accessors.
         */
        public String message;
        public String responseCode;
        /**
         * An int, so a value that was never set reads as 0, not null.
         */
        public int pageNo;
        /**
         * Magazines and contests come in one list. Telling them apart means reading each entry's
         * getType against MagazineType names.
         */
        public List<MagazineEnvelope> magazineList;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public List<MagazineEnvelope> getMagazineList() {
            return magazineList;
        }

        public void setMagazineList(List<MagazineEnvelope> magazineList) {
            this.magazineList = magazineList;
        }
    }
}
