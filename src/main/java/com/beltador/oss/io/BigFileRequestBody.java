/*
 * Streams a file into an OkHttp request body, moving up to 64 KiB per read and flushing after each
 * read, so progress counts bytes already passed on. contentLength reports the file's current size,
 * and writeTo uses that same value as the total it reports against.
 */
package com.beltador.oss.io;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The content of a large file, written in chunks; the listener hears the bytes written so far
 * after each chunk.
 */
public class BigFileRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long written, long total);
    }

    /**
     * This is an upper bound per read, so a read may return fewer bytes.
     */
    private static final int CHUNK = 64 * 1024;

    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    public BigFileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        // The file is opened anew on each writeTo call and closed afterwards, so each write starts
        // from the file's beginning.
        try (Source source = Okio.source(file)) {
            long read;
            // Reads straight into the sink's buffer; -1 marks the end of the file. With full
            // reads, a 150 KiB file reports 64, 128 and then 150 KiB out of 150.
            while ((read = source.read(sink.getBuffer(), CHUNK)) != -1) {
                sink.flush();
                written += read;
                // A null listener is allowed and only skips the reporting.
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        }
    }
}
