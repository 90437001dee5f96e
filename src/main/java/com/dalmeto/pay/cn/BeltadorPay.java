/*
 * Adapts the gamelib AbsPay plugin to BeltadorSDK: constructing it runs the SDK's init, and each
 * override converts the gamelib bean with BeanConverter where the SDK needs the newer type, then
 * delegates. getChargeType passes the gamelib PayData straight through, and createOrderFailed
 * turns the numeric code into a string.
 */
package com.dalmeto.pay.cn;

import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;

/**
 * pay实现组件
 *
 */
@SuppressWarnings("deprecation")
public class BeltadorPay extends AbsPay {

    public BeltadorPay() {
        BeltadorSDK.initFromPaperSDK();
    }

    @Override
    public void pay(ChargeEntity data) {
        com.dalmeto.pay.cn.bean.ChargeEntity chargeEntity = BeanConverter.convert(data);
        BeltadorSDK.pay(chargeEntity);
    }

    @Override
    public String getChargeType(PayData data) {
        return BeltadorSDK.getChargeType(data);
    }

    @Override
    public void createOrderFailed(int code, String msg) {
        BeltadorSDK.payFailed(String.valueOf(code), msg);
    }

    @Override
    public void payUI(PayData data) {
        com.dalmeto.pay.cn.bean.PayData payData = BeanConverter.convert(data);
        BeltadorSDK.payUI(payData);
    }
}
