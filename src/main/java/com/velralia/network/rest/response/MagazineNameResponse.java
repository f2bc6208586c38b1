/*
 * Holds a Header and a list of Payload entries, each with a message, a response code and a list of
 * magazines, each magazine given as a title and a numeric id.
 */
package com.velralia.network.rest.response;

import java.io.Serializable;
import java.util.ArrayList;

public class MagazineNameResponse {

    public ArrayList<Payload> payload;
    public Header header;

    public class Payload {

        public String message;
        public String responseCode;
        public ArrayList<MagazineList> magazineList;

        public class MagazineList implements Serializable{

            public String title;
            /**
             * Primitive long, so a missing id reads 0.
             */
            public long magazineId;

        }
    }
}
