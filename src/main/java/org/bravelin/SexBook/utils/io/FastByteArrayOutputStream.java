/*
 * Growable in-memory OutputStream. Every write first calls verifyBufferSize to ensure capacity,
 * then appends at size. getInputStream hands buf and size to a FastByteArrayInputStream, which
 * copies them, so later writes or a reset do not affect a stream that was already returned.
 */
package org.bravelin.SexBook.utils.io;

import android.support.annotation.NonNull;

import java.io.InputStream;
import java.io.OutputStream;

final public class FastByteArrayOutputStream extends OutputStream {
    /**
     * Default capacity of 5120 bytes.
     */
    private static final int DEFAULT_INITIAL_SIZE = 5 * 1024;
    private byte buf[] = null;
    private int size = 0;

    public FastByteArrayOutputStream(int initialSizeBytes) {
        size = 0;
        buf = new byte[initialSizeBytes];
    }

    public FastByteArrayOutputStream() {
        this(DEFAULT_INITIAL_SIZE);
    }

    private void verifyBufferSize(int sz) {
        if (sz > buf.length) {
            byte[] old = buf;
            // Grows to the larger of the needed size and double the old size: with capacity 5120,
            // size 5000 and a 200-byte write, 5200 is needed and max(5200, 10240) gives 10240.
            buf = new byte[Math.max(sz, 2 * buf.length)];
            System.arraycopy(old, 0, buf, 0, old.length);
        }
    }

    public int getSize() {
        return size;
    }

    public byte[] getByteArray() {
        // Copies the whole backing array, so its length is the capacity; only the first getSize
        // bytes hold written data.
        byte[] dst = new byte[buf.length];
        System.arraycopy(buf, 0, dst, 0, buf.length);
        return dst;
    }

    public void write(@NonNull byte[] b) {
        verifyBufferSize(size + b.length);
        System.arraycopy(b, 0, buf, size, b.length);
        size += b.length;
    }

    public void write(@NonNull byte[] b, int off, int len) {
        verifyBufferSize(size + len);
        System.arraycopy(b, off, buf, size, len);
        size += len;
    }

    public void write(int b) {
        verifyBufferSize(size + 1);
        buf[size++] = (byte) b;
    }

    public void reset() {
        // Keeps the allocated buffer, so later writes overwrite the old bytes from index 0.
        size = 0;
    }

    public InputStream getInputStream() {
        return new FastByteArrayInputStream(buf, size);
    }
}
