/*
 * Callback contract with one no-argument method; the implementer decides what running it does.
 */
package com.sybetec.interfaces;

public interface LoadMoreData {
    void loadMoreData();
}
