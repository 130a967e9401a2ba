/*
 * RecyclerView adapter for a banner of thumbnails from a list of CateBean.DataBean items. The list
 * may be null or replaced later through setmImgList, which triggers a full rebind. Each item's
 * image and container are set to the app width divided by 2.1. A tap hands the item's type, path
 * URL, name and id to AdapterUtli.onClickUrl.
 */
package com.callemex.dxt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.callemex.ccyui.view.BannerLayout;
import com.callemex.dxt.App;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.CateBean;

import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {

    private Context context;
    private List<CateBean.DataBean> urlList;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public void setmImgList(List<CateBean.DataBean> mImgList) {
        urlList = mImgList;
        notifyDataSetChanged();
    }

    public WebBannerAdapter(Context context, List<CateBean.DataBean> mImgList) {
        this.context = context;
        this.urlList = mImgList;
    }

    /**
     * Leaves urlList null, so getItemCount returns 0 until setmImgList supplies a list.
     */
    public WebBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The stored listener is not read anywhere in this class. Taps go through AdapterUtli instead.
     */
    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_adimg, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, final int pos) {
        // An empty or null list leaves the holder as it was and sets no click listener.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // Wraps the position into the list's range, so a position of 7 with 5 items reads index 2.
        final int P = pos % urlList.size();
        String url =  urlList.get(P).getThumb();
        Glide.with(context).load(url).placeholder(R.mipmap.icon_no).into(holder.imageView);

        ViewGroup.LayoutParams params0 = (ViewGroup.LayoutParams) holder.imageView.getLayoutParams();
        // Repeats the width set in MzViewHolder. For example, an app width of 1080 gives (int)
        // 514.28 = 514.
        params0.width = (int) (App.Companion.getWidth() / 2.1);
        ViewGroup.LayoutParams params01 = (ViewGroup.LayoutParams) holder.all.getLayoutParams();
        params01.width = (int) (App.Companion.getWidth() / 2.1);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at click time, so it uses whatever list setmImgList installed
                // most recently.
                CateBean.DataBean bean = urlList.get(P);
                String type = bean.getType();
                AdapterUtli.INSTANCE.onClickUrl(context,type,bean.getPath_url(), bean.getName(),bean.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return null != urlList ? urlList.size() : 0;
    }

    /**
     * Sets the same widths as onBindViewHolder as soon as the view is inflated, so a fresh holder
     * is sized before its first bind.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        View all;

        public MzViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            all= itemView.findViewById(R.id.all);
            ViewGroup.LayoutParams params0 = (ViewGroup.LayoutParams) imageView.getLayoutParams();
            params0.width = (int) (App.Companion.getWidth() / 2.1);
            ViewGroup.LayoutParams params01 = (ViewGroup.LayoutParams) all.getLayoutParams();
            params01.width = (int) (App.Companion.getWidth() / 2.1);
        }
    }

}
