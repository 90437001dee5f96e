/*
 * Android annotation-checked constant sets: integer pay-method ids and string charge types for QR
 * payments.
 */
package com.dalmeto.pay.cn.bean;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

public class PayConstant {

    /**
     * With IntDef, lint can flag an int given where PayMethod is expected if it is not one of
     * these ten values.
     */
    @IntDef({PayMethod.DEFAULT,PayMethod.PAY_UI, PayMethod.WX_PROXY, PayMethod.WX_OFFICIAL, PayMethod.WX_QRCODE,PayMethod.ALIPAY_NORMAL,
            PayMethod.ALIPAY_HUABEI,PayMethod.ALIPAY_QRCODE,PayMethod.MYCARD,PayMethod.GASH})
    public @interface PayMethod {
        int DEFAULT = 0;
        int PAY_UI = 1;
        int WX_PROXY = 2;
        int WX_OFFICIAL = 3;
        int WX_QRCODE = 4;
        int ALIPAY_NORMAL = 5;
        int ALIPAY_HUABEI = 6;
        int ALIPAY_QRCODE = 7;
        int MYCARD = 8;
        int GASH = 9;
    }

    /**
     * The values are strings, so compare them with equals, not ==.
     */
    @StringDef({QrChargeType.WX, QrChargeType.ALI})
    public @interface QrChargeType {
        String WX = "100";
        String ALI = "98";
    }

}
