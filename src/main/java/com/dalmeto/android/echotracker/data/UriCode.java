/*
 * Integer codes the provider's UriMatcher returns for the events and monitor paths.
 */
package com.dalmeto.android.echotracker.data;

public interface UriCode {
    int EVENTS = 1;

    int MONITOR = 2;
}
