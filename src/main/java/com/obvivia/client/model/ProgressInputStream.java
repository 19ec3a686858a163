/*
 * Wraps an input stream to report a running byte count to a TransferListener after each successful
 * read, and to close the stream and throw InterruptedIOException once a shared cancel flag turns
 * true. The single-byte read and, through FilterInputStream, the array read both route to the
 * three-argument read, so counting and the cancel check happen in one place.
 */
package com.obvivia.client.model;

import com.obvivia.client.listener.TransferListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressInputStream extends FilterInputStream {
    /**
     * Seeded from the constructor so a count can continue: starting at 100 of 500, a 50-byte read
     * reports 150.
     */
    private int bytesRead = 0;
    private int totalBytes = 0;
    private TransferListener listener;
    private String objectKey;
    private AtomicBoolean cancelFlag = null;

    public ProgressInputStream(String objectKey, InputStream inputStream, TransferListener listener, int bytesRead, int totalBytes) {
        super(inputStream);
        this.objectKey = objectKey;
        this.listener = listener;
        this.totalBytes = totalBytes;
        this.bytesRead = bytesRead;
    }

    public void setCancelFlag(AtomicBoolean cancelFlag){
        this.cancelFlag = cancelFlag;
    }

    @Override
    public int read() throws IOException {
        byte[] singleByte = new byte[1];
        int toReturn = read(singleByte, 0, 1);
        if (toReturn != -1){
            // Masking turns the signed byte into 0 to 255, so a 0xFF byte returns 255 rather than
            // -1, which would read as end of stream.
            toReturn = singleByte[0] & 0xFF;
        }
        return toReturn;
    }

    @Override
    public int read (byte buffer[]) throws IOException {
        return super.read(buffer);
    }

    @Override
    public int read(byte [] buffer, int byteOffset, int byteCount) throws IOException {
        if (cancelFlag != null) {
            if (cancelFlag.get()) {
                super.close();
                throw new InterruptedIOException();
            }
        }
        int readByteCount = super.read(buffer,byteOffset,byteCount);
        //check if we have reached the end of the data.
        if (readByteCount != -1) {
            bytesRead += readByteCount;
            listener.onProgress(objectKey,bytesRead,totalBytes);
        }
        return readByteCount;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (cancelFlag != null) {
            if (cancelFlag.get()) {
                super.close();
                throw new InterruptedIOException();
            }
        }
        return super.skip(byteCount);
    }
}
