package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

/**
 * 防沉迷（实名认证）服务
 */
public interface IAntiAddictionService {

    /**
     * 查询实名信息
     */
    void getRealNameInfo(String nid, String token, String platform, ICallback<BaseResult<YouthMsgResult>> callback);

    /**
     * 提交实名信息
     *
     * @param id   身份证号
     * @param name 姓名
     */
    void addRealNameInfo(String nid, String token, String id, String name, String platform, ICallback<BaseResult<YouthMsgResult>> callback);
}
