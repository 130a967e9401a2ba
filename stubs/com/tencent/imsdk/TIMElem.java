// Stand-in for Tencent IM (com.tencent.imsdk.TIMElem); the SDK is not available here.
package com.tencent.imsdk;

public class TIMElem {
}
