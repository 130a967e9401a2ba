/*
 * Receives the date chosen in the dialog opened by OnCreateDatePickAction, formats it as
 * year-month-day hour:minute in the default locale, and shows the text in the activity's
 * tv_user_daodian_time view.
 */
package com.callemex.dxt.activity.order

import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.callemex.dxt.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jaaksi.pickerview.picker.MixedTimePicker

class OnCreateTimePickerListener(private val action: OnCreateDatePickAction) : MixedTimePicker.OnTimeSelectListener {
    override fun onTimeSelect(picker: MixedTimePicker?, date: Date?) {
        val tvDaodianTime = action.activity.findViewById<TextView>(R.id.tv_user_daodian_time)
        val string = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        tvDaodianTime.text = string
    }
}
