/*
 * Carries one magazine's or contest's data together with its media items, as getters and setters
 * over private fields, plus enums whose names or ids other code puts in those fields. The outer
 * object holds magazine-level data such as cover ids, points, the user's role and the status.
 * MagazineMedia holds per-item data such as thumbnail ids, counts, rating and liked or rated
 * flags. No setter checks or converts its argument, and no value is computed from another.
 */
package com.galtaza.sibofix.magazine.envelopes;

import java.util.List;

/**
 * One magazine or detailing contest, as the server sends it in a payload entry and as the magazine
 * table stores it. type, status and userRole hold the names of MagazineType, MagazineStatus and
 * UserRole constants.
 */
public class MagazineEnvelope {

    /**
     * type is a String, so comparing it means using MagazineType.CONTEST.name() or valueOf.
     * valueOf throws IllegalArgumentException for any text that is not an exact constant name.
     */
    public enum MagazineType {
        MAGAZINE, CONTEST
    }

    /**
     * ordinal() follows the declared order, CREATED 0 through FINISHED 3. No code here moves a
     * status from one value to the next.
     */
    public enum MagazineStatus {
        CREATED, STARTED, RESULT_PUBLISHED, FINISHED
    }

    /**
     * The String userRole holds one of these names. valueOf on any other text, including a
     * different case, throws IllegalArgumentException.
     */
    public enum UserRole {
        CREATOR, PARTICIPANT, EVALUATOR, OBSERVER
    }

    /**
     * MagazineMedia.mediaType is typed with this enum directly. The outer mediaTypes list, by
     * contrast, stays plain strings.
     */
    public enum MediaType {
        IMAGE, VIDEO, AUDIO, PDF
    }

    /**
     * Filter ids sent in the {filter} segment of the media list request.
     */
    public enum MediaFilter {
        /**
         * Ids come from the constructor argument, not the declaration order. SHOW_All_RESPONSES is
         * 1 while its ordinal is 0, so reordering the constants keeps the ids, but editing a
         * number changes what the request sends.
         */
        SHOW_All_RESPONSES(1), WINNING_RESPONSES(2), PENDING_REVIEWS(3), REVIEWED(4), MY_RESPONSE(5);

        private final int value;

        MediaFilter(int value) {
            this.value = value;
        }

        /**
         * Send this value, not ordinal(): MY_RESPONSE gives 5 here and 4 from ordinal().
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Public fields with no accessors, sitting beside the magazine data so that a detail reply
     * entry can carry its status. An envelope built with the constructor has both null.
     */
    public String message;
    public String responseCode;

    private long magazineId;
    private String title;
    /**
     * This spelling is used throughout: the field, getDiscription and setDiscription.
     * MagazineContestEditResponse.Payload uses the same spelling.
     */
    private String discription;
    /**
     * Ids of the cover image and its thumbnail, not image data. Both are 0 until set.
     */
    private long coverImageId;
    private long coverThumbId;
    /**
     * createTime and displayTime are separate fields. Setting one leaves the other unchanged, so
     * both must be set to stay in step.
     */
    private long createTime;
    private String displayTime;
    private String type;
    /**
     * totalPoints and userPoints are stored independently. No check keeps userPoints at or below
     * totalPoints.
     */
    private long totalPoints;
    private long userPoints;
    private boolean mediaUploaded;
    private String userRole;
    private String status;
    /**
     * Kept apart from mediaList: setMediaList does not update it. A count of 3 can sit beside a
     * mediaList that is still null.
     */
    private int mediaCount;
    private List<String> mediaTypes;
    private long creatorId;
    private String creatorName;
    private String creatorDesignation;
    private int resultPublishCount;
    /**
     * Null until setMediaList. The list reference is stored as given, and getMediaList returns
     * that same object.
     */
    private List<MagazineMedia> mediaList;

    /**
     * The only constructor, so every instance starts with a magazineId and every other field at
     * its default: 0, false or null.
     */
    public MagazineEnvelope(long magazineId) {
        this.magazineId = magazineId;
    }

    public long getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(long magazineId) {
        this.magazineId = magazineId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public long getCoverImageId() {
        return coverImageId;
    }

    public void setCoverImageId(long coverImageId) {
        this.coverImageId = coverImageId;
    }

    public long getCoverThumbId() {
        return coverThumbId;
    }

    public void setCoverThumbId(long coverThumbId) {
        this.coverThumbId = coverThumbId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(long totalPoints) {
        this.totalPoints = totalPoints;
    }

    public long getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(long userPoints) {
        this.userPoints = userPoints;
    }

    public boolean isMediaUploaded() {
        return mediaUploaded;
    }

    public void setMediaUploaded(boolean mediaUploaded) {
        this.mediaUploaded = mediaUploaded;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public List<String> getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorDesignation() {
        return creatorDesignation;
    }

    public void setCreatorDesignation(String creatorDesignation) {
        this.creatorDesignation = creatorDesignation;
    }

    public int getResultPublishCount() {
        return resultPublishCount;
    }

    public void setResultPublishCount(int resultPublishCount) {
        this.resultPublishCount = resultPublishCount;
    }

    public List<MagazineMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MagazineMedia> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * One media item of a magazine, or one response of a contest.
     */
    public static class MagazineMedia {

        private long mediaId;
        /**
         * Two thumbnail ids kept beside mediaId. Each is 0 until set.
         */
        private long bigThumbId;
        private long smallThumbId;
        private MediaType mediaType;
        private String mediaTitle;
        private String mediaDescription;
        /**
         * A String, not a number, so no arithmetic or unit conversion happens here.
         */
        private String mediaSize;
        private int commentCount;
        private int likeCount;
        /**
         * A float stored as given, with no range enforced, and 0.0 until set.
         */
        private float avgRating;
        private String author;
        /**
         * A String here, while creatorId on the outer class is a long.
         */
        private String userId;
        /**
         * setLiked leaves likeCount unchanged, and setRated leaves avgRating unchanged. Changing a
         * flag and its matching number takes two calls.
         */
        private boolean liked;
        private boolean rated;
        private long createTime;
        private String displayTime;
        private long totalPoints;
        private long userPoints;

        public long getMediaId() {
            return mediaId;
        }

        public void setMediaId(long mediaId) {
            this.mediaId = mediaId;
        }

        public long getBigThumbId() {
            return bigThumbId;
        }

        public void setBigThumbId(long bigThumbId) {
            this.bigThumbId = bigThumbId;
        }

        public long getSmallThumbId() {
            return smallThumbId;
        }

        public void setSmallThumbId(long smallThumbId) {
            this.smallThumbId = smallThumbId;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public void setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaTitle() {
            return mediaTitle;
        }

        public void setMediaTitle(String mediaTitle) {
            this.mediaTitle = mediaTitle;
        }

        public String getMediaDescription() {
            return mediaDescription;
        }

        public void setMediaDescription(String mediaDescription) {
            this.mediaDescription = mediaDescription;
        }

        public String getMediaSize() {
            return mediaSize;
        }

        public void setMediaSize(String mediaSize) {
            this.mediaSize = mediaSize;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public float getAvgRating() {
            return avgRating;
        }

        public void setAvgRating(float avgRating) {
            this.avgRating = avgRating;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isRated() {
            return rated;
        }

        public void setRated(boolean rated) {
            this.rated = rated;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public long getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(long totalPoints) {
            this.totalPoints = totalPoints;
        }

        public long getUserPoints() {
            return userPoints;
        }

        public void setUserPoints(long userPoints) {
            this.userPoints = userPoints;
        }
    }
}
