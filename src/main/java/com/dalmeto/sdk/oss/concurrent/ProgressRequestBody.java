package com.dalmeto.sdk.oss.concurrent;

import com.beltador.oss.io.BigFileRequestBody;

import java.io.File;

import okhttp3.MediaType;

/**
 * The file content of one batch upload, reporting the bytes written (progress, total).
 */
public class ProgressRequestBody extends BigFileRequestBody {

    public ProgressRequestBody(File file, MediaType contentType, ProgressListener listener) {
        super(file, contentType, listener);
    }
}
