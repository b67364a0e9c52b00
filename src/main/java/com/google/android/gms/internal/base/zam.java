/*
 * LruCache2 subclass whose only behaviour is passing 10 to the parent constructor.
 */
package com.google.android.gms.internal.base;

import unnamed.LruCache2;

public final class zam extends LruCache2 {
    public zam() {
        super(10);
    }
}
