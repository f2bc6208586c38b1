/*
 * Plain data holder for one evaluation of a media item in a magazine: the two ids, free text, and
 * a map from long keys to integer values. The setter stores the caller's map reference itself, so
 * later changes the caller makes to that map show through getEvalParamMap.
 */
package com.galtaza.sibofix.magazine.envelopes;

import java.util.Map;

public class MagazineEval {

    private long magazineId;
    private long mediaId;
    private String description;
    private Map<Long, Integer> evalParamMap;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<Long, Integer> getEvalParamMap() {
        return evalParamMap;
    }

    public void setEvalParamMap(Map<Long, Integer> evalParamMap) {
        this.evalParamMap = evalParamMap;
    }
}
