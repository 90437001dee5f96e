/*
 * No-op IAdvertAction, used when no factory supplies a real one: events, flush and property
 * registration are ignored, properties never report stable, and only the Config is kept.
 */
package com.dalmeto.sdk.advert.api.demotion;

import com.dalmeto.sdk.advert.api.IAdvertAction;
import com.dalmeto.sdk.advert.api.ImportanceProperties;
import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.api.model.EventType;

import org.json.JSONObject;

public class DefaultAdvertAction implements IAdvertAction {

    private Config mConfig;

    @Override
    public void setImportancePropertiesStable() {

    }

    @Override
    public boolean isImportancePropertiesStable() {
        return false;
    }

    @Override
    public void registerImportanceProperties(ImportanceProperties importanceProperties) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void logEvent(EventType eventType, JSONObject eventData) {
    }

    @Override
    public void updateEvent(EventType eventType, JSONObject eventData) {

    }

    @Override
    public Config getConfig() {
        // Built lazily with no setters called, so values come from the stored config or the
        // builder defaults and nothing new is saved; after setConfig(null) the next call builds a
        // new one.
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }

        return mConfig;
    }

    @Override
    public void setConfig(Config config) {
        mConfig = config;
    }
}
