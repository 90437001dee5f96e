/*
 * Groups integer codes for analytics targets, with 0 taken by ALL and the others numbered upward
 * from 1.
 */
package com.beltador.gamelib.constant;

import com.beltador.gamelib.annotation.Since;

/**
 * description: Analyse constant
 **/
public @interface AnalyseType {
    int ALL = 0;
    int APPSFLYER = 1;
    int FACEBOOK = 2;
    int FIREBASER = 3;
    int REYUN = 4;
    @Since("1.9.8")
    int DOUYIN = 5;
}
