/*
 * Holds the result of SDK initialization as ret (SUCCESS 0 or FAILURE 1), a code and a message. It
 * is built by the factories or copied from either of two init event types, and toString renders
 * those three fields as JSON. getDeviceInfoJson is separate from the stored fields: it asks the
 * DeviceIdProvider singleton for two identifiers and packs them as JSON.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.core.open.event.OInitEv;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private int ret = SUCCESS;
    private int initCode;
    private String initMsg;

    /**
     * ret starts at SUCCESS from its field initializer, so success() yields initCode 0 and a null
     * initMsg.
     */
    private InitResult() {
    }

    public static InitResult success() {
        return new InitResult();
    }

    /**
     * 生成一个初始化失败的结果
     * @param initCode 错误码
     * @param initMsg 错误信息
     * @return 处理失败的结果
     */
    public static InitResult failureWith(int initCode, String initMsg) {
        return new InitResult(initCode, initMsg);
    }

    /**
     * 获取一个通过渠道Event转化的公共类
     * @param initEvent 渠道初始化返回的结果
     */
    public InitResult(OInitEv initEvent) {
        this.ret = initEvent.getRet();
        this.initCode = initEvent.getInitCode();
        this.initMsg = initEvent.getInitMsg();
    }
    /**
     * 获取一个通过渠道Event转化的公共类
     * @param initEvent 渠道初始化返回的结果
     */
    public InitResult(InitEvent initEvent) {
        this.ret = initEvent.getRet();
        this.initCode = initEvent.getInitCode();
        this.initMsg = initEvent.getInitMsg();
    }

    // 获取初始化结果状态
    public int getInitCode() {
        return this.initCode;
    }

    // 获取初始化信息
    public String getInitMsg() {
        return this.initMsg;
    }

    // 获取初始化结果码：0-成功；1-失败；
    public int getRet() {
        return this.ret;
    }

    /**
     * Only this constructor forces FAILURE; the event constructors copy whatever ret the event
     * reports.
     */
    private InitResult(int initCode, String initMsg) {
        ret = FAILURE;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", this.ret);
            jsonObject.put("initCode", this.initCode);
            jsonObject.put("initMsg", this.initMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }

    // 获取初始化结果附加信息
    public String getDeviceInfoJson() {
        // The value from getClientId is stored under sdkDeviceId, and the value from getClientIdv
        // under sdkClientId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdkDeviceId", DeviceIdProvider.getInstance().getClientId());
            jsonObject.put("sdkClientId", DeviceIdProvider.getInstance().getClientIdv());
            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This line is reached only when building the JSON throws, so callers can receive plain
        // text instead of JSON.
        return "sdk init success.";
    }
}
