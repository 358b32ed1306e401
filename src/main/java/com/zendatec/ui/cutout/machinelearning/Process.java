/*
 * Runs a TensorFlow graph as an image segmenter. initialize loads the graph from tf.pb in the app
 * cache directory into a TensorFlowInferenceInterface, and isInitialized reports whether that load
 * succeeded. segment packs a bitmap's RGB bytes into a 1×h×w×3 UInt8 tensor and feeds it to the
 * ImageTensor node. It then fetches SemanticPredictions and turns the int label map into a mask
 * bitmap. segment changes the interface's shared runner and its feed and fetch lists directly,
 * then replaces the runner in a finally block, so two overlapping calls on one instance would
 * share one runner and its lists.
 */
package com.zendatec.ui.cutout.machinelearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Objects;

import org.tensorflow.Output;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

import org.tensorflow.DataType;
import org.tensorflow.Operation;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.contrib.android.RunStats;
import org.tensorflow.types.UInt8;

public class Process implements handle {
    public static final int INPUT_SIZE = 513;
    private static final String INPUT_NAME = "ImageTensor";
    private static final String OUTPUT_NAME = "SemanticPredictions";
    /**
     * Volatile, so an interface set by initialize on one thread is seen by segment on another. It
     * stays null until initialize succeeds, and segment returns null while it is.
     */
    private volatile TensorFlowInferenceInterface sTFInterface = null;

