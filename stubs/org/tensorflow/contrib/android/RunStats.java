// Stand-in for TensorFlow for Android: org.tensorflow.contrib.android.RunStats (the stand-in's runs carry no
// step statistics, so there is nothing to add up).
package org.tensorflow.contrib.android;

public class RunStats implements AutoCloseable {
    public static byte[] fullTraceRunOptions = new byte[] {0x08, 0x03};

    public long nativeHandle;

    public static void add(long handle, byte[] runMetadata) {
    }

    @Override
    public void close() {
    }
}
