/*
 * Registers a ContentObserver that forwards each change notification's selfChange flag to the
 * given callback. The new Handler binds to the calling thread's Looper, so this must be called on
 * a thread that has one. The observer is returned so it can be unregistered later.
 */
package com.zendatec.ui.market;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GalleryViewModelKt {
    private static final String TAG = "MainActivityVM";

    static final ContentObserver registerObserver(ContentResolver contentResolver, Uri uri,final Function1<? super Boolean, Unit> observer ) {
        ContentObserver contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                observer.invoke(selfChange);
            }
        };

        // Passing true also reports changes to URIs below the given one.
        contentResolver.registerContentObserver(uri, true, contentObserver);
        return contentObserver;
    }
}
