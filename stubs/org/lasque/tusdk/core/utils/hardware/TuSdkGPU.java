// Stands in for the TuSDK renderer (not served): the GPU's largest texture side.
package org.lasque.tusdk.core.utils.hardware;

public final class TuSdkGPU {
    private static final GpuType GPU = new GpuType(4096);

    private TuSdkGPU() {
    }

    public static GpuType getGpuType() {
        return GPU;
    }

    public static final class GpuType {
        private final int size;

        GpuType(int size) {
            this.size = size;
        }

        /** The largest image side the GPU renders. */
        public int getSize() {
            return size;
        }
    }
}
