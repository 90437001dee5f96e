/*
 * Holds the TapTap access-token fields that fastjson serializes, under the annotated key names,
 * into the token string passed onward.
 */
package com.dalmeto.sdk.login.taptap.impl;

import com.alibaba.fastjson.annotation.JSONField;

public class ConvertAccessToken {
    @JSONField(name = "kid")
    public String kid;

    @JSONField(name = "macAlgorithm")
    public String macAlgorithm;
    @JSONField(name = "macKey")
    public String macKey;

    @JSONField(name = "tokenType")
    public String tokenType;

}
