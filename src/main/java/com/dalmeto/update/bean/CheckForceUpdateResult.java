package com.dalmeto.update.bean;

/**
 * Answer of the latest-version check (/app/v1/get-latest): updateType 0 = no update needed,
 * 1 = open the market at extra.url, 2 = download from extra.url in the browser, 3 = exit only.
 * updateContent is the HTML shown in the dialog.
 */
public class CheckForceUpdateResult {
    private int updateType;
    private String updateContent;
    private Extra extra;

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
