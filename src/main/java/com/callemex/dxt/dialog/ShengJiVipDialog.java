/*
 * Shows card levels in a horizontal list inside a bottom sheet. Tapping a card makes it the only
 * checked entry, and the commit button reports the checked level's id and price string to the
 * registered listener. The adapter and the commit handler share the wuliuList passed in, so the
 * check flags set by taps are the flags the commit loop reads. The layout is inflated once in the
 * constructor and returned by onCreateView, and setUiBeforShow binds the list and the button to
 * it.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.vip.VipCardDetailM;
import com.callemex.dxt.util.CommonTools;

import java.util.List;

public class ShengJiVipDialog extends BottomBaseDialog<ShengJiVipDialog> {
    private RecyclerView recyclerView;
    private View customView;
    private TextView tvCommit;
    private Context mContext;
    /**
     * Shared with the adapter; the check flags on these beans are the dialog's only selection
     * state.
     */
    private List<VipCardDetailM.ResultBean.CardLevelArrBean> wuliuList;
    private OnClickDialogListener onClickDialogListener;

    public ShengJiVipDialog(Context context,List<VipCardDetailM.ResultBean.CardLevelArrBean>  wuliuList) {
        super(context);
        mContext=context;
        this.wuliuList=wuliuList;
        // Inflated here so the view exists before the base dialog asks for it and before
        // setUiBeforShow looks up its children; getCustomView also exposes it to callers.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_shengji_vip, null);
    }

    public void setOnClickDialogListener(OnClickDialogListener onClickDialogListener) {
        this.onClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView() {
        return customView;
    }

    @Override
    public void setUiBeforShow() {
        tvCommit = customView.findViewById(R.id.tvCommit);
        recyclerView = customView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        GouWuCheAdapter adapter = new GouWuCheAdapter(wuliuList);
        recyclerView.setAdapter(adapter);

        // Without a listener the dialog just closes; with one, it stays open until at least one
        // level is checked.
        tvCommit.setOnClickListener(v -> {
            if (onClickDialogListener!=null){
                boolean isChoose=false;
                // Every checked entry is reported, so a list that arrives with several flags
                // already set yields several callbacks; an empty list, or one with nothing
                // checked, shows the toast and returns before dismiss.
                for (int i =0;i<wuliuList.size();i++){
                    if (wuliuList.get(i).isCheck()){
                        onClickDialogListener.onClick(wuliuList.get(i).getId(),wuliuList.get(i).getPriceStr());
                        isChoose=true;
                    }
                }

                if (!isChoose) {
                    ToastUtils.showShort("请选择要购买的会员卡级别");
                    return;
                }
            }

            dismiss();
        });
    }
    public interface OnClickDialogListener {
        void onClick(int levelId,String payMoney);
    }
    public View getCustomView() {
        return customView;
    }
    public class GouWuCheAdapter extends BaseQuickAdapter<VipCardDetailM.ResultBean.CardLevelArrBean, BaseViewHolder> {

        public GouWuCheAdapter( List<VipCardDetailM.ResultBean.CardLevelArrBean> list) {
            super(R.layout.item_vip_level, list);
        }

        @Override
        protected void convert(final BaseViewHolder helper, VipCardDetailM.ResultBean.CardLevelArrBean item) {
            // The highlight frame follows the bean's check flag, so notifyDataSetChanged after a
            // tap redraws it on every row.
            helper.setVisible(R.id.ivShowKuang,item.isCheck());
            CommonTools.Companion.showGlideRoundedImage(mContext,item.getLogo(),helper.getView(R.id.ivGoods));
            helper.setText(2131297190,item.getName()).
                    setText(R.id.tvPrice,"￥"+item.getPriceStr());
            FrameLayout flCard = helper.getView(R.id.flCard);
            flCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag first so only the tapped entry is checked afterwards;
                    // getLayoutPosition maps the tapped row back to the shared list, e.g. tapping
                    // the third card sets only index 2.
                    for (int i = 0;i<wuliuList.size();i++){
                        wuliuList.get(i).setCheck(false);
                    }
                    wuliuList.get(helper.getLayoutPosition()).setCheck(true);
                    notifyDataSetChanged();
                }
        });

}
    }
}
