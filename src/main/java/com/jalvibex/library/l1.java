/*
 * Generic sink: add may throw IOException and a() returns a flag.
 */
package com.jalvibex.library;

import java.io.IOException;

public interface l1<T> {
    boolean a();

    void add(T entry) throws IOException;
}
