/*
 * Holds the outcome of an exit request as ret (SUCCESS 0 or FAILURE 1), an info text, a code and a
 * message. The object comes from a success factory, a failure factory, or a field-by-field copy of
 * an OExitEv or SdkExitEvent. toString renders the four fields as JSON.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.core.open.event.OExitEv;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitResult {
    private static final String DEFAULT_INFO = "init success.";
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private int ret;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    private ExitResult() {
        this.ret = SUCCESS;
        this.exitInfo = DEFAULT_INFO;
    }

    /**
     * A success result carries the "init success." info text, exitCode 0 and a null exitMsg.
     */
    public static ExitResult defaultResult() {
        return new ExitResult();
    }

    /**
     * 生成一个退出失败的结果
     * @param exitCode 错误码
     * @param exitMsg 错误信息
     * @return 处理失败的结果
     */
    public static ExitResult failureWith(int exitCode, String exitMsg) {
        return new ExitResult(exitCode, exitMsg);
    }

    /**
     * 转换用户Event到公共类
     * @param exitEvent 用户event
     */
    public ExitResult(OExitEv exitEvent) {
        this.ret = exitEvent.getRet();
        this.exitInfo = exitEvent.getExitInfo();
        this.exitCode = exitEvent.getExitCode();
        this.exitMsg = exitEvent.getExitMsg();
    }

    public ExitResult(SdkExitEvent sdkExitEvent) {
        this.ret = sdkExitEvent.getRet();
        this.exitInfo = sdkExitEvent.getExitInfo();
        this.exitCode = sdkExitEvent.getExitCode();
        this.exitMsg = sdkExitEvent.getExitMsg();
    }
    // 获取退出信息
    public String getExitInfo() {
        return this.exitInfo;
    }

    // 获取退出结果状态
    public int getExitCode() {
        return this.exitCode;
    }

    // 获取退出结果说明
    public String getExitMsg() {
        return this.exitMsg;
    }

    // 获取退出结果码：0-成功；1-失败；
    public int getRet() {
        return this.ret;
    }

    /**
     * A failure leaves exitInfo null, and org.json drops keys whose value is null, so toString
     * omits exitInfo.
     */
    private ExitResult(int exitCode, String exitMsg) {
        this.ret = FAILURE;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", this.ret);
            jsonObject.put("exitInfo", this.exitInfo);
            jsonObject.put("exitCode", this.exitCode);
            jsonObject.put("exitMsg", this.exitMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }

}
