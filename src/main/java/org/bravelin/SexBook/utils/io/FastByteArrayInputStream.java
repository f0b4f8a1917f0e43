/*
 * InputStream that reads the first count bytes of its own copy of a byte array. read and skip move
 * pos forward and clamp it at count, so available always gives the bytes left to read.
 */
package org.bravelin.SexBook.utils.io;

import android.support.annotation.NonNull;

import java.io.InputStream;

final public class FastByteArrayInputStream extends InputStream {

    /**
     * Our byte buffer
     */
    private final byte buf[];

    /**
     * Number of bytes that we can read from the buffer
     */
    private final int count;

    /**
     * Number of bytes that have been read from the buffer
     */
    private int pos;

    public FastByteArrayInputStream(byte buf[], int count) {
        pos = 0;
        checkArgument(count >= 0);
        this.buf = new byte[buf.length];
        // Copying the array means later changes by the caller to its array do not change what this
        // stream returns.
        System.arraycopy(buf, 0, this.buf, 0, buf.length);
        this.count = count;
    }

    public int available() {
        return count - pos;
    }

    public int read() {
        // The mask turns a signed byte into 0 to 255, so byte -1 reads as 255 and is not mistaken
        // for the end-of-stream value -1.
        return pos < count ? buf[pos++] & 0xff : -1;
    }

    public int read(@NonNull byte b[], int off, int len) {
        if (pos >= count) {
            return -1;
        }
        // Clamps the request to what remains; with pos 8, count 10 and len 5, only 2 bytes are
        // copied.
        if (pos + len > count) {
            len = count - pos;
        }
        System.arraycopy(buf, pos, b, off, len);
        pos += len;
        return len;
    }

    public long skip(long n) {
        if (pos + n > count) {
            n = count - pos;
        }
        // A negative n leaves pos unchanged and reports 0 bytes skipped.
        if (n < 0)
            return 0;
        pos = (int) (pos + n);
        return n;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
