/*
 * Shows a goods detail tab whose WebView renders one of three HTML strings, chosen by a radio
 * group. bind stores the strings and a height before the view exists and returns the same instance
 * for chaining. onViewCreated then wires the radio listener, applies the stored height to
 * area_height, sets up the WebView and loads the context string. setTextHeight writes straight to
 * the view, so it needs the view to have been created.
 */
package com.callemex.dxt.fragment.goods

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.RadioGroup

import com.callemex.dxt.R
import com.callemex.dxt.utli.TestData
import kotlinx.android.synthetic.main.fragment_det.*

class DetFragment:Fragment() {

    var height = 0
    // Renamed JVM getter so it does not clash with Fragment.getContext()
    @get:JvmName("getContext_2")
    var context: String = ""
    var content_specifications: String = ""
    var content_packing: String = ""

    // Only stores values; the radio listener reads the fields at each switch, so later calls
    // affect the next selection.
    fun bind(height:Int,context:String,content_specifications: String,content_packing: String):DetFragment{
        this.height = height
        this.context = context
        this.content_specifications = content_specifications
        this.content_packing = content_packing
        return this
    }

    // Unlike bind, this also resizes area_height at once.
    fun setTextHeight(height:Int){
        this.height = height
        area_height.height = height
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_det, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each switch passes the chosen field through TestData.getNewContent and reloads; other
        // ids leave the page unchanged.
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(checkedId){
                    R.id.radio1 -> {
                        web.loadDataWithBaseURL(null, TestData.getNewContent(context), "text/html", "utf-8", null)
                    }
                    R.id.radio2 -> {
                        web.loadDataWithBaseURL(null, TestData.getNewContent(content_specifications), "text/html", "utf-8", null)
                    }
                    R.id.radio3 -> {
                        web.loadDataWithBaseURL(null, TestData.getNewContent(content_packing), "text/html", "utf-8", null)
                    }
                }
            }
        })

        area_height.height = height
        web.setLayerType(View.LAYER_TYPE_HARDWARE, null) // 开启硬件加速支持
        web.getSettings().setUseWideViewPort(true)
        web.settings.javaScriptEnabled = true
        web.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        web.settings.loadWithOverviewMode = true
        // The first page uses context, the same string radio1 shows.
        web.loadDataWithBaseURL(null, TestData.getNewContent(context), "text/html", "utf-8", null)
    }

}
