// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.base.BaseFragment); the SDK is not available here.
// A platform fragment: the app adds it through Activity.getFragmentManager().
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
