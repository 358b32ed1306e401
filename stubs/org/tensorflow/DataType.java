// Stand-in for TensorFlow for Android: org.tensorflow.DataType (the types the app's graph uses).
package org.tensorflow;

import org.tensorflow.types.UInt8;

import java.util.HashMap;
import java.util.Map;

/**
 * Lacks the library's FLOAT, DOUBLE, INT64 and BOOL types.
 */
public enum DataType {
    INT32(3, 4),
    UINT8(4, 1),
    STRING(7, -1);

    public static final Map<Class<?>, DataType> typeCodes = new HashMap<>();

    static {
        typeCodes.put(Integer.class, INT32);
        typeCodes.put(UInt8.class, UINT8);
        typeCodes.put(String.class, STRING);
    }

    public final int value;
    public final int byteSize;

    DataType(int value, int byteSize) {
        this.value = value;
        this.byteSize = byteSize;
    }
}
