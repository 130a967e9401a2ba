/*
 * Opens the link of the tapped banner entry, found by page position in the same CateBean whose
 * thumbnails built the pages, so positions match one to one.
 */
package com.callemex.dxt.fragment.home

import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.CateBean

/**
 * 头部banner
 */

class BannerItemClick(val owner:BannerResultCallback,val bean: CateBean):OnItemClickListener {
    override fun onItemClick(position: Int) {
        val item = bean.data[position]
        AdapterUtli.onClickUrl(owner.fragment.context!!,item.type,item.path_url,item.name,item.id)
    }
}
