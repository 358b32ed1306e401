package com.zendatec

import android.system.Os
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileDescriptor

/**
 * Robolectric leaves Os.dup undone (null), which ExifInterface(FileDescriptor) needs for a photo's
 * descriptor; here dup hands back the same descriptor. Use with @Config(shadows = [OsDup::class]).
 */
@Implements(Os::class)
class OsDup {
    companion object {
        @JvmStatic
        @Implementation
        fun dup(fd: FileDescriptor): FileDescriptor = fd
    }
}
