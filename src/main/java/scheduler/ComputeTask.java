/*
 * Holds four values fixed at construction so that a later no-argument invoke call can pass them to
 * a static compute method and return its result.
 */
package scheduler;

import app.func.NoArgFunction;
import core.Callback;

public final class ComputeTask implements NoArgFunction {
    public final LicenseException source;
    public final long offset;
    public final Callback callback;
    public final long timeout;

    public ComputeTask(LicenseException licenseException, long offset, Callback callback, long timeout) {
        this.source = licenseException;
        this.offset = offset;
        this.callback = callback;
        this.timeout = timeout;
    }

    @Override
    public final Object invoke() {
        // Each invoke call reruns compute with the same stored values; no result is cached between
        // calls.
        return LicenseException$Tasks.compute(this.source, this.offset, this.callback, this.timeout);
    }
}
