package com.geetest.captcha;

import java.util.Map;

/**
 * Stand-in for the Geetest GT4 captcha config (com.geetest.captcha, not served by Maven Central):
 * holds what the project sets.
 */
public class GTCaptcha4Config {
    final Map<String, Object> params;
    final String language;

    GTCaptcha4Config(Builder b) {
        params = b.params;
        language = b.language;
    }

    public static class Builder {
        private Map<String, Object> params;
        private String language;

        public Builder setParams(Map<String, Object> params) { this.params = params; return this; }
        public Builder setApiServers(String[] servers) { return this; }
        public Builder setStaticServers(String[] servers) { return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public GTCaptcha4Config build() { return new GTCaptcha4Config(this); }
    }
}
