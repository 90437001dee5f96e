/*
 * Registered service that builds, from a Context, the IAdvertAction that AdvertAction.init
 * installs.
 */
package com.dalmeto.sdk.advert.api.factory;

import android.content.Context;

import com.dalmeto.sdk.advert.api.IAdvertAction;
import com.dalmeto.sdk.core.service.XService;

public interface IAdvertActionFactory extends XService {
    IAdvertAction create(Context context);
}
