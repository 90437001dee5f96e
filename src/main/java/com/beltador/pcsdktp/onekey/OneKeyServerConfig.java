/*
 * Holds one-key login page settings that JSON parsing fills through the public fields and the
 * protocols setter. Any value the JSON leaves out keeps its built-in default. Colors are stored as
 * hex digits without '#', and the accessor methods turn them into color ints.
 */
package com.beltador.pcsdktp.onekey;

import android.graphics.Color;

import com.beltador.pcsdktp.BeltadorSDK;

import java.util.List;

public class OneKeyServerConfig {

    private static final String DEFAULT_PRIVACY_COLOR      = "2D2D2D";

    public String               userProtocolUrl            = "https://www.sdk-vendor.example/contract.html";
    public String               privacyPolicyUrl           = "https://www.sdk-vendor.example/privacy.html";
    public String               childPrivacyPolicyUrl      = "https://www.sdk-vendor-global.example/childrenPrivacy_hw.html";

    public String               privacyBeforeText          = "勾选即代表您同意";

    public String               privacyColor               = DEFAULT_PRIVACY_COLOR;

    private static final String DEFAULT_PRIVACY_LINK_COLOR = "ED5B59";

    public String               privacyLinkColor           = DEFAULT_PRIVACY_LINK_COLOR;

    public int                  privacyTextSize            = 12;

    public int                  phoneNumberTextSize        = 16;

    private static final String DEFAULT_NUMBER_COLOR       = "2D2D2D";

    public String               phoneNumberTextColor       = DEFAULT_NUMBER_COLOR;

    /**
     * Prefixes '#' and parses the result. On any failure, such as a null value that becomes
     * "#null", it parses the default hex instead, so a bad color from JSON falls back rather than
     * throwing.
     */
    public static int parseColor(String color, String defaultcolor) {
        try {
            return Color.parseColor("#" + color);
        } catch (Exception e) {
            return Color.parseColor("#" + defaultcolor);
        }
    }
    public int privacyColor() {
        return parseColor(privacyColor, DEFAULT_PRIVACY_COLOR);
    }

    public int privacyLinkColor() {
        return parseColor(privacyLinkColor, DEFAULT_PRIVACY_LINK_COLOR);
    }

    public int phoneNumberTextColor() {
        return parseColor(phoneNumberTextColor, DEFAULT_NUMBER_COLOR);
    }

    private List<Protocol> protocols;

    /**
     * A null list means the JSON supplied none, so the call defers to the SDK-wide protocol list.
     * An empty list from the JSON is returned as is and is not replaced.
     */
    public List<Protocol> getProtocols() {
        if (protocols == null) {
            return BeltadorSDK.getProtocols();
        } else {
            return protocols;
        }
    }

    public void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }
}
