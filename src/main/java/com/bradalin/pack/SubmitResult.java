/*
 * Result object posted on the Bus, for instance by RetryCallback after a successful report, and
 * serialized as JSON by toString. empty() builds a success with ret 0, code 0 and the default info
 * text. of() builds a failure with ret 1 and the given code and message, but no info.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResult {
    public static final int RET_OK = 0;
    public static final int RET_FAIL = 1;

    private static final String DEFAULT_INFO = "submit success.";

    private int ret = 0;
    private int submitCode;
    private String submitInfo;
    private String submitMsg;

    public static SubmitResult of(int submitCode, String submitMsg){
        return new SubmitResult(submitCode,submitMsg);
    }

    public static SubmitResult empty(){
        return new SubmitResult();
    }

    public int getSubmitCode() {
        return submitCode;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public String getSubmitMsg() {
        return submitMsg;
    }

    @Override
    public String toString() {
        try{
            JSONObject json = new JSONObject();
            json.put("ret",ret);
            json.put("submitInfo",submitInfo);
            json.put("submitCode",submitCode);
            // org.json's put removes a key when the value is null. So empty() yields only ret,
            // submitInfo and submitCode, and of() omits submitInfo.
            json.put("submitMsg",submitMsg);
            return json.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return super.toString();
    }

    public int getRet() {
        return ret;
    }

    private SubmitResult() {
        submitInfo = DEFAULT_INFO;
    }
    private SubmitResult(int submitCode, String submitMsg){
        this.ret = RET_FAIL;
        this.submitCode = submitCode;
        this.submitMsg = submitMsg;
    }
}
