// Stand-in for Easemob chat (com.hyphenate.chat.EMMessageBody); the SDK is not available here.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
