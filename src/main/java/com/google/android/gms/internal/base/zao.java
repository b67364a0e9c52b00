/*
 * Registers a broadcast receiver, passing a flags argument only when zan.zaa() reports true.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import unnamed.CompatBase;

public final class zao extends CompatBase {
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.zaa()) {
            // Inside this branch the ternary gives 2 unless zan.zaa() changes between calls, and
            // Context defines 2 as RECEIVER_EXPORTED. The returned Intent is the matching sticky
            // broadcast, or null.
            return context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
