/*
 * Holds the play queue and the current song as static state, shared by every caller, behind a
 * lazily created single instance whose methods append a batch or insert one song after the current
 * one. The playback service reads and clears these same static fields directly.
 */
package com.sybetec.manager;

import com.sybetec.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

public class MusicController {
    /**
     * Static and not synchronized, so every reader and writer works on this one list.
     */
    public static List<SongsData> mPlayList = new ArrayList<>();
    public static SongsData playingSongDetail;
    private static volatile MusicController Instance;

    public static MusicController getInstance() {

        // The volatile field is read once into a local and checked again under the class lock, so
        // racing threads still create exactly one instance.
        MusicController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MusicController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MusicController();
                }
            }
        }
        return localInstance;
    }

    public void addSongsToPlaylist(List<SongsData> listSongsData) {
        if (listSongsData != null
                && listSongsData.size() > 0) {
            mPlayList.addAll(listSongsData);
        }
    }

    public void addSongToNextINPlaylist(SongsData songsData) {
        if (songsData == null) {
            return;
        }
        // Lookup relies on SongsData equality; e.g. queue [A, B] playing B inserts at index 2,
        // while no current song, or one no longer queued, inserts at index 0.
        int index = mPlayList.indexOf(playingSongDetail);
        if (index != -1) {
            mPlayList.add(index + 1, songsData);
        } else {
            mPlayList.add(0, songsData);
        }
    }
}
