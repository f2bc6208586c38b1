/*
 * Maps the edit reply into a header and an array of Payload entries. Each entry holds the
 * contest's texts, publish count, media types, evaluation type and four id lists. Each list wraps
 * its ids in a small class: Evaluators and Observers carry a userId, ViewerGroups a groupId and
 * EvalParams a paramId. Reading the chosen ids therefore means walking each list and calling its
 * getter. Every member is a plain getter or setter with no checks or conversion.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * A contest as the edit screen needs it: texts, publish count, the chosen evaluators, observers,
 * viewer groups and evaluation parameters, the allowed media types and the evaluation type.
 */
public class MagazineContestEditResponse {

    /**
     * An array, not a list: reading payload[0] from an empty array throws
     * ArrayIndexOutOfBoundsException, and from a null array NullPointerException.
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

    /**
     * Payload is an inner class, and its four nested classes are inner classes of Payload. Each
     * instance therefore holds a reference to the object that encloses it.
     */
    public class Payload {

        private String message;

        /**
         * Text, unlike the Integer code in MagazineCommonResponses, so compare it with
         * String.equals, not as a number.
         */
        private String responseCode;

        private String title;

        /**
         * Same spelling as MagazineEnvelope's field, getter and setter.
         */
        private String discription;

        /**
         * An int, so a value that was never set reads as 0, not null.
         */
        private int resultPublishCount;

        /**
         * This list and the three after it are null until set. Nothing here replaces a null with
         * an empty list, so code iterating them needs a null check.
         */
        private List<Evaluators> evaluators;

        private List<Observers> observers;

        private List<ViewerGroups> viewerGroups;

        private List<EvalParams> evalParams;

        /**
         * Plain strings, not MediaType constants. Turning one into a MediaType needs valueOf,
         * which throws for text that is not an exact constant name.
         */
        private List<String> mediaTypes;

        /**
         * Free text, with no enum or allowed values in this class.
         */
        private String evalType;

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

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDiscription() {
            return this.discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public int getResultPublishCount() {
            return this.resultPublishCount;
        }

        public void setResultPublishCount(int resultPublishCount) {
            this.resultPublishCount = resultPublishCount;
        }

        public List<Evaluators> getEvaluators() {
            return this.evaluators;
        }

        public void setEvaluators(List<Evaluators> evaluators) {
            this.evaluators = evaluators;
        }

        public List<Observers> getObservers() {
            return this.observers;
        }

        public void setObservers(List<Observers> observers) {
            this.observers = observers;
        }

        public List<ViewerGroups> getViewerGroups() {
            return this.viewerGroups;
        }

        public void setViewerGroups(List<ViewerGroups> viewerGroups) {
            this.viewerGroups = viewerGroups;
        }

        public List<EvalParams> getEvalParams() {
            return this.evalParams;
        }

        public void setEvalParams(List<EvalParams> evalParams) {
            this.evalParams = evalParams;
        }

        public List<String> getMediaTypes() {
            return this.mediaTypes;
        }

        public void setMediaTypes(List<String> mediaTypes) {
            this.mediaTypes = mediaTypes;
        }

        public String getEvalType() {
            return this.evalType;
        }

        public void setEvalType(String evalType) {
            this.evalType = evalType;
        }

        /**
         * Evaluators and Observers have the same shape, a single long userId, but they are
         * distinct types. A List<Evaluators> cannot be passed to setObservers.
         */
        public class Evaluators {

            private long userId;

            public long getUserId() {
                return this.userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        public class Observers {

            private long userId;

            public long getUserId() {
                return this.userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        /**
         * Holds a group id, not a user id, unlike the two classes above.
         */
        public class ViewerGroups {

            private long groupId;

            public long getGroupId() {
                return this.groupId;
            }

            public void setGroupId(long groupId) {
                this.groupId = groupId;
            }
        }

        /**
         * Carries only paramId. The parameter's name, description and range are held by
         * MagazineEvalParamEnvelope, which has the same paramId.
         */
        public class EvalParams {

            private long paramId;

            public long getParamId() {
                return this.paramId;
            }

            public void setParamId(long paramId) {
                this.paramId = paramId;
            }
        }
    }
}
