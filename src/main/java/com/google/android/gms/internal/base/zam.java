/*
 * LruCache subclass whose only behaviour is passing 10 to the parent constructor.
 */
package com.google.android.gms.internal.base;

import android.util.LruCache;

public final class zam extends LruCache<Object, Object> {
    public zam() {
        super(10);
    }
}
