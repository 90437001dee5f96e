/*
 * Callback that returns a JSON object of importance properties when asked.
 */
package com.dalmeto.sdk.advert.api;

import org.json.JSONObject;

public interface ImportanceProperties {
    JSONObject get();
}
