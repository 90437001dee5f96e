package com.talrarex.router.filter;

/**
 * One step of a route's chain in RouterGen: process runs this step's work and passes the call on
 * to source, the next step (the handler itself is the last one).
 */
public abstract class RouterFilter {

    protected RouterFilter source;

    public RouterFilter source(RouterFilter source) {
        this.source = source;
        return this;
    }

    public abstract void process(String router, String params);
}
