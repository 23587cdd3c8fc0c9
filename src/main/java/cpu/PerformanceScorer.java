/*
 * Declares CPU and GPU scores as doubles; DeviceScorer implements both.
 */
package cpu;

public interface PerformanceScorer {
    double scoreCpu(String str);
    double scoreGpu(String gpuName);
}
