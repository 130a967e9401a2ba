/*
 * Builds small TextViews for FlexboxLayout rows, each reporting clicks through one of two callback
 * interfaces, rewrites HTML so images fill the width, and formats the current hour and date
 * strings. jsTime combines the hour and date helpers to find the next even-hour boundary, or
 * midnight after 22:00. Because this is a singleton object, its mutable fields are shared by every
 * caller for the life of the process.
 */
package com.callemex.dxt.utli

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.view.CustomShapTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Random

object TestData {
    /**
     * Starts empty and is one shared list for all callers.
     */
    var todayData = ArrayList<CateBean.DataBean>()
    /**
     * Stays null until a caller assigns it.
     */
    var goodsData: List<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    var colors = arrayListOf( 0xFFF5F5, 0xF3F9FD, 0xFFF8F1, 0xFFF7FE, 0xFFFBE8, 0xF4FBF3)
    var color2 = arrayListOf("#FFF5F5", "#f3f9fd", "#fff8f1", "#fff7fe", "#fffbe8", "#f4fbf3")


    /**
     * Callback for tags from createNewFlexItemTextView1; it receives the text without the added
     * spaces.
     */
    interface FlexLintener {
        fun flexOnClick(txt: String)
    }

    /**
     * Callback for category tiles; it receives the original unsplit name and the category id.
     */
    interface FlexLintener2 {
        fun flexOnClick(name: String, id: String)
    }


    fun createNewFlexItemTextView1(context: Context, book: String, lintener: TestData.FlexLintener): TextView {
        val flexItemTextView = TextView(context)
        flexItemTextView.gravity = Gravity.CENTER
        // The spaces widen the tag, but the click listener still passes the plain book string.
        flexItemTextView.text = "     $book     "
        flexItemTextView.textSize = 14f
        flexItemTextView.setTextColor(Color.parseColor("#565656"))
        flexItemTextView.setBackgroundResource(R.drawable.search_text)
        flexItemTextView.setOnClickListener {
            lintener.flexOnClick(book)
        }
        // Padding and margins here are raw pixels, not dp.
        ViewCompat.setPaddingRelative(flexItemTextView, 10, 10, 10, 10)
        val layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(15, 10, 15, 10)
        flexItemTextView.layoutParams = layoutParams
        return flexItemTextView
    }

    /**
     * Builds a 70dp square category tile whose label may be split over two lines.
     */
    fun createNewFlexItemTextView2(context: Context, book: Cate2Bean.DataBean.ListBean, lintener: TestData.FlexLintener2): TextView {
        var name = book.name
        // Names of four or five characters are broken after the second character, so ABCD becomes
        // AB, newline, CD and ABCDE becomes AB, newline, CDE; other lengths stay on one line.
        if (name.length == 4 || name.length == 5) {
            name = name.substring(0, 2) + "\n" +name.substring(2)
        }
        val flexItemTextView = CustomShapTextView(context, null)
        flexItemTextView.gravity = Gravity.CENTER
        flexItemTextView.text = name
        flexItemTextView.textSize = 14f
        val random = Random()
        flexItemTextView.setTextColor(Color.parseColor("#636363"))
        // nextInt(5) yields an index from 0 to 4 into color2.
        flexItemTextView.setmPaintSelectColor(Color.parseColor(color2[random.nextInt(5)]))
        flexItemTextView.setOnClickListener {
            lintener.flexOnClick(book.name, book.category_id)
        }
        ViewCompat.setPaddingRelative(flexItemTextView, 10, 10, 10, 10)
        val layoutParams = FlexboxLayout.LayoutParams(
                StringUtils.dip2px(70f, context),
                StringUtils.dip2px(70f, context))
        layoutParams.setMargins(5, 5,5, 5)
        flexItemTextView.layoutParams = layoutParams
        return flexItemTextView
    }


    fun createNewGuiGe(context: Context, book: String, lintener: FlexLintener): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_guige_txt,null)
        return view
    }


    /**
     * 修改传进来的内容中image的宽高，解析失败时原样返回
     */
    fun getNewContent(htmltext: String): String {

        // Jsoup.parse wraps input in a full document, so the result includes html, head and body
        // tags; any exception returns the input unchanged.
        return try {
            val doc = org.jsoup.Jsoup.parse(htmltext)
            val elements = doc.getElementsByTag("img")
            for (element in elements) {
                element.attr("width", "100%").attr("height", "auto")
            }
            doc.toString()
        } catch (e: Exception) {
            htmltext
        }
    }


    fun getCurrenthours(): String {//可根据需要自行截取数据显示
        val date = Date()
        // Uses the default locale and time zone; HH gives a 24-hour value from 00 to 23.
        val format = SimpleDateFormat("HH")
        return format.format(date)
    }

    fun getCurrentToday(): String {//可根据需要自行截取数据显示
        val date = Date()
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    fun getCurrentToday2(): String {//可根据需要自行截取数据显示
        val currentTime = Date()
        val calendar = GregorianCalendar()
        calendar.time = currentTime
        // Adding one day turns the result into tomorrow's date.
        calendar.add(Calendar.DATE, 1) //把日期往后增加一天.整数往后推,负数往前移动
        val date = calendar.time //这个时间就是日期往后推一天的结果
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    fun jsTime():Long{
        var hour = getCurrenthours().toInt()
        var today = getCurrentToday()
        var endDate = ""
        // Before 22:00 the target is the next even hour, so 13 gives 14, 14 gives 16 and 21 gives
        // 22; from 22:00 the target is midnight of the next day.
        if(hour<22){//取下一个偶数整点
            if(hour%2==1){
                hour++
            }else{
                hour+=2
            }
            // The hour is not zero-padded, so at 7 the string ends in 8:00:00.
            endDate = today+" "+hour+":00:00"
        }else{//22点之后取第二天0点
            endDate = getCurrentToday2()+" 00:00:00"
        }
        val endTime = DateUtils.dataOne2(endDate)
        // If dataOne2 returns null, !! throws NullPointerException; otherwise the value is
        // multiplied by 1000.
        return endTime!!*1000
    }



}
