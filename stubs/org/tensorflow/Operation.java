// Stand-in for TensorFlow for Android: org.tensorflow.Operation, a node of the graph.
package org.tensorflow;

public final class Operation {
    private final String name;

    Operation(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
