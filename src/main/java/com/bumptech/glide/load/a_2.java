/*
 * Asks an ordered list of image header parsers for an image's orientation or type and keeps the
 * first real answer. Each public entry point takes one kind of source: an InputStream, a
 * rewindable file descriptor, or a ByteBuffer. It wraps the per-parser read in a callback that
 * returns the source to its start after each attempt, and d or h then loop over the parsers with
 * that callback. An orientation of -1 and ImageType.UNKNOWN both mean no answer. They are also
 * returned for a null stream or buffer, and when no parser succeeds.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

    /**
     * Returns the first orientation other than -1. A stream without mark support is first wrapped
     * in a buffered stream that takes its buffers from the pool, so it can be reset.
     */
    public static int b(List<ImageHeaderParser> parsers, InputStream stream, final ArrayPool pool) throws IOException {
        if (stream == null) {
            return -1;
        }
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }

        // Every parser reads from the marked start of the stream
        stream.mark(5242880);
        // Copied into a final local because the reassigned parameter cannot be captured by the
        // anonymous class.
        final InputStream markedStream = stream;
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, pool);
                } finally {
                    // Reset runs even when the parser throws, so the next parser again starts from
                    // the mark.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Orientation lookup over a file descriptor. Unlike the stream path, each parser attempt
     * builds its own buffered stream instead of sharing one mark.
     */
    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    // Each parser gets a new buffered stream over the descriptor; rewinder.rewindAndGet() is
                    // called before opening it and again after each attempt.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return parser.getOrientation(stream, pool);
                } finally {
                    if (stream != null) {
                        // Hands the stream's buffer back to the pool before the next parser builds
                        // a fresh stream.
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * ByteBuffer variant of the orientation lookup. A null buffer yields -1 without calling any
     * parser.
     */
    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool pool) throws IOException {
        return buffer == null ? -1 : d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, pool);
                } finally {
                    // Rewinding puts the position back at 0, so bytes consumed by one parser do
                    // not shift where the next one starts.
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Stops at the first parser that answers other than -1. For example, if three parsers would
     * give -1, 6 and 3, the result is 6 and the third is never called. An empty list gives -1, and
     * an exception from any parser propagates and ends the search.
     */
    public static int d(List<ImageHeaderParser> parsers, g_2 extractor) throws IOException {
        int size = parsers.size();

        for (int i = 0; i < size; ++i) {
            int orientation = extractor.a((ImageHeaderParser) parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Uses the same marking scheme as b but asks each parser for the image type; getType on a
     * stream takes no pool.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream stream, final ArrayPool pool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }

        // Every parser reads from the marked start of the stream
        stream.mark(5242880);
        final InputStream markedStream = stream;
        return h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Type lookup over a file descriptor, building and releasing one buffered stream per parser as
     * in a.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return parser.getType(stream);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null buffer returns UNKNOWN at once; otherwise the buffer is rewound after each parser, as
     * in c.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN : h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(buffer);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN. It returns UNKNOWN for an empty list or when
     * every parser gives up.
     */
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> parsers, h_2 extractor) throws IOException {
        int size = parsers.size();

        for (int i = 0; i < size; ++i) {
            ImageHeaderParser.ImageType type = extractor.a((ImageHeaderParser) parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Per-parser orientation callback run by d. Each implementation is responsible for restoring
     * its source between calls.
     */
    public interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Per-parser type callback run by h, under the same rule about restoring the source.
     */
    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
