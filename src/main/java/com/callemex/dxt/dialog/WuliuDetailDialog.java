/*
 * Lists the entries of wuliuList as a vertical timeline in a centered dialog that a close icon
 * dismisses. Each row splits the entry's ftime into a month-day string and an hour-minute string
 * and shows its context text. The top row is drawn with dark text and its own icon, while every
 * other row is grey and shows the connector above it. Index 0 is simply the first element of the
 * list as given, because the dialog does not sort it.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BaseDialog;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.WuLiuDetailM;

import java.text.SimpleDateFormat;
import java.util.List;

public class WuliuDetailDialog extends BaseDialog<WuliuDetailDialog> {
    private RecyclerView recyclerView;
    private View customView;
    private Context mContext;
    private List<WuLiuDetailM.ResultBean> wuliuList;

    public WuliuDetailDialog(Context context,List<WuLiuDetailM.ResultBean>  wuliuList) {
        super(context);
        mContext=context;
        this.wuliuList=wuliuList;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_wuliu_detail, null);
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        return customView;
    }

    @Override
    public void setUiBeforShow() {
        recyclerView = customView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WuLiuAdapter adapter = new WuLiuAdapter(wuliuList);
        recyclerView.setAdapter(adapter);
        customView.findViewById(R.id.ivClose).setOnClickListener(view -> {dismiss();});
    }
    public View getCustomView() {
        return customView;
    }
    public class WuLiuAdapter extends BaseQuickAdapter<WuLiuDetailM.ResultBean, BaseViewHolder> {

        public WuLiuAdapter( List<WuLiuDetailM.ResultBean> list) {
            super(R.layout.item_wuliu_detail_time_and_text, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, WuLiuDetailM.ResultBean item) {
            // ftime is parsed with the TimeUtils default pattern, and the same millis are then
            // formatted twice; e.g. 3 March at 09:05 gives the date text 03月03日 and the time text
            // 09:05.
            long timeMillis = TimeUtils.string2Millis(item.getFtime());
            String nYR_time = TimeUtils.millis2String(timeMillis, new SimpleDateFormat("MM月dd日"));
            String time_hm = TimeUtils.millis2String(timeMillis, new SimpleDateFormat("HH:mm"));

            TextView tvDate = helper.getView(R.id.tvDate);
            tvDate.setText(nYR_time);
            TextView tvTime = helper.getView(R.id.tvTime);
            tvTime.setText(time_hm);
            TextView lineOne = helper.getView(R.id.lineOne);
            TextView lineTwo = helper.getView(R.id.lineTwo);
            TextView tvText = helper.getView(R.id.tvText);
            tvText.setText(item.getContext());
            ImageView ivChe = helper.getView(R.id.ivChe);
            // The first row has nothing above it, so its upper connector is made INVISIBLE rather
            // than GONE, which keeps its space and leaves the row aligned with the others.
            if (helper.getLayoutPosition()==0){
                lineOne.setVisibility(View.INVISIBLE);
                tvDate.setTextColor(mContext.getResources().getColor(R.color.color_111));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.color_111));
                tvText.setTextColor(mContext.getResources().getColor(R.color.color_111));
                ivChe.setImageResource(R.mipmap.icon_wuliu_che);
            }else {
                lineOne.setVisibility(View.VISIBLE);
                tvDate.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
                tvText.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
                ivChe.setImageResource(R.mipmap.icon_shang);
            }
        }

    }
}
