// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.component.AudioPlayer); the SDK is not available here.
// No voice message is ever played here, so there is nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
