package com.talrarex.xpu;

public final class R {
}
