/*
 * Shows a days, hours, minutes and seconds countdown in four TextViews inflated from one of two
 * layouts. The digits live only in the TextView text: reSetTime or setTime writes them, and
 * countDown parses and rewrites them, so one of those must run before start. start runs a Timer
 * that posts to the handler once a second, and the handler runs countDown on the handler's thread.
 * When the day field also borrows, the fields show "00", the listener is told, and the timer
 * stops.
 */
package com.callemex.dxt.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.dxt.R
import java.util.Timer
import java.util.TimerTask

@SuppressLint("HandlerLeak")
class RushBuyCountDownTimerView @JvmOverloads constructor(context: Context, option: Int) : LinearLayout(context) {
    private var hour_decade: Int = 0
    private var day_decade: Int = 0
    private var min_decade: Int = 0
    private var sec_decade: Int = 0
    private val tv_hour_decade: TextView
    private var tv_day_decade: TextView?
    private val tv_min_decade: TextView
    private val tv_sec_decade: TextView
    /**
     * Null while not running, so repeated start calls never schedule a second task.
     */
    private var timer:Timer ?= null
    var timeOverListener:TimeOverListener ?= null
    /**
     * JvmName keeps this from clashing on the JVM with the setter generated for the
     * timeOverListener property.
     */
    @JvmName("bindTimeOverListener") fun setTimeOverListener(listener: TimeOverListener?) { timeOverListener = listener }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view: View? = null
        // Any option other than 0 or 1 leaves view null, and the view!! below then throws.
        when (option) {
            0 -> view = inflater.inflate(R.layout.view_countdowntimer, this)
            1 -> view = inflater.inflate(R.layout.view_countdowntimer2, this)
        }
        tv_hour_decade = view!!.findViewById(R.id.tv_hour_decade)
        tv_day_decade = view.findViewById(R.id.tv_day_decade)
        tv_min_decade = view.findViewById(R.id.tv_min_decade)
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade)
    }

    fun start(){
        if(timer == null) {
            timer = Timer()

            // The task runs on the timer thread, so it only sends a message and leaves the views
            // to the handler. It first fires at once, then every 1000 ms.
            timer!!.schedule(object :TimerTask(){
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            },0,1000)
        }
    }
    fun stop(){
        timer?.cancel()
        timer = null
    }

    fun reSetTime(ms:Long){
        // Example: ms = 90061000 gives 1 day (86400000), leaving 3661000, which is 1 hour, 1
        // minute and 1 second, shown as "01" in each field.
        day_decade = (ms/(1000*60*60*24)).toInt()
        hour_decade = (ms%(1000*60*60*24)/(1000*60*60)).toInt()
        min_decade = (ms%(1000*60*60)/(1000*60)).toInt()
        sec_decade = (ms%(1000*60)/1000).toInt()
        if(hour_decade < 10){
            tv_hour_decade.text = "0$hour_decade"
        }else{
            tv_hour_decade.text = hour_decade.toString()+""
        }

        if(day_decade < 10){
            tv_day_decade!!.text = "0$day_decade"
        }else{
            tv_day_decade!!.text = day_decade.toString()+""
        }
        if(min_decade < 10){
            tv_min_decade.text = "0$min_decade"
        }else{
            tv_min_decade.text = min_decade.toString()+""
        }
        if(sec_decade < 10){
            tv_sec_decade.text = "0$sec_decade"
        }else{
            tv_sec_decade.text = sec_decade.toString()+""
        }
    }

    /**
     * Each value must be in 0..59, hour included. Only the tens digit is kept and shown, unpadded,
     * and the day field is left as it was.
     */
    fun setTime(hour:Int, min:Int, sec:Int){
        if (hour >= 60 || min >= 60 || sec >= 60  ||
                hour < 0 || min < 0 || sec < 0)
            throw RuntimeException("Time format is error,please check out your code")
        hour_decade = hour/10

        min_decade = min/10
        sec_decade = sec/10

        tv_hour_decade.text = hour_decade.toString() +""

        tv_min_decade.text = min_decade.toString()+""

        tv_sec_decade.text = sec_decade.toString()+""
    }

    internal val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            countDown()
        }
    }

    /**
     * Because && short-circuits, a field is decremented only when every smaller field borrowed.
     * From 01:00:00:00 one tick gives 00:23:59:59. The end comes one tick after all fields read
     * 00.
     */
    internal fun countDown() {
        // 秒、分、时、天逐级借位，天数也借位时倒计时结束

        if(isCarry4Decade(tv_sec_decade) && isCarry4Decade(tv_min_decade) && isCarry24(tv_hour_decade)
                && isCarryDay(tv_day_decade!!)) {
            tv_sec_decade.text = "00"
            tv_min_decade.text = "00"
            tv_hour_decade.text = "00"
            tv_day_decade!!.text = "00"
            timeOverListener?.onStop()
            stop()
        }

    }

    /**
     * 减1后 如果小于0则重置为59并返回true
     */
    private fun isCarry4Decade(tv: TextView): Boolean {
        // Text must parse as an integer, or toInt throws.
        val integer = tv.text.toString().toInt() - 1
        if (integer < 0) {
            tv.text = "" + 59
            return true
        }
        if (integer < 10) {
            tv.text = "0" + integer
        } else {
            tv.text = integer.toString() + ""
        }
        return false

    }


    /**
     * 减1后 如果小于0则重置为23并返回true
     */
    private fun isCarry24(tv: TextView): Boolean {
        val integer = tv.text.toString().toInt() - 1
        if (integer < 0) {
            tv.text = "" + 23
            return true
        } else {
            if (integer < 10) {
                tv.text = "0" + integer
            } else {
                tv.text = integer.toString() + ""
            }
            return false
        }

    }

    /**
     * On borrow the negative value is written, but countDown replaces it with "00".
     */
    private fun isCarryDay(tv: TextView): Boolean {
        val integer = tv.text.toString().toInt() - 1
        if (integer < 0) {
            tv.text = "" + integer
            return true
        } else {
            if (integer < 10) {
                tv.text = "0" + integer
            } else {
                tv.text = integer.toString() + ""
            }
            return false
        }

    }

    interface TimeOverListener{
        fun onStop()
    }

}
