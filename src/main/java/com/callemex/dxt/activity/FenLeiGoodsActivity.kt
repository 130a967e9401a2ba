/*
 * Shows a category's goods as swipeable tabs. The launching intent carries a level and an id, and
 * onCreate passes them to queryFenLeiList. On a successful parse, updataUI turns the first
 * result's children into one tab each and adds a leading "全部" tab. The fragments and titles lists
 * are filled in step, so the same index in each describes the same page.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.FenLeiListBean
import com.callemex.dxt.fragment.FenLeiGoodsFragment
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.zgq.imgtablibrary.ImgTabLayout
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FenLeiGoodsActivity : BaseActivity() {

    /**
     * Holds the parsed results. It is cleared and refilled on each successful response, and only
     * element 0 is read.
     */
    var mDataList = ArrayList<FenLeiListBean.ResultBean>()

    /**
     * Kept index-aligned with titles for TabViewPagerAdapter.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    companion object {
        val POSITION_LEVEL = "level"
        val POSITION_ID = "id"

        // The two extras are read back in onCreate under the same keys.
        fun openMain(context: Context, level: String, id: String) {
            val intent = Intent(context, FenLeiGoodsActivity::class.java)
            intent.putExtra(POSITION_LEVEL, level)
            intent.putExtra(POSITION_ID, id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fen_lei_goods)
        findViewById<ImageView>(R.id.iv_back_title).clickDelay {
            finish()
        }
        val level = intent.getStringExtra(POSITION_LEVEL)
        val id = intent.getStringExtra(POSITION_ID)
        queryFenLeiList(level, id)
    }

    private fun queryFenLeiList(level: String, id: String) {
        showProgressDialog()
        // The request runs on the io scheduler and is delivered on the main thread, so updataUI
        // can touch views. The progress dialog is closed from both onCompleted and onError.
        mCompositeSubscription!!.add(retrofitService!!.queryFenLeiList(CommonTools.getHeardsMap(), level, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        // string() consumes the body, so the text is kept once and reused for the
                        // Gson parse.
                        val returnData = t.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val categoryBean = Gson().fromJson<FenLeiListBean>(returnData, FenLeiListBean::class.java)
                                mDataList.clear()
                                mDataList.addAll(categoryBean.result!!)
                                updataUI()
                            }
                        })

                    }
                }))
    }

    fun updataUI() {
        // An empty result list throws here.
        val resultBean = mDataList[0]
        findViewById<TextView>(R.id.tv_title_title).text = resultBean.name
        (0..resultBean.children!!.size-1).forEach({
            titles.add(resultBean.children!![it].name!!)
            fragments.add(FenLeiGoodsFragment().bind(resultBean.id.toString(), resultBean.children!![it].id.toString()))
        })
        // Inserting at index 0 after the loop puts "全部" first. For example, 3 children give 4 tabs
        // with "全部" at 0.
        titles.add(0, "全部")
        // Bound with an empty second argument instead of a child id, matching the "全部" title at
        // the same index.
        fragments.add(0, FenLeiGoodsFragment().bind(resultBean.id.toString(), ""))
        findViewById<ViewPager>(R.id.viewPager).adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ImgTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }
}
