// Stand-in for TensorFlow for Android: org.tensorflow.Output, one output of an operation.
package org.tensorflow;

public final class Output {
    final Operation operation;
    final int index;

    public Output(Operation operation, int index) {
        this.operation = operation;
        this.index = index;
    }
}
