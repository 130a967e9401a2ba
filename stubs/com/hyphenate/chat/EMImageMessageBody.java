// Stand-in for Easemob chat (com.hyphenate.chat.EMImageMessageBody); the SDK is not available here.
// Offline: nothing is uploaded, so the thumbnail URL is the local file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getPath();
    }

    public String getThumbnailUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
