/*
 * Holds four text values describing a chat participant, set either through the full constructor or
 * one by one through setters. There are no checks, so any value, including null, is stored as
 * given.
 */
package com.galtaza.sibofix.model;

public class Participant {

    private String participantsName;
    private String participantsDes;
    /**
     * Stored as a String rather than a boolean, so callers decide how to read it.
     */
    private String participantsAdmin;
    private String participantsProfileImage;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public Participant() {
    }

    /**
     * Assigns the values in the order name, description, admin, profile image. All four are
     * Strings, so the compiler does not catch arguments passed in the wrong order.
     */
    public Participant(String participantsName, String participantsDes, String participantsAdmin, String participantsProfileImage) {
        this.participantsName = participantsName;
        this.participantsDes = participantsDes;
        this.participantsAdmin = participantsAdmin;
        this.participantsProfileImage = participantsProfileImage;
    }

    public String getParticipantsName() {
        return participantsName;
    }

    public void setParticipantsName(String participantsName) {
        this.participantsName = participantsName;
    }

    public String getParticipantsDes() {
        return participantsDes;
    }

    public void setParticipantsDes(String participantsDes) {
        this.participantsDes = participantsDes;
    }

    public String getParticipantsAdmin() {
        return participantsAdmin;
    }

    public void setParticipantsAdmin(String participantsAdmin) {
        this.participantsAdmin = participantsAdmin;
    }

    public String getParticipantsProfileImage() {
        return participantsProfileImage;
    }

    public void setParticipantsProfileImage(String participantsProfileImage) {
        this.participantsProfileImage = participantsProfileImage;
    }
}
