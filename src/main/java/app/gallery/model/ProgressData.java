/*
 * Tracks how many of a fixed total have been processed, plus cancel and finish flags that callers
 * set; the count and flags start at 0 and false.
 */
package app.gallery.model;

public final class ProgressData {
    public int processedCount;
    /**
     * Fixed at construction; the only field without a setter.
     */
    public final int totalCount;
    public boolean cancelled;
    public boolean finished;

    public ProgressData(int totalCount) {
        this.totalCount = totalCount;
    }

    public final int getProcessedCount() {
        return this.processedCount;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProgressData )) {
            return false;
        } else {
            ProgressData other2 = (ProgressData)other;
            // Only totalCount decides equality, and hashCode and toString likewise use it alone,
            // so two trackers with the same total but different progress or flags are equal.
            return this.totalCount == other2.totalCount;
        }
    }

    public final void setProcessedCount(int count) {
        this.processedCount = count;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int hashCode() {
        return Integer.hashCode(this.totalCount);
    }

    public String toString() {
        int total = this.totalCount;
        return "ProgressData(totalCount=" + total + ")";
    }
}
