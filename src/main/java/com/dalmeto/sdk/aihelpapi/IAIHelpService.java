/*
 * Service contract with an init check, an init call and the customer-service entry.
 */
package com.dalmeto.sdk.aihelpapi;

import com.dalmeto.sdk.core.service.XService;

public interface IAIHelpService extends XService {

    boolean isInit();

    void customerServiceInit();

    void customerService();
}
