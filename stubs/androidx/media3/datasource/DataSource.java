// Stand-in for androidx.media3.datasource.DataSource (Media3 is not served here).
package androidx.media3.datasource;

public interface DataSource {
    interface Factory {
        com.google.android.exoplayer2.upstream.DataSource.Factory exoFactory();
    }
}
