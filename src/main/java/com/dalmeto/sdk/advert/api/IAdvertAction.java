/*
 * Contract for reporting advertising events: it logs and updates typed events that carry JSON
 * data, flushes, holds a Config and registers a source of importance properties.
 */
package com.dalmeto.sdk.advert.api;

import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.api.model.EventType;

import org.json.JSONObject;

public interface IAdvertAction {

    void setImportancePropertiesStable();

    boolean isImportancePropertiesStable();

    void registerImportanceProperties(ImportanceProperties importanceProperties);

    void flush();

    void logEvent(EventType eventType, JSONObject eventData);

    void updateEvent(EventType eventType, JSONObject eventData);

    Config getConfig();

    void setConfig(Config config);
}
