/*
 * A TextView subclass that adds no behavior; @JvmOverloads generates constructors for Java and XML
 * inflation.
 */
package com.callemex.dxt.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): TextView(context, attrs, defStyleAttr){

}
