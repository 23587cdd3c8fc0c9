// Stand-in for androidx.media3.transformer.ExportResult (Media3 is not served here).
package androidx.media3.transformer;

public final class ExportResult {
    /** Bytes written to the output file. */
    public final long fileSizeBytes;

    public ExportResult(long fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }
}
