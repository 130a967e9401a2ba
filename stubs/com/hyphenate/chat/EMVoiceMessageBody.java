// Stand-in for Easemob chat (com.hyphenate.chat.EMVoiceMessageBody); the SDK is not available here.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getPath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** Seconds. */
    public long getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + localUrl + "," + length;
    }
}
