/*
 * Carries a current position and a total duration as two mutable ints; nothing here checks their
 * relation, range or sign before they are read back.
 */
package com.sybetec.entities;

public class SeekbarEntity {
    private int curPosition;
    private int totalduration;

    public SeekbarEntity(int curPosition, int totalduration) {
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
