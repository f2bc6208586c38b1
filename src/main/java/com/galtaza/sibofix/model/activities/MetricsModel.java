/*
 * Carries one metric row as five strings: a title, a colour for that title, the scored value, the
 * target and the points. Each has a plain getter and setter with no conversion or checks, so unset
 * fields stay null.
 */
package com.galtaza.sibofix.model.activities;

public class MetricsModel {

    private String metricsTitle;

    /**
     * Stored as text with no format enforced, unlike the int colour in RankingModel.
     */
    private String metricsTitleColor;

    private String metricsScored;

    private String metricsTarget;

    private String metricsPoints;

    public String getMetricsTitle() {
        return metricsTitle;
    }

    public void setMetricsTitle(String metricsTitle) {
        this.metricsTitle = metricsTitle;
    }

    public String getMetricsTitleColor() {
        return metricsTitleColor;
    }

    public void setMetricsTitleColor(String metricsTitleColor) {
        this.metricsTitleColor = metricsTitleColor;
    }

    public String getMetricsScored() {
        return metricsScored;
    }

    public void setMetricsScored(String metricsScored) {
        this.metricsScored = metricsScored;
    }

    public String getMetricsTarget() {
        return metricsTarget;
    }

    public void setMetricsTarget(String metricsTarget) {
        this.metricsTarget = metricsTarget;
    }

    public String getMetricsPoints() {
        return metricsPoints;
    }

    public void setMetricsPoints(String metricsPoints) {
        this.metricsPoints = metricsPoints;
    }
}
