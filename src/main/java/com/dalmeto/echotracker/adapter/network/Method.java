/*
 * HTTP methods an adapter request can use.
 */
package com.dalmeto.echotracker.adapter.network;

public enum Method {
    GET,
    POST
}
