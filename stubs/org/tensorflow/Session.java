// Stand-in for TensorFlow for Android: org.tensorflow.Session. Running the graph checks the fed and fetched
// node names against it and computes the segmentation labels in Java: from a uint8 image [1, h, w, 3], each
// output is an int32 [1, h, w] label map where a pixel that differs from the image's border colour (the mean
// of the border pixels) is foreground (1) and the rest is background (0).
package org.tensorflow;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public final class Session {
    private static final int TOLERANCE = 48;

    private final Graph graph;

    public Session(Graph graph) {
        this.graph = graph;
    }

    public static final class Run {
        public List<Tensor<?>> outputs;
        public byte[] metadata;
    }

    public final class Runner {
        public ArrayList<Output> inputs = new ArrayList<>();
        public ArrayList<Tensor<?>> inputTensors = new ArrayList<>();
        public ArrayList<Output> outputs = new ArrayList<>();
        public byte[] runOptions;

        public Operation operationByName(String name) {
            Operation operation = graph.operation(name);
            if (operation == null) {
                throw new IllegalArgumentException("No Operation named [" + name + "] in the Graph");
            }
            return operation;
        }

        public Run runHelper(boolean wantMetadata) {
            Tensor<?> image = null;
            for (String input : graph.inputs) {
                Tensor<?> fed = null;
                for (int i = 0; i < inputs.size(); i++) {
                    if (inputs.get(i).operation.name().equals(input)) {
                        fed = inputTensors.get(i);
                    }
                }
                if (fed == null) {
                    throw new IllegalArgumentException("You must feed a value for placeholder tensor '" + input + "'");
                }
                image = fed;
            }
            // Only the tensor fed to the last graph input is checked and used, while the library
            // passes every fed tensor into the graph.
            if (image.dtype != DataType.UINT8 || image.shapeCopy.length != 4 || image.shapeCopy[0] != 1 || image.shapeCopy[3] != 3) {
                throw new IllegalArgumentException("Expected a uint8 image tensor of shape [1, h, w, 3]");
            }
            Run run = new Run();
            run.outputs = new ArrayList<>();
            for (Output output : outputs) {
                if (!graph.outputs.contains(output.operation.name())) {
                    throw new IllegalArgumentException("Node '" + output.operation.name() + "' is not an output of the graph");
                }
                // Each fetch gets the same label map whatever its output index, while the library
                // returns each requested tensor.
                run.outputs.add(labels(image));
            }
            // runOptions is ignored, and metadata is an empty array rather than the serialized run
            // metadata the library returns.
            run.metadata = wantMetadata ? new byte[0] : null;
            return run;
        }
    }

    private static Tensor<Integer> labels(Tensor<?> image) {
        int h = (int) image.shapeCopy[1];
        int w = (int) image.shapeCopy[2];
        ByteBuffer rgb = Tensor.buffer(image.nativeHandle);
        long[] sum = new long[3];
        int border = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || x == 0 || y == h - 1 || x == w - 1) {
                    for (int c = 0; c < 3; c++) {
                        sum[c] += rgb.get((y * w + x) * 3 + c) & 0xFF;
                    }
                    border++;
                }
            }
        }
        Tensor<Integer> out = new Tensor<>(DataType.INT32);
        out.shapeCopy = new long[] {1, h, w};
        out.nativeHandle = Tensor.allocate(DataType.INT32.value, out.shapeCopy, 4L * h * w);
        IntBuffer labels = Tensor.buffer(out.nativeHandle).order(ByteOrder.nativeOrder()).asIntBuffer();
        for (int i = 0; i < h * w; i++) {
            int distance = 0;
            for (int c = 0; c < 3; c++) {
                distance += Math.abs((rgb.get(i * 3 + c) & 0xFF) - (int) (sum[c] / border));
            }
            labels.put(i, distance > TOLERANCE ? 1 : 0);
        }
        return out;
    }
}
