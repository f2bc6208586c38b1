/*
 * Wraps a header and an array of Payload entries. Each entry carries a message, a text response
 * code and a list of MagazineEvalParamEnvelope objects. Both the full parameter set and one
 * magazine's set use this shape, so code reading either takes evalParams from a payload entry the
 * same way.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;
import com.galtaza.sibofix.magazine.envelopes.MagazineEvalParamEnvelope;

import java.util.ArrayList;

/**
 * Evaluation parameters, either all of them or those of one magazine.
 */
public class MagazineEvaluateParamsResponse {

    /**
     * An array: reading payload[0] when it is empty throws ArrayIndexOutOfBoundsException.
     */
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public void setPayload(Payload[] payload) {
        this.payload = payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public class Payload {

        private String message;

        private String responseCode;

        /**
         * Declared as ArrayList rather than List. getEvalParams returns the stored list itself, so
         * changes a caller makes to it show in this payload. It is null until set.
         */
        private ArrayList<MagazineEvalParamEnvelope> evalParams;

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public ArrayList<MagazineEvalParamEnvelope> getEvalParams() {
            return this.evalParams;
        }

        public void setEvalParams(ArrayList<MagazineEvalParamEnvelope> evalParams) {
            this.evalParams = evalParams;
        }
    }
}
