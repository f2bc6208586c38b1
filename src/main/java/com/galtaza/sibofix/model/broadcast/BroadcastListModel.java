/*
 * Holds the values shown for one broadcast entry: the broadcaster's name and profile image, the
 * title, description and image URL, like and comment counts, and a display time. Every value,
 * counts included, is a String passed through the getters and setters unchanged, so a caller
 * formats numbers and times before storing them, and unset fields return null.
 */
package com.galtaza.sibofix.model.broadcast;

public class BroadcastListModel {

    private String broadcasterName;

    private String broadcasterProfileImage;

    private String broadcastTitle;

    private String broadcastDescription;

    private String broadCastImageURL;

    /**
     * Both counts are kept as strings, so no arithmetic happens here; changing a count means
     * parsing the text and setting it again.
     */
    private String broadcastLikeCount;

    private String broadcastCommentCount;

    /**
     * Holds ready-made display text rather than a timestamp; nothing in this class computes or
     * formats it.
     */
    private String displayTimeValue;

    public String getBroadcasterName() {
        return broadcasterName;
    }

    public void setBroadcasterName(String broadcasterName) {
        this.broadcasterName = broadcasterName;
    }

    public String getBroadcasterProfileImage() {
        return broadcasterProfileImage;
    }

    public void setBroadcasterProfileImage(String broadcasterProfileImage) {
        this.broadcasterProfileImage = broadcasterProfileImage;
    }

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public void setBroadcastTitle(String broadcastTitle) {
        this.broadcastTitle = broadcastTitle;
    }

    public String getBroadcastDescription() {
        return broadcastDescription;
    }

    public void setBroadcastDescription(String broadcastDescription) {
        this.broadcastDescription = broadcastDescription;
    }

    public String getBroadCastImageURL() {
        return broadCastImageURL;
    }

    public void setBroadCastImageURL(String broadCastImageURL) {
        this.broadCastImageURL = broadCastImageURL;
    }

    public String getBroadcastLikeCount() {
        return broadcastLikeCount;
    }

    public void setBroadcastLikeCount(String broadcastLikeCount) {
        this.broadcastLikeCount = broadcastLikeCount;
    }

    public String getBroadcastCommentCount() {
        return broadcastCommentCount;
    }

    public void setBroadcastCommentCount(String broadcastCommentCount) {
        this.broadcastCommentCount = broadcastCommentCount;
    }

    public String getDisplayTimeValue() {
        return displayTimeValue;
    }

    public void setDisplayTimeValue(String displayTimeValue) {
        this.displayTimeValue = displayTimeValue;
    }
}
