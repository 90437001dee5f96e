/*
 * Contract for a map from request parameter names to the event field names that supply their
 * values.
 */
package com.dalmeto.sdk.advert.core.convertor;

import java.util.Map;

public interface KeyConversionRule {

    Map<String, String> getRule();
}