    @Override
    public Bitmap segment(Bitmap input) {
        if (sTFInterface == null) {
            return null;
        }
        if (input == null) {
            return null;
        }

        int w = input.getWidth();
        int h = input.getHeight();
        int[] mPixels = new int[w * h];
        byte[] mPixels_byte = new byte[w * h * 3] ;
        // Receives the fetched labels, one int per pixel in row-major order.
        int[] OutputArray = new int[w * h];
        input.getPixels(mPixels, 0, w, 0, 0, w,h);
        // Each ARGB int becomes three bytes in R, G, B order, and alpha is dropped. For example,
        // 0xFF102030 gives 0x10, 0x20, 0x30 at positions i*3 to i*3+2.
        for (int i = 0; i < mPixels.length; ++i) {
            final int val = mPixels[i];
            mPixels_byte[i * 3 + 0] = (byte) ((val >> 16) & 0xFF);
            mPixels_byte[i * 3 + 1] = (byte) ((val >> 8) & 0xFF);
            mPixels_byte[i * 3 + 2] = (byte) (val & 0xFF);
        }

        TensorFlowInferenceInterface tfInterface = sTFInterface;
        // Batch 1, then height, width and 3 channels, which matches the row-major layout of
        // mPixels_byte.
        long[] DimArray = {1, input.getHeight(), input.getWidth(), 3};
        Objects.requireNonNull(tfInterface);

        ByteBuffer byteBuffer1= ByteBuffer.wrap(mPixels_byte);

        // Build a UInt8 tensor of shape DimArray from the pixel bytes.
        DataType dataType = DataType.typeCodes.get(UInt8.class);
        if (dataType == null) {
            throw new IllegalArgumentException(UInt8.class.getName()
                    + " objects cannot be used as elements in a TensorFlow Tensor");
        }
        int size;
        if (dataType != DataType.STRING) {
            int elementSize = dataType.byteSize;
            if (elementSize < 0) {
                throw new IllegalArgumentException("STRING tensors do not have a fixed element size");
            }
            if (byteBuffer1.remaining() % elementSize != 0) {
                throw new IllegalArgumentException(String.format("ByteBuffer with %d bytes is not compatible with a %s Tensor (%d bytes/element)",
                        byteBuffer1.remaining(), dataType.toString(), elementSize));
            }
            size = byteBuffer1.remaining() / elementSize;
        } else {
            size = byteBuffer1.remaining();
        }
        // For a 513×513 input the product is 1·513·513·3 = 789,507. That equals the byte count
        // w*h*3, so the size check below passes whenever DimArray and the buffer come from the
        // same bitmap.
        int numElements = 1;
        for (int i = 0; i < DimArray.length; i++) {
            numElements *= (int) DimArray[i];
        }
        if (dataType != DataType.STRING) {
            if (size != numElements) {
                throw new IllegalArgumentException(String.format("buffer with %d elements is not compatible with a Tensor with shape %s",
                        size, Arrays.toString(DimArray)));
            }
            int elementSize = dataType.byteSize;
            if (elementSize < 0) {
                throw new IllegalArgumentException("STRING tensors do not have a fixed element size");
            }
            // size becomes the byte count passed to Tensor.allocate.
            size = elementSize * numElements;
        }
        Tensor inputTensor = new Tensor<>(dataType);
        long[] shape = inputTensor.shapeCopy = Arrays.copyOf(DimArray, DimArray.length);
        // Allocates the native tensor, then copies the pixel bytes into its buffer in native byte
        // order.
        Tensor.buffer(inputTensor.nativeHandle = Tensor.allocate(inputTensor.dtype.value, shape, size)).order(ByteOrder.nativeOrder()).put(byteBuffer1);

        // Registers the tensor as a feed. The runner gets the ImageTensor operation's output and
        // the tensor, and the interface records the name and tensor so closeFeeds can release
        // them.
        TensorFlowInferenceInterface.TensorId inputId = TensorFlowInferenceInterface.TensorId.parse(INPUT_NAME);
        Session.Runner session = tfInterface.runner;
        Operation inputOperation = session.operationByName(inputId.name);
        session.inputs.add(new Output(inputOperation, inputId.outputIndex));
        session.inputTensors.add(inputTensor);
        tfInterface.feedNames.add(INPUT_NAME);
        tfInterface.feedTensors.add(inputTensor);

        TensorFlowInferenceInterface runInterface = sTFInterface;
        String[] outputNames = {OUTPUT_NAME};
        // Clears the fetch state left by an earlier call, so this call's output name starts
        // fetchNames at index 0.
        runInterface.closeFetches();
        for (String outputName : outputNames) {
            // The order of fetchNames gives each fetched tensor's index in fetchTensors, and the
            // read-out loop below relies on it.
            runInterface.fetchNames.add(outputName);
            TensorFlowInferenceInterface.TensorId output = TensorFlowInferenceInterface.TensorId.parse(outputName);
            Session.Runner runner = runInterface.runner;
            Operation outputOperation = runner.operationByName(output.name);
            runner.outputs.add(new Output(outputOperation, output.outputIndex));
        }
        try {
            Session.Runner runner = runInterface.runner;
            // Full-trace options make the run return metadata, which is merged into runStats.
            // runStats is created on first use.
            runner.runOptions = RunStats.fullTraceRunOptions;
            Session.Run result = runner.runHelper(true);
            runInterface.fetchTensors = result.outputs;
            if (runInterface.runStats == null) {
                runInterface.runStats = new RunStats();
            }
            RunStats stats = runInterface.runStats;
            byte[] runMetadata = result.metadata;
            synchronized (stats) {
                RunStats.add(stats.nativeHandle, runMetadata);
            }
        } catch (RuntimeException e) {
            Log.e("TensorFlowInferenceInterface",
                    "Failed to run TensorFlow inference with inputs:[" + TextUtils.join(", ", runInterface.feedNames)
                    + "], outputs:[" + TextUtils.join(", ", runInterface.fetchNames) + "]");
            throw e;
        } finally {
            // Runs on success and on failure. A new Session.Runner replaces the used one, so the next
            // call does not reuse this call's runner.
            runInterface.closeFeeds();
            Session tfSession = runInterface.sess;
            runInterface.runner = tfSession.new Runner();
        }

        TensorFlowInferenceInterface tfInterface1 = sTFInterface;
        Objects.requireNonNull(tfInterface1);
        // out wraps OutputArray, which holds w*h ints. put throws BufferOverflowException if the
        // fetched tensor carries more values than that.
        IntBuffer out = IntBuffer.wrap(OutputArray);
        int count = 0;
        // count tracks the position in fetchTensors. It advances only past names that are not OUTPUT_NAME.
        for ( String outputName : tfInterface1.fetchNames) {
            if (outputName.equals(OUTPUT_NAME)) {
                Tensor tensor = tfInterface1.fetchTensors.get(count);
                // Sanity checks.
                if (tensor.dtype != DataType.INT32) {
                    throw new IllegalArgumentException(String.format( "cannot use %s with Tensor of type %s",out.getClass().getName(), tensor.dtype));
                }

                // Views the tensor's native buffer as ints in native byte order and copies them
                // into OutputArray through out.
                ByteBuffer byteBuffer = Tensor.buffer(tensor.nativeHandle).order(ByteOrder.nativeOrder());
                IntBuffer fb = byteBuffer.asIntBuffer();
                out.put( fb);

                //ARGB的含义指的是A-透明度,R-红色,G-绿色,B-蓝色。
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Label 0 becomes a fully transparent pixel and any other label becomes opaque
                // red. For example, with labels {0, 15}, a 0 pixel stays clear and a 15 pixel
                // becomes 0xFFFF0000.
                for (int ih = 0; ih < h; ih++) {
                    for (int iw = 0; iw < w; iw++) {
                        bitmap.setPixel(iw, ih,( OutputArray[ih * w + iw]==0) ?0:0XFFFF0000);
                    }
                }
                return  bitmap;
            }
             count++;
        }
        // Reached only when OUTPUT_NAME is not among fetchNames.
        throw new RuntimeException("Node '" + OUTPUT_NAME + "' was not provided to run(), so it cannot be read");
    }

    @Override
    public int getInputSize() {
        // segment reads width and height from the bitmap itself and does not resize it to this
        // value.
        return INPUT_SIZE;
    }

    @Override
    public boolean initialize(Context context) {
        // The graph must already be in the cache directory; HandleFile.CopytoCacheDirector copies
        // assets there under their own names.
        String p = context.getCacheDir().getAbsolutePath() + "/tf.pb";
        File file = new File(p);

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
        }
        // A missing file leaves any earlier interface in place and returns false.
        if (is == null) {
            return false;
        }

        sTFInterface = new TensorFlowInferenceInterface(is);

        if (sTFInterface == null) {
            return false;
        }

        try {
            // Closed only after the interface constructor has read the stream; close failures are
            // ignored.
            is.close();
        } catch (IOException e) {
        }
        return true;
    }

    @Override
    public boolean isInitialized() {
        return (sTFInterface!=null);
    }
}
