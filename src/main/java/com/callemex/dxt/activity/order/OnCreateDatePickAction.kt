/*
 * When invoked, builds and shows a time picker dialog; the chosen time goes to
 * OnCreateTimePickerListener, which writes it back into the activity.
 */
package com.callemex.dxt.activity.order

import com.blankj.utilcode.util.TimeUtils

import org.jaaksi.pickerview.picker.MixedTimePicker

class OnCreateDatePickAction(val activity: CommitOrderDaoDianAndPeiSongActivity) : () -> Unit {
    override fun invoke() {

        val pickerDialog = MixedTimePicker.Builder(
                activity, 3, OnCreateTimePickerListener(this))
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setSelectedDate(TimeUtils.getNowDate().time)
                .setRangDate(TimeUtils.getNowDate().time, TimeUtils.getNowDate().time + 1000 * 60 * 60 * 24 * 7)
                .create()

        pickerDialog.pickerDialog.setCanceledOnTouchOutside(true)
        pickerDialog.topBar.titleView.text = "请选择时间"
        pickerDialog.pickerDialog.show()
    }
}
