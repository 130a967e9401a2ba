// Stand-in for Umeng share platforms (com.umeng.socialize.bean.SHARE_MEDIA); the SDK is not available here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
