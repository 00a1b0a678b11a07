/*
 * Carries a current position and a total duration as two mutable ints; nothing here checks that
 * the position stays within the duration or that either value is non-negative.
 */
package com.sybetec.entities;

public class ChangeFlowEntity {
    private int curPosition;
    private int totalduration;

    public ChangeFlowEntity(int curPosition, int totalduration) {
        this.curPosition = curPosition;
        this.totalduration = totalduration;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public int getTotalduration() {
        return totalduration;
    }

    public void setTotalduration(int totalduration) {
        this.totalduration = totalduration;
    }
}
