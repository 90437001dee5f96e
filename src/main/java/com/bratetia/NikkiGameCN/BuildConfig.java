package com.bratetia.NikkiGameCN;

public final class BuildConfig {
}
