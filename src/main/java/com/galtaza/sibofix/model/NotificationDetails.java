/*
 * Plain holder of a notification's alert, badge and sound values as public strings.
 */
package com.galtaza.sibofix.model;

public class NotificationDetails {

    public String alert;
    public String badge;
    public String sound;

}
