/*
 * Centered dialog that lists the coupons in wuliuList, with a close icon and a claim button. The
 * claim button hands every listed coupon id, comma-joined, to OnDialogClickListener.lingQu. Each
 * row shows the name, rule, waiver amount, discount and validity text, and the coupon type decides
 * whether the amount block or the discount text is visible.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BaseDialog;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.XinRenYouHuiListM;
import com.callemex.dxt.view.MaxHeightRecyclerView;

import java.util.List;

public class YouHuiQuanListDialog extends BaseDialog<YouHuiQuanListDialog> {
    private MaxHeightRecyclerView recyclerView;
    private View customView;
    private Context mContext;
    private List<XinRenYouHuiListM.ResultBean> wuliuList;
    private OnDialogClickListener onDialogClickListener ;

    public YouHuiQuanListDialog(Context context,List<XinRenYouHuiListM.ResultBean>  wuliuList) {
        super(context);
        mContext=context;
        this.wuliuList=wuliuList;
        customView = LayoutInflater.from(context).inflate(R.layout.layout_youhuiquan_list, null);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public View onCreateView() {
        // The value is a fraction of the screen width, here 0.75.
        widthScale(0.75f);
        return customView;
    }

    @Override
    public void setUiBeforShow() {
        recyclerView = customView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new MyAdapter(wuliuList));
        customView.findViewById(R.id.ivClose).setOnClickListener(view -> {dismiss();});
        customView.findViewById(R.id.tvLingQu).setOnClickListener(view -> {
            // The dialog is dismissed before the callback runs, so the listener is invoked after
            // the dialog has started closing.
            dismiss();
            if (onDialogClickListener!=null){
                // Ids are joined with a leading comma that substring(1) removes, e.g. ids 4 and 9
                // give ",4,9" and then "4,9"; an empty list leaves the string empty, so no
                // callback is made.
                String couponIds="";
                for (int i = 0;i<wuliuList.size();i++){
                    couponIds=couponIds+","+wuliuList.get(i).getCouponId();
                }
                if (couponIds.length()>0)
                 onDialogClickListener.lingQu(couponIds.substring(1));
            }
        });
    }
    public View getCustomView() {
        return customView;
    }
    public interface  OnDialogClickListener{
        void lingQu(String id);
    }
    public class MyAdapter extends BaseQuickAdapter<XinRenYouHuiListM.ResultBean, BaseViewHolder> {

        public MyAdapter(List<XinRenYouHuiListM.ResultBean> list) {
            super(R.layout.item_xinren_youhuiquan, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, XinRenYouHuiListM.ResultBean resultBean) {

         // getDiscount is divided by 10 as a float before the suffix is appended, e.g. 85 shows as
         // 8.5; getTimeHour goes into the validity phrase unchanged.
         baseViewHolder.setText(R.id.tvName,resultBean.getName()).setText(R.id.tvRule,resultBean.getRule()).setText(R.id.tvMoney,resultBean.getWaiverMoneyStr())
                 .setText(R.id.tvZeKou,resultBean.getDiscount()/10f+"折")
                 .setText(R.id.tvTime,"领取"+resultBean.getTimeHour()+"天后有效");
            LinearLayout llMoney = baseViewHolder.getView(R.id.llMoney);
            TextView tvZeKou = baseViewHolder.getView(R.id.tvZeKou);
            // Type 1 shows the money block and hides the discount text, and any other type does
            // the reverse; both branches set both views because rows are recycled.
            if (resultBean.getType()==1){
                tvZeKou.setVisibility(View.GONE);
                llMoney.setVisibility(View.VISIBLE);

            }else {
                tvZeKou.setVisibility(View.VISIBLE);
                llMoney.setVisibility(View.GONE);
            }

        }
    }
}
