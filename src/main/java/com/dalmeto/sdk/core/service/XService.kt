package com.dalmeto.sdk.core.service

/**
 * Marks a service interface looked up through XServiceManager.
 */
interface XService
