/*
 * Holds a Header and a list of Payload entries, each with a message, a response code and a list of
 * notifications. A notification has string metadata for times, trigger, type, subtype, entity and
 * id, an optional userAction giving display text and redirection, and a list of userData naming
 * related users. All fields are public with no accessors.
 */
package com.velralia.network.rest.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationGetResponse {

    public ArrayList<Payload> payload;
    public Header header;

    public class Payload {
        public String message;
        public String responseCode;

        public ArrayList<Notifications> notifications;

        public class Notifications implements Serializable{
            public String actionTime;
            public String triggeredBy;
            public String displayTime;
            public String trigger;
            public String message;
            public String notificationType;
            public String notificationSubType;
            public String entityId;
            public String entityType;
            public String notificationId;

            /**
             * Null when absent, so check it before reading its redirection fields.
             */
            public UserAction userAction;

            public ArrayList<UserData> userData;

            public class UserData implements Serializable{
                public String userId;
                public String userName;
                public String designation;
            }

            public class UserAction implements Serializable{
                public String displayText;
                public String displayType;
                public String redirection;
                public String redirectionType;
                public String redirectionDestination;
            }
        }
    }
}
