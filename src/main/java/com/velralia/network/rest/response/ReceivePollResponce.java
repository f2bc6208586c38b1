/*
 * Holds a Header and a list of Payload entries, one per poll, with question, type, expiry, totals,
 * per-option counts and each user's response. Every value is a string except UserResponce.imageId,
 * an int that reads 0 when absent.
 */
package com.velralia.network.rest.response;

import java.util.ArrayList;

public class ReceivePollResponce {

    public ArrayList<Payload> payload;
    public Header header;

    public class Payload {

        public String pollId;
        public String totalResponse;
        public String answers;
        public String responseCode;
        public String message;
        public String question;
        public String pollType;
        public String expiryTime;
        public ArrayList<OptionWiseCount> optionWiseCount;
        public ArrayList<UserResponce> userResponse;

        /**
         * Each option's count is a string; summing "3" and "5" needs parsing to give 8, not the
         * text "35".
         */
        public class OptionWiseCount {
            public String count;
            public String response;
        }

        public class UserResponce {
            public String response;
            public String userId;
            public String responseTime;
            public String name;
            public String designation;
            public int imageId;
        }

    }
}
