// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.config.GeneralConfig); the SDK is not available here.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
