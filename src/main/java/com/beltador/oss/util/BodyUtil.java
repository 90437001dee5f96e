package com.beltador.oss.util;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The text of a retrofit response: its error body when it failed, else its body.
 */
public class BodyUtil {

    public static String read(Response response) throws IOException {
        if (!response.isSuccessful()) {
            ResponseBody errorBody = response.errorBody();
            return errorBody == null ? "" : errorBody.string();
        }
        return String.valueOf(response.body());
    }
}
