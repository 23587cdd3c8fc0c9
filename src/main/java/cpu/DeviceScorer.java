/*
 * Rates GPU and CPU on a scale whose baseline is 65. scoreGpu gives 55 to a name starting with a
 * listed prefix, else 65; scoreCpu takes per-core maximum frequencies from CpuInfoReader, rebuilds
 * the shared CpuFrequencies labels, and maps the fastest core's GHz onto bands built with
 * MathUtils.scaledRatio.
 */
package cpu;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class DeviceScorer implements PerformanceScorer {
    public static final Companion Companion = new Companion();
    public static final String[] LOW_END_GPUS = {"PowerVR Rogue GE"};
    
    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public double scoreGpu(String gpuName) {
        for (String prefix : LOW_END_GPUS) {
            if (gpuName != null && gpuName.startsWith(prefix)) {
                return 55.0d;
            }
        }
        return 65.0d;
    }

    @Override
    public double scoreCpu(String str) {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        ArrayList readMaxFrequencies = CpuInfoReader.INSTANCE.readMaxFrequencies();
        // Sorted in descending order, so the fastest core comes first.
        CollectionsKt.sort(readMaxFrequencies);
        CollectionsKt.reverse(readMaxFrequencies);
        CpuFrequencies.INSTANCE.getLabels().clear();
        int size = readMaxFrequencies.size();
        for (int i = 0; i < size; i++) {
            // Labels are cleared first so repeated calls don't pile up; 2400000 kHz becomes 2400
            // by integer division, then 2.4 and the label 2.4GHz.
            CpuFrequencies.INSTANCE.getLabels().add(((((Number) readMaxFrequencies.get(i)).longValue() / 1000) / 1000.0f) + "GHz");
        }
        // Four or fewer cores, or no readable frequency, return 65 whatever the clock.
        if (availableProcessors <= 4 || readMaxFrequencies.isEmpty()) {
            return 65.0d;
        }
        double maxGhz = ((Number) readMaxFrequencies.get(0)).longValue() / 1000 / 1000.0f;
        double score = 65.0d;
        if (maxGhz < 2.2d) {
            score = 65.0d;
        } else if (maxGhz <= 2.4d) {
            // At 2.3 GHz this is 70 minus 0.1 times 5 over 0.2, about 67.5; at 3.4 GHz the last
            // band gives about 91.
            score = 70.0d - MathUtils.scaledRatio(maxGhz, 2.4d, 5.0d, 0.2d);
        } else if (maxGhz <= 2.8d) {
            score = 75.0d - MathUtils.scaledRatio(maxGhz, 2.8d, 5.0d, 0.4d);
        } else if (maxGhz < 3.2d) {
            score = 85.0d - MathUtils.scaledRatio(maxGhz, 3.2d, 10.0d, 0.4d);
        } else {
            score = 90.0d + ((maxGhz - 3.2d) / 0.2d);
        }
        return score;
    }
}
