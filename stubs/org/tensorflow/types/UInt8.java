// Stand-in for TensorFlow for Android: org.tensorflow.types.UInt8, the element class of uint8 tensors.
package org.tensorflow.types;

public class UInt8 {
    private UInt8() {
    }
}
