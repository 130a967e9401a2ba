// Stand-in for FlycoDialog/FlycoAnimation (com.flyco): a dialog button was tapped.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
