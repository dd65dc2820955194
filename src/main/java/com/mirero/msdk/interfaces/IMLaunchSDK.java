package com.mirero.msdk.interfaces;

/**
 * 闪屏接口类。
 */
public interface IMLaunchSDK {
    /***
     * 闪屏结束
     */
    public void onSplashFinish();

    /**
     * 背景颜色
     */
    public int getBackgroundColor();

    /**
     * 渠道接入后是否能关闭当前引导界面
     */
    public boolean isFinishCurrentActivity();
}
