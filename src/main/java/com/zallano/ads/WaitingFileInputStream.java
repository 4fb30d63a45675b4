package com.zallano.ads;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reads a file that may still be growing, blocking until the needed bytes fall within the
 * available count.
 */
public final class WaitingFileInputStream extends InputStream {
    private boolean closed;
    private FileInputStream file;
    private Object lock;
    private long position;
    private long totalLength;
    private long available;

    public WaitingFileInputStream(File file, Object lock, long totalLength) throws FileNotFoundException {
        this.file = new FileInputStream(file);
        this.lock = lock;
        this.totalLength = totalLength;
    }

    // Called by the writer with the count of bytes written so far; wakes the waiting readers.
    public final void setAvailable(long available) {
        synchronized (this.lock) {
            this.available = available;
            this.lock.notifyAll();
        }
    }

    // Blocks until enough bytes have been written to the file, unless it is already complete.
    private void waitForData(int count) throws IOException {
        if (this.available < this.totalLength) {
            // Waits until position + count ≤ available or the file is complete. For example,
            // position 100 and count 50 with 120 of 200 available blocks.
            while (this.position + count > this.available && this.available < this.totalLength) {
                try {
                    synchronized (this.lock) {
                        if (this.position + count > this.available && this.available < this.totalLength && !this.closed) this.lock.wait();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
                // close() wakes every waiter so that it fails here instead of waiting forever.
                if (this.closed) {
                    throw new IOException("Already closed");
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        if (!this.closed) {
            this.closed = true;
            this.file.close();
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }

    @Override
    public final int read() throws IOException {
        waitForData(1);
        int read = this.file.read();
        if (read != -1) {
            this.position++;
        }
        return read;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Waits for the full requested length, even though the underlying read may return fewer
        // bytes.
        waitForData(length);
        int read = this.file.read(buffer, offset, length);
        if (read != -1) {
            this.position += read;
        }
        return read;
    }
}
