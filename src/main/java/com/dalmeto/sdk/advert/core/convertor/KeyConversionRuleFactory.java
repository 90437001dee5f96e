/*
 * Picks the conversion rule by numeric event type. ACTIVE gives the activation rule, LOGIN the
 * login rule, and any other type null, so callers must check for null.
 */
package com.dalmeto.sdk.advert.core.convertor;

import com.dalmeto.sdk.advert.api.model.EventType;

public class KeyConversionRuleFactory {

    public static KeyConversionRule create(int eventType) {
        if (eventType == EventType.ACTIVE.getType()) {
            return new ActiveKeyConversionRule();
        } else if (eventType == EventType.LOGIN.getType()){
            return new LoginKeyConversionRule();
        } else {
            return null;
        }
    }
}
