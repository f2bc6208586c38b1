/*
 * Holds one parameter's id, name, description and score bounds through plain getters and setters,
 * with no logic.
 */
package com.galtaza.sibofix.magazine.envelopes;

/**
 * One evaluation parameter of a contest: its id, name, description and the score range an
 * evaluator picks from.
 */
public class MagazineEvalParamEnvelope {

    private long paramId;
    private String paramName;
    private String description;
    /**
     * Both bounds are ints stored as given, and 0 until set. Nothing checks that startRange does
     * not exceed endRange, nor says whether endRange itself may be picked.
     */
    private int startRange;
    private int endRange;

    public long getParamId() {
        return paramId;
    }

    public void setParamId(long paramId) {
        this.paramId = paramId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStartRange() {
        return startRange;
    }

    public void setStartRange(int startRange) {
        this.startRange = startRange;
    }

    public int getEndRange() {
        return endRange;
    }

    public void setEndRange(int endRange) {
        this.endRange = endRange;
    }
}
