// Stand-in for TensorFlow for Android: org.tensorflow.contrib.android.TensorFlowInferenceInterface, with
// the fields and steps that the app drives directly. It loads the graph from a stream (see Graph).
package org.tensorflow.contrib.android;

import org.tensorflow.Graph;
import org.tensorflow.Session;
import org.tensorflow.Tensor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the library's feed, run and fetch methods, so callers fill these fields and drive the
 * runner themselves.
 */
public class TensorFlowInferenceInterface {
    public final Session sess;
    public Session.Runner runner;
    public List<String> feedNames = new ArrayList<>();
    public List<Tensor<?>> feedTensors = new ArrayList<>();
    public List<String> fetchNames = new ArrayList<>();
    public List<Tensor<?>> fetchTensors = new ArrayList<>();
    public RunStats runStats;

    public TensorFlowInferenceInterface(InputStream is) {
        Graph graph = new Graph();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = is.read(chunk)) != -1; ) {
                bytes.write(chunk, 0, n);
            }
            graph.importGraphDef(bytes.toByteArray());
        } catch (IOException | IllegalArgumentException e) {
            throw new RuntimeException("Failed to load model from the input stream", e);
        }
        sess = new Session(graph);
        runner = sess.new Runner();
    }

    public static class TensorId {
        public String name;
        public int outputIndex;

        /** "name" or "name:index". */
        public static TensorId parse(String name) {
            TensorId tid = new TensorId();
            int colon = name.lastIndexOf(':');
            if (colon < 0) {
                tid.outputIndex = 0;
                tid.name = name;
                return tid;
            }
            try {
                tid.outputIndex = Integer.parseInt(name.substring(colon + 1));
                tid.name = name.substring(0, colon);
            } catch (NumberFormatException e) {
                tid.outputIndex = 0;
                tid.name = name;
            }
            return tid;
        }
    }

    public void closeFeeds() {
        for (Tensor<?> t : feedTensors) {
            t.close();
        }
        feedTensors.clear();
        feedNames.clear();
    }

    public void closeFetches() {
        for (Tensor<?> t : fetchTensors) {
            t.close();
        }
        fetchTensors.clear();
        fetchNames.clear();
    }
}
