// Stand-in for TensorFlow for Android: org.tensorflow.Tensor. Its "native" memory is a Java buffer kept
// under a handle until the tensor is closed.
package org.tensorflow;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class Tensor<T> implements AutoCloseable {
    private static final Map<Long, ByteBuffer> buffers = new HashMap<>();
    private static long lastHandle;

    public long nativeHandle;
    public DataType dtype;
    public long[] shapeCopy;

    public Tensor(DataType dtype) {
        this.dtype = dtype;
    }

    public static synchronized long allocate(int dtype, long[] shape, long byteSize) {
        buffers.put(++lastHandle, ByteBuffer.allocate((int) byteSize));
        return lastHandle;
    }

    public static synchronized ByteBuffer buffer(long handle) {
        ByteBuffer buffer = buffers.get(handle);
        if (buffer == null) {
            throw new IllegalStateException("Tensor has been closed");
        }
        return buffer.duplicate();
    }

    @Override
    public void close() {
        synchronized (Tensor.class) {
            buffers.remove(nativeHandle);
        }
        nativeHandle = 0;
    }
}
