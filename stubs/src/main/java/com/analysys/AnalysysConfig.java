// Stand-in for the Analysys (易观方舟) Android SDK (com.analysys); Maven Central serves no cn.com.analysys artifact.
// Keeps the settings it is given; nothing reads them back but the stand-in agent.
package com.analysys;

public class AnalysysConfig {
    String appKey;
    String channel;

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setChannel(String channel) { this.channel = channel; }

    public void setAutoProfile(boolean b) { }

    public void setAutoInstallation(boolean b) { }

    public void setEncryptType(EncryptEnum e) { }

    public void setAllowTimeCheck(boolean b) { }

    public void setMaxDiffTimeInterval(long l) { }

    public void setAutoHeatMap(boolean b) { }

    public void setAutoTrackPageView(boolean b) { }

    public void setAutoTrackFragmentPageView(boolean b) { }

    public void setAutoTrackClick(boolean b) { }

    public void setAutoPageViewDuration(boolean b) { }

    public void setAutoTrackDeviceId(boolean b) { }
}
