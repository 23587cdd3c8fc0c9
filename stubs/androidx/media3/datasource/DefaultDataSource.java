// Stand-in for androidx.media3.datasource.DefaultDataSource (Media3 is not served here): hands on to ExoPlayer 2's.
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        private final com.google.android.exoplayer2.upstream.DefaultDataSource.Factory exoFactory;

        public Factory(Context context) {
            this.exoFactory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(context);
        }

        /**
         * Media3's factory creates data sources; this stub only hands out an ExoPlayer 2 factory.
         */
        @Override
        public com.google.android.exoplayer2.upstream.DataSource.Factory exoFactory() {
            return exoFactory;
        }
    }
}
