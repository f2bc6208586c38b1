/*
 * Wraps a header and a list of Payload entries. Each entry holds a message, a text response code
 * and its EvalResult list. An EvalResult names its evaluator, gives a preformatted time and
 * free-text remarks, and maps parameter names to the scores given. The scores are keyed by name,
 * not paramId, so joining them with MagazineEvalParamEnvelope data goes through getParamName.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluation results of one media item: one EvalResult per evaluator, each with its scores by
 * parameter name.
 */
public class MagazineRatingResponse {

    private Header header;
    /**
     * Private, unlike in GetMagazineDetalResponse and MagazineListResponse, so the payload is
     * reached only through getPayload.
     */
    private ArrayList<Payload> payload;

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

        private String message;
        private String responseCode;
        private List<EvalResult> evalResult;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public List<EvalResult> getEvalResult() {
            return evalResult;
        }

        public void setEvalResult(List<EvalResult> evalResult) {
            this.evalResult = evalResult;
        }
    }

    /**
     * An inner class declared beside Payload, not inside it. Creating one with new needs a
     * MagazineRatingResponse instance.
     */
    public class EvalResult {

        /**
         * A boxed Long that may be null: unboxing null into long throws NullPointerException.
         * Compare two ids with equals, because == on Long objects compares references outside -128
         * to 127.
         */
        private Long evaluatorId;
        private String evaluatorName;
        private String evaluatorDesignation;
        /**
         * Only preformatted text is kept, with no numeric time, so ordering results by time would
         * mean parsing this string.
         */
        private String displayTime;
        private String evalDescription;
        /**
         * HashMap iteration order is not defined, so showing scores in a fixed order means sorting
         * them or walking the parameter list. With a map holding only "Clarity" = 4,
         * get("Clarity") gives 4, while get("Tone") gives null, and unboxing that null into an int
         * throws NullPointerException.
         */
        private HashMap<String, Integer> evalParams;

        public Long getEvaluatorId() {
            return evaluatorId;
        }

        public void setEvaluatorId(Long evaluatorId) {
            this.evaluatorId = evaluatorId;
        }

        public String getEvaluatorName() {
            return evaluatorName;
        }

        public void setEvaluatorName(String evaluatorName) {
            this.evaluatorName = evaluatorName;
        }

        public String getEvaluatorDesignation() {
            return evaluatorDesignation;
        }

        public void setEvaluatorDesignation(String evaluatorDesignation) {
            this.evaluatorDesignation = evaluatorDesignation;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public String getEvalDescription() {
            return evalDescription;
        }

        public void setEvalDescription(String evalDescription) {
            this.evalDescription = evalDescription;
        }

        public HashMap<String, Integer> getEvalParams() {
            return evalParams;
        }

        public void setEvalParams(HashMap<String, Integer> evalParams) {
            this.evalParams = evalParams;
        }
    }
}
