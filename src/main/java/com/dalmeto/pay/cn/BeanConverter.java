/*
 * Maps pay beans field by field between the gamelib types and the newer pay.cn and bffpay types,
 * in both directions. convertToOld returns null for null input, so callers holding an unset entity
 * get null back. convert reads its argument directly and so expects a non-null one. ChargeEntity
 * conversion recurses into its PayData and OrderInfo through the matching overloads. Money is the
 * only field whose type changes: it is a String in the newer PayData and a float in the gamelib
 * one, so a round trip goes through parsing and two-decimal formatting.
 */
package com.dalmeto.pay.cn;

import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;

import java.util.Locale;

public class BeanConverter {
    /**
     * 转换为旧bean
     */
    public static ChargeEntity convertToOld(com.dalmeto.pay.cn.bean.ChargeEntity param) {
        if (param == null) {
            return null;
        }
        ChargeEntity result = new ChargeEntity();
        // Overload resolution picks the PayData and OrderInfo variants below, and each returns
        // null for a null part, so an entity with a missing part still converts.
        result.setPaydata(convertToOld(param.getPaydata()));
        result.setOrderInfo(convertToOld(param.getOrderInfo()));
        result.setChargeType(param.getChargeType());
        result.setPlatform(param.getPlatform());
        result.setChannelParams(param.getChannelParams());
        return result;
    }

    /**
     * 转换为旧bean
     */
    public static PayData convertToOld(com.dalmeto.pay.cn.bean.PayData param) {
        if (param == null) {
            return null;
        }
        PayData result = new PayData();
        result.setOpenId(param.getOpenId());
        result.setRoleId(param.getRoleId());
        result.setZoneId(param.getZoneId());
        // Float.parseFloat throws on a null or non-numeric money string; for example "12.50"
        // becomes 12.5f.
        result.setMoney(Float.parseFloat(param.getMoney()));
        result.setProductId(param.getProductId());
        result.setProductName(param.getProductName());
        result.setProductDesc(param.getProductDesc());
        result.setServerId(param.getServerId());
        result.setRoleName(param.getRoleName());
        result.setChannelProductId(param.getChannelProductId());
        result.setCurrency(param.getCurrency());
        result.setExtDetail(param.getExtDetail());
        result.setAge(param.getAge());
        result.setUseUI(param.isUseUI());
        result.setPayMethod(param.getPayMethod());
        return result;
    }

    /**
     * 转换为旧bean
     */
    public static OrderInfo convertToOld(com.dalmeto.bffpay.api.bean.OrderInfo param) {
        if (param == null) {
            return null;
        }
        OrderInfo result = new OrderInfo();
        result.setOrderId(param.getOrderId());
        result.setSign(param.getSign());
        result.setAccntId(param.getAccntId());
        result.setOrderExtra(param.getOrderExtra());
        result.setPayNotifyUrl(param.getPayNotifyUrl());
        result.setChannelOrderId(param.getChannelOrderId());
        return result;
    }

    /**
     * 转换为新bean
     */
    public static com.dalmeto.pay.cn.bean.ChargeEntity convert(ChargeEntity param) {
        com.dalmeto.pay.cn.bean.ChargeEntity result = new com.dalmeto.pay.cn.bean.ChargeEntity();
        // These calls dereference the parts, so paydata and orderInfo must both be set.
        result.setPaydata(convert(param.getPaydata()));
        result.setOrderInfo(convert(param.getOrderInfo()));
        result.setChargeType(param.getChargeType());
        result.setPlatform(param.getPlatform());
        result.setChannelParams(param.getChannelParams());
        return result;
    }

    /**
     * 转换为新bean
     */
    public static com.dalmeto.pay.cn.bean.PayData convert(PayData param) {
        com.dalmeto.pay.cn.bean.PayData result = new com.dalmeto.pay.cn.bean.PayData();
        result.setOpenId(param.getOpenId());
        result.setRoleId(param.getRoleId());
        result.setZoneId(param.getZoneId());
        // Locale.CHINA keeps '.' as the decimal separator, so the string parses back with
        // Float.parseFloat; for example 12.5f becomes "12.50" and 9.999f rounds to "10.00".
        result.setMoney(String.format(Locale.CHINA, "%.2f", param.getMoney()));
        result.setProductId(param.getProductId());
        result.setProductName(param.getProductName());
        result.setProductDesc(param.getProductDesc());
        result.setServerId(param.getServerId());
        result.setRoleName(param.getRoleName());
        result.setChannelProductId(param.getChannelProductId());
        result.setCurrency(param.getCurrency());
        result.setExtDetail(param.getExtDetail());
        result.setAge(param.getAge());
        result.setUseUI(param.isUseUI());
        result.setPayMethod(param.getPayMethod());
        return result;
    }

    /**
     * 转换为新bean
     */
    public static com.dalmeto.bffpay.api.bean.OrderInfo convert(OrderInfo param) {
        com.dalmeto.bffpay.api.bean.OrderInfo result = new com.dalmeto.bffpay.api.bean.OrderInfo();
        result.setOrderId(param.getOrderId());
        result.setSign(param.getSign());
        result.setAccntId(param.getAccntId());
        result.setOrderExtra(param.getOrderExtra());
        result.setPayNotifyUrl(param.getPayNotifyUrl());
        result.setChannelOrderId(param.getChannelOrderId());
        return result;
    }
}
