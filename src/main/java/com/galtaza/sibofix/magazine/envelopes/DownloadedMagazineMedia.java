/*
 * Holds one downloaded file's ids, file name, path and extension, display titles, domain, type and
 * create time. Each field has a plain getter and setter, and nothing is checked or derived. The
 * no-argument constructor leaves ids and createTime at 0, strings null and selected false. The
 * other constructor sets only magazineId.
 */
package com.galtaza.sibofix.magazine.envelopes;

/**
 * A media file saved on the device for offline use, as one row of the downloaded_magazine_media
 * table. selected is screen state only and is not stored.
 */
public class DownloadedMagazineMedia {

    /**
     * magazineId ties the file to its magazine and mediaId to the item within it. The pair, not
     * either id alone, picks out one download.
     */
    private long magazineId;
    private long mediaId;
    /**
     * Name, path and extension are kept as three separate strings. Nothing here joins them or
     * keeps them consistent with one another.
     */
    private String fileName;
    private String filePath;
    private String fileExtension;
    private String magazineTitle;
    private String mediaTitle;
    /**
     * A plain long that no code here formats. Unlike the envelopes, there is no separate
     * displayTime string.
     */
    private long createTime;
    private String domain;
    private String type;
    /**
     * Every new instance starts unselected, so rows rebuilt from stored data show nothing selected
     * until setSelected(true) is called.
     */
    private boolean selected;

    public DownloadedMagazineMedia() {
    }

    public DownloadedMagazineMedia(long magazineId) {
        this.magazineId = magazineId;
    }

    public long getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(long magazineId) {
        this.magazineId = magazineId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getMagazineTitle() {
        return magazineTitle;
    }

    public void setMagazineTitle(String magazineTitle) {
        this.magazineTitle = magazineTitle;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
