/*
 * Groups integer codes for the landscape, portrait and channel-portrait layout modes.
 */
package com.beltador.pcsdktp.onekey;

public @interface Constant {

    int LANDSCAPE = 1;

    int PORTRAIT = 2;

    int CHANNEL_PORTRAIT = 3;
}
