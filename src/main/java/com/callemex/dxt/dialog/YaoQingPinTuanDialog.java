/*
 * Bottom sheet for choosing a quantity and, when spec data is given, one value per spec attribute,
 * then reporting the choice through OnClickDialogListener. With wuliuList null it shows productM's
 * marked price, cover image and subtitle. Otherwise it preselects the first value of every
 * attribute, matches the joined value ids against the SKU list, and shows that SKU's group price
 * times the quantity. The outer adapter lists attributes and gives each row an inner TwoAdapter of
 * values, and a tap there re-runs the same matching. As a result, bean and count, which are shared
 * by the matching code, the quantity listener and the commit button, hold the last matched SKU.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.QueryProductGuiGeM;
import com.callemex.dxt.bean.QueryProductListM;
import com.callemex.dxt.util.CommonTools;
import com.callemex.dxt.view.SubtractorView;

import java.math.BigDecimal;
import java.util.List;

public class YaoQingPinTuanDialog extends BottomBaseDialog<YaoQingPinTuanDialog> {
    private RecyclerView recyclerView;
    private View customView;
    private Context mContext;
    private QueryProductGuiGeM.ResultBean wuliuList;
    private QueryProductListM.ResultBean productM;
    private OnClickDialogListener onClickDialogListener;

    private TextView tvPrice,tvShuoMing;
    private RoundedImageView ivGoodsPic;
    private SubtractorView subtractorView;
    /**
     * Stays null until a SKU's value string matches the selection; the quantity listener and the
     * commit button both check it.
     */
    private QueryProductGuiGeM.ResultBean.SkuAttrBean bean;
    /**
     * Quantity set whenever a product or SKU is loaded, with a stored num of 0 raised to 1; the
     * commit button compares the final quantity against it.
     */
    private int count;

    public YaoQingPinTuanDialog(Context context,QueryProductGuiGeM.ResultBean wuliuList,QueryProductListM.ResultBean productM) {
        super(context);
        mContext=context;
       this.wuliuList=wuliuList;
        this.productM=productM;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_product_sku, null);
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
        subtractorView = customView.findViewById(R.id.subtractorView);
        subtractorView.setMinNumber(1);
        subtractorView.seteditTextListener(value -> {});

        ivGoodsPic = customView.findViewById(R.id.ivGoods);
        tvPrice = customView.findViewById(R.id.tvPrice);
        tvShuoMing = customView.findViewById(R.id.tvGoodsShuoMing);
        // No spec data: the price shown is productM's marked price as is, not multiplied by count,
        // and bean stays null, so later quantity changes leave the price text alone.
        if (wuliuList==null){
            tvPrice.setText("￥"+new BigDecimal(productM.getMarkPriceStr()).toString());
            count = productM.getNum();
            if (count==0){
                count =1;
            }

            subtractorView.initNumber(count);
            CommonTools.Companion.showGlideRoundedImage(mContext,productM.getProductCoverImage(),ivGoodsPic);
            tvShuoMing.setText(productM.getProductSubTitle());
        }else {
            // Each id and name gets a leading comma that is stripped later; e.g. attributes whose
            // first values have ids 12 and 7 give ",12,7", then "12,7", which must equal a SKU's
            // getSkuValueNoStr exactly, order included. Only child index 0 is read, so each
            // attribute needs at least one value.
            String skuNos = "";
            String skuNames = "";
            for (int i = 0;i<wuliuList.getAttrArr().size();i++){
                List<QueryProductGuiGeM.ResultBean.AttrArrBean> child = wuliuList.getAttrArr().get(i).getChild();
                child.get(0).setCheck(true);
                skuNos=skuNos+","+child.get(0).getId();
                skuNames=skuNames+","+wuliuList.getAttrArr().get(i).getName()+":"+child.get(0).getName();
            }
            // An empty attribute list leaves skuNos empty, so no SKU is looked up and bean stays
            // null.
            if (!skuNos.equals("")){
                String skuno = skuNos.substring(1);
                for (int i =0;i<wuliuList.getSkuAttr().size();i++){
                    if (wuliuList.getSkuAttr().get(i).getSkuValueNoStr().equals(skuno)){
                        bean=wuliuList.getSkuAttr().get(i);
                        count = bean.getNum();
                        if (count==0){
                            count =1;
                        }
                        CommonTools.Companion.showGlideRoundedImage(mContext,bean.getMasterImage(),ivGoodsPic);

                        // The price is computed in BigDecimal from the string, so no float
                        // rounding enters and the string's scale is kept; e.g. "9.90" times 2
                        // gives 19.80.
                        BigDecimal price = new BigDecimal(bean.getGroupPriceStr()).multiply(new BigDecimal(count));
                        tvPrice.setText("￥"+price.toString());
                        tvShuoMing.setText(skuNames.substring(1));
                        subtractorView.initNumber(count);

                    }
                }
            }

            // Set up only when spec data exists; with wuliuList null the recycler gets no adapter.
            recyclerView = customView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            GouWuCheAdapter adapter = new GouWuCheAdapter(wuliuList.getAttrArr());
            recyclerView.setAdapter(adapter);
        }

        subtractorView.setListener(new SubtractorView.SubtractorListener() {
            @Override
            public void changeNumber(int newNumber) {
                // no SKU selected (e.g. product without SKU list): nothing to price by
                if (bean == null) {
                    return;
                }
                BigDecimal price = new BigDecimal(bean.getGroupPriceStr()).multiply(new BigDecimal(newNumber));
                tvPrice.setText("￥"+price.toString());
            }
        });
        customView.findViewById(R.id.ivClose).setOnClickListener(view -> {dismiss();});
        customView.findViewById(R.id.tvCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDialogListener!=null){
                    String skuNo="";
                    // skuNo stays empty when there is no spec data or when no SKU matched the
                    // selection.
                    if (wuliuList!=null && bean!=null){
                         skuNo = bean.getShopSkuNo();
                    }

                        // Type 1 is sent when the chosen quantity is at least count, and type 2
                        // when it was lowered below it; e.g. count 3 and quantity 2 sends type 2.
                        if (subtractorView.getNumber()>=count) {
                            onClickDialogListener.onClick(1, subtractorView.getNumber(), skuNo);
                        }else {
                            onClickDialogListener.onClick(2, subtractorView.getNumber(), skuNo);
                        }



                }
                // Closes whether or not a listener is set.
                dismiss();
            }
        });
    }
    public View getCustomView() {
        return customView;
    }
    public class GouWuCheAdapter extends BaseQuickAdapter<QueryProductGuiGeM.ResultBean.AttrArrBean, BaseViewHolder> {

        public GouWuCheAdapter(List<QueryProductGuiGeM.ResultBean.AttrArrBean>  list) {
            super(R.layout.item_product_sku_dialog_one, list);
        }

        @Override
        protected void convert(final BaseViewHolder helper, QueryProductGuiGeM.ResultBean.AttrArrBean item) {

            RecyclerView ryChild = helper.getView(R.id.recyclerView);
            helper.setText(R.id.tvName,item.getName());
            ryChild.setLayoutManager(new FlexboxLayoutManager(mContext));

            TwoAdapter twoAdapter = new TwoAdapter(item.getChild());
            // Each attribute row owns its own TwoAdapter over that attribute's values, so a tap
            // only clears flags within the same attribute.
            twoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    for (int i=0;i<item.getChild().size();i++){
                        item.getChild().get(i).setCheck(false);;
                    }
                    item.getChild().get(position).setCheck(true);
                    // This resolves to the outer GouWuCheAdapter, because the click listener has
                    // no such method; rebinding every attribute row builds fresh TwoAdapters that
                    // pick up the new check flags.
                    notifyDataSetChanged();
                    String skuNos = "";
                    String skuNames = "";
                    // Rebuilds the id and name strings from whichever values are now checked, in
                    // attribute order, and looks up the SKU the same way setUiBeforShow does.
                    for (int i = 0;i<wuliuList.getAttrArr().size();i++){
                        List<QueryProductGuiGeM.ResultBean.AttrArrBean> child = wuliuList.getAttrArr().get(i).getChild();
                        for (int j = 0;j<child.size();j++){
                        if (child.get(j).getCheck()){
                        skuNos=skuNos+","+child.get(j).getId();
                        skuNames=skuNames+","+wuliuList.getAttrArr().get(i).getName()+":"+child.get(j).getName();
                                 }
                        }
                    }
                    if (!skuNos.equals("")){
                        String skuno = skuNos.substring(1);
                        // When no SKU's value string matches, bean, count, price, image and
                        // quantity all keep their previous values.
                        for (int i =0;i<wuliuList.getSkuAttr().size();i++){
                            if (wuliuList.getSkuAttr().get(i).getSkuValueNoStr().equals(skuno)){
                                bean=wuliuList.getSkuAttr().get(i);
                                count = bean.getNum();
                                if (count==0){
                                    count =1;
                                }
                                CommonTools.Companion.showGlideRoundedImage(mContext,bean.getMasterImage(),ivGoodsPic);

                                BigDecimal price = new BigDecimal(bean.getGroupPriceStr()).multiply(new BigDecimal(count));
                                tvPrice.setText("￥"+price.toString());
                                tvShuoMing.setText(skuNames.substring(1));
                                // Resets the quantity to the matched SKU's num, so any quantity
                                // picked before switching spec is discarded.
                                subtractorView.initNumber(count);

                            }
                        }
                    }
                }
            });
            ryChild.setAdapter(twoAdapter);

        }
    }

    public interface OnClickDialogListener{
        void onClick(int type,int numbel,String skuNo);
    }

    public class TwoAdapter extends BaseQuickAdapter<QueryProductGuiGeM.ResultBean.AttrArrBean, BaseViewHolder> {
        public TwoAdapter(List<QueryProductGuiGeM.ResultBean.AttrArrBean> list) {
            super(R.layout.item_sku, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryProductGuiGeM.ResultBean.AttrArrBean item) {
            TextView textView = helper.getView(R.id.tvName);
            textView.setText(item.getName());
            // Checked values get the checked background and color_436fff text; the else branch
            // resets both because rows are recycled.
            if (item.getCheck()){
                textView.setBackgroundResource(R.mipmap.icon_shouyin_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_436fff));
            }else {
                textView.setBackgroundResource(R.mipmap.icon_shouyin);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
            }
        }
    }
}
