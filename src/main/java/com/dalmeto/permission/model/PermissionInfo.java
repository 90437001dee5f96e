package com.dalmeto.permission.model;

/**
 * The state of one permission: granted, ask (it may still be asked for) and requested (the SDK
 * asked for it before).
 */
public class PermissionInfo {
    private boolean granted;
    private boolean ask;
    private boolean requested;

    public PermissionInfo(boolean granted, boolean ask) {
        this.granted = granted;
        this.ask = ask;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isAsk() {
        return ask;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }
}
