package com.dalmeto.sdk.appconfig.api.model;

/**
 * The answer of a facade (app config / operations) call; Data is the payload's type.
 */
public class FacadeResult<Data> {
    private Data data;

    public Data getData() {
        return data;
    }
}
