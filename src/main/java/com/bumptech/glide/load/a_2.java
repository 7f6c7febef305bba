/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type and
 * returns the first answer that is not the "unknown" value (-1 or UNKNOWN). The two stream methods
 * wrap a stream without mark support in a RecyclableBufferedInputStream backed by the array pool.
 * They mark it once and reset it after every parser, so each parser starts reading from the same
 * position. The ByteBuffer method hands the same buffer object to each parser in turn.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 {
    /**
     * Returns -1 for a null stream, an empty parser list, or when every parser answers -1;
     * otherwise returns the first other value.
     */
    public static int a(List<ImageHeaderParser> list, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        } else {
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            // Each parser may read up to 5 MB before the stream is reset
            is.mark(5242880);
            int i = 0;

            for(int size = list.size(); i < size; ++i) {
                ImageHeaderParser imageHeaderParser = list.get(i);

                int orientation;
                try {
                    orientation = imageHeaderParser.getOrientation(is, byteArrayPool);
                } finally {
                    // Reset runs in finally, so the next parser starts at the mark even if this
                    // one read far ahead; an exception from a parser still propagates and ends the
                    // search.
                    is.reset();
                }

                if (orientation != -1) {
                    return orientation;
                }
            }

            return -1;
        }
    }

    /**
     * Same search as the orientation method, but calls getType and treats UNKNOWN as "no answer";
     * getType is not given the array pool.
     */
    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> list, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            // Each parser may read up to 5 MB before the stream is reset
            is.mark(5242880);
            int i = 0;

            for(int size = list.size(); i < size; ++i) {
                ImageHeaderParser imageHeaderParser = list.get(i);

                ImageHeaderParser.ImageType imageType;
                try {
                    imageType = imageHeaderParser.getType(is);
                } finally {
                    is.reset();
                }

                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Does no mark or reset, so this method relies on the parsers for the buffer's position.
     */
    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int i = 0;

            for(int size = list.size(); i < size; ++i) {
                ImageHeaderParser.ImageType imageType = list.get(i).getType(byteBuffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
