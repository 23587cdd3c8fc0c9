// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (Media3 is not served here): hands on to
// ExoPlayer 2's.
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSource;

public final class DefaultMediaSourceFactory {
    public final com.google.android.exoplayer2.source.DefaultMediaSourceFactory exoFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.exoFactory = new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(dataSourceFactory.exoFactory());
    }
}
