/*
 * Holds one mutable playing flag; the no-argument constructor leaves it false, the Java default
 * for booleans.
 */
package com.sybetec.entities;

public class PlayEnity {
    private boolean isPlaying;

    public PlayEnity(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public PlayEnity() {
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
