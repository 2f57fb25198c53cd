/*
 * Groups three AlertCondition objects under the keys fast, normal and slow. A key missing from the
 * JSON leaves its field null, so callers must check for null before reading limits.
 */
package com.zenneren.mobile.ta.android.json;

public class AlertConditions {
    private AlertCondition fast;
    private AlertCondition normal;
    private AlertCondition slow;

    public AlertCondition getFast() {
        return fast;
    }

    public AlertCondition getNormal() {
        return normal;
    }

    public AlertCondition getSlow() {
        return slow;
    }

    public void setFast(AlertCondition fast) {
        this.fast = fast;
    }
    public void setNormal(AlertCondition normal) {
        this.normal = normal;
    }

    public void setSlow(AlertCondition slow) {
        this.slow = slow;
    }
}
