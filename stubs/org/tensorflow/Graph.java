// Stand-in for TensorFlow for Android: org.tensorflow.Graph. The graph file it imports is this stand-in's own
// plain format: one node per line, "input <name>" or "output <name>"; lines starting with # are comments.
package org.tensorflow;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Graph {
    final Set<String> inputs = new LinkedHashSet<>();
    final Set<String> outputs = new LinkedHashSet<>();

    public void importGraphDef(byte[] graphDef) {
        for (String line : new String(graphDef, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            if (parts.length == 2 && parts[0].equals("input")) {
                inputs.add(parts[1]);
            } else if (parts.length == 2 && parts[0].equals("output")) {
                outputs.add(parts[1]);
            } else {
                throw new IllegalArgumentException("Invalid GraphDef: " + line);
            }
        }
        if (inputs.isEmpty() || outputs.isEmpty()) {
            throw new IllegalArgumentException("Invalid GraphDef: it needs an input and an output node");
        }
    }

    public Operation operation(String name) {
        return inputs.contains(name) || outputs.contains(name) ? new Operation(name) : null;
    }
}
