/*
 * Wraps a single mutable boolean, set in the constructor and readable or changeable afterward.
 */
package com.sybetec.entities;

public class DilogEnity {
    private boolean isDialogShow;

    public DilogEnity(boolean isDialogShow) {
        this.isDialogShow = isDialogShow;
    }

    public boolean isDialogShow() {
        return isDialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        isDialogShow = dialogShow;
    }

}
