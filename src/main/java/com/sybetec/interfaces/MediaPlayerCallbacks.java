/*
 * Empty interface that declares no methods, so it adds only a type that classes can implement.
 */
package com.sybetec.interfaces;

public interface MediaPlayerCallbacks {
}
