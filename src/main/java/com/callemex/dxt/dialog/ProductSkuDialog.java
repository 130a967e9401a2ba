/*
 * Bottom sheet for choosing a product's spec combination and quantity before confirming. With no
 * spec data it shows the product's own price, picture and subtitle. With spec data it preselects
 * the first value of each attribute group and looks up the sku whose value string equals the
 * comma-joined ids of the checked values. It then shows that sku's picture, price times quantity
 * and a readable summary. GouWuCheAdapter lists the attribute groups and nests a flex-wrapped
 * TwoAdapter in each row. Clicks there rerun the lookup and overwrite the shared bean and count
 * fields, which the quantity counter and the OK button then read.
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

public class ProductSkuDialog extends BottomBaseDialog<ProductSkuDialog> {

    private View customView;
    private RoundedImageView ivGoodsPic;
    private TextView tvPrice;
    private TextView tvShuoMing;
    private SubtractorView subtractorView;
    private RecyclerView recyclerView;
    /**
     * Sku matching the current selection. It is null when no spec data was given or when the
     * selected combination has no sku; the counter listener and the OK button both test it.
     */
    private QueryProductGuiGeM.ResultBean.SkuAttrBean bean;

    private Context mContext;
    private OnClickDialogListener onClickDialogListener;
    private QueryProductGuiGeM.ResultBean wuliuList;
    /**
     * Starting quantity taken from the matched sku or the product, with 0 raised to 1. OK compares
     * the final number against it to choose the callback type.
     */
    private int count;
    private QueryProductListM.ResultBean productM;

    /**
     * A null wuliuList selects the no-spec path. In that case m is the only source of price,
     * picture and quantity, so it must be non-null.
     */
    public ProductSkuDialog(Context context, QueryProductGuiGeM.ResultBean wuliuList, QueryProductListM.ResultBean m) {
        super(context);
        mContext = context;
        this.wuliuList = wuliuList;
        productM = m;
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
        // The counter cannot go below 1, which is why a stored quantity of 0 is lifted to 1 before
        // initNumber.
        subtractorView.setMinNumber(1);
        subtractorView.seteditTextListener(view -> {});
        ivGoodsPic = customView.findViewById(R.id.ivGoodsPic);
        tvPrice = customView.findViewById(R.id.tvPrice);
        tvShuoMing = customView.findViewById(R.id.tvGoodsShuoMing);

        if (wuliuList == null) {
            //无规格、单规格
            tvPrice.setText("￥" + new BigDecimal(productM.getMarkPriceStr()).toString());
            count = productM.getNum();
            if (count == 0) {
                count = 1;
            }
            subtractorView.initNumber(count);
            CommonTools.Companion.showGlideRoundedImage(mContext, productM.getProductCoverImage(), ivGoodsPic);
            tvShuoMing.setText(productM.getProductSubTitle());
        } else {
            //多规格
            //连接每个名称选中的id、最后要展示的sku名称串联起来，和skuValueNo做匹配
            String value = "";
            String shuoMing = "";
            // Each group needs at least one value, because get(0) reads its first child. Example:
            // groups Color {red id 5, blue id 6} and Size {S id 9} build value ",5,9" and shuoMing
            // ",Color:red,Size:S".
            for (int i = 0; i < wuliuList.getAttrArr().size(); i++) {
                //默认给每一个一级都选中它的child里的第一个，由用户手动点击改变选中样式
                List<QueryProductGuiGeM.ResultBean.AttrArrBean> child = wuliuList.getAttrArr().get(i).getChild();
                //默认选中
                child.get(0).setCheck(true);
                value = value + "," + child.get(0).getId();
                shuoMing = shuoMing + "," + wuliuList.getAttrArr().get(i).getName() + ":" + child.get(0).getName();
            }

            // value stays empty only when there are no attribute groups; then nothing is matched
            // and bean stays null. substring(1) drops the leading comma, giving "5,9", which must
            // equal getSkuValueNoStr exactly, including the order of the ids.
            if (!value.equals("")) {
                String newValue = value.substring(1);
                //和skuValueNo做匹配
                for (int i = 0; i < wuliuList.getSkuAttr().size(); i++) {
                    // The loop does not stop at a match, so if several skus carry the same value
                    // string, the last one sets the fields.
                    if (wuliuList.getSkuAttr().get(i).getSkuValueNoStr().equals(newValue)) {
                        bean = wuliuList.getSkuAttr().get(i);
                        //获取到当前规格的数量
                        count = bean.getNum();
                        if (count == 0) {
                            count = 1;
                        }
                        CommonTools.Companion.showGlideRoundedImage(mContext, bean.getMasterImage(), ivGoodsPic);
                        //价格
                        BigDecimal bigDecimal = new BigDecimal(bean.getGroupPriceStr()).multiply(new BigDecimal(count));
                        tvPrice.setText("￥" + bigDecimal.toString());
                        tvShuoMing.setText(shuoMing.substring(1));
                        subtractorView.initNumber(count);
                    }
                }
            }

            // The attribute list exists only on the multi-spec path; with no spec data the
            // RecyclerView is left without an adapter.
            recyclerView = customView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(new GouWuCheAdapter(wuliuList.getAttrArr()));
        }


        subtractorView.setListener(new SubtractorView.SubtractorListener() {
            @Override
            public void changeNumber(int number) {
                // A spec combination with no sku has no price to show.
                if (wuliuList != null && bean == null) {
                    return;
                }
                //商品价格，无规格时用商品的价格
                String priceStr = bean != null ? bean.getGroupPriceStr() : productM.getMarkPriceStr();
                // Example: price 9.9 with number 3 shows ￥29.7. The sku's group price is used when
                // a sku is matched, otherwise the product's mark price.
                BigDecimal price = new BigDecimal(priceStr).multiply(new BigDecimal(number));
                tvPrice.setText("￥" + price.toString());
            }
        });

        customView.findViewById(R.id.ivClose).setOnClickListener(view -> dismiss());

        customView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickDialogListener != null) {
                    // Stays an empty string for products without spec data.
                    String priantSkuId = "";
                    if (wuliuList != null) {
                        // With spec data but no matching sku, the tap returns before dismiss, so
                        // the sheet stays open and the listener is not called.
                        if (bean == null) {
                            return;
                        }
                        priantSkuId = bean.getShopSkuNo();
                    }
                    // Sends type 1 when the chosen number is at least the starting count and type
                    // 2 when it is lower. For example, count 3 and number 2 sends type 2. With no
                    // listener set, the tap only dismisses.
                    if (subtractorView.getNumber() >= count) {
                        onClickDialogListener.onClick(1, subtractorView.getNumber(), priantSkuId);
                    } else {
                        onClickDialogListener.onClick(2, subtractorView.getNumber(), priantSkuId);
                    }
                }

                dismiss();
            }
        });
    }

    public View getCustomView() {
        return customView;
    }

    public interface OnClickDialogListener {
        void onClick(int type, int number, String priantSkuId);
    }

    //规格分类的适配器
    public class GouWuCheAdapter extends BaseQuickAdapter<QueryProductGuiGeM.ResultBean.AttrArrBean, BaseViewHolder> {

        public GouWuCheAdapter(List<QueryProductGuiGeM.ResultBean.AttrArrBean> list) {
            super(R.layout.item_product_sku_dialog_one, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryProductGuiGeM.ResultBean.AttrArrBean item) {

            RecyclerView rv = helper.getView(R.id.recyclerView);
            helper.setText(R.id.tvName, item.getName());
            //流式布局
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            rv.setLayoutManager(flexboxLayoutManager);
            TwoAdapter twoAdapter = new TwoAdapter(item.getChild());
            // The unqualified notifyDataSetChanged below resolves to the enclosing
            // GouWuCheAdapter. It rebinds every group row, and each rebind creates a fresh
            // TwoAdapter that shows the new check flags.
            twoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //把child设置为不选中列表
                    for (int j = 0; j < item.getChild().size(); j++) {
                        item.getChild().get(j).setCheck(false);
                    }
                    //点击的设置为选中
                    item.getChild().get(position).setCheck(true);
                    //刷新列表
                    notifyDataSetChanged();

                    // Rebuilds the id key and summary from the checked flags, group by group in
                    // list order. This keeps the key in the same order the first selection used,
                    // so it can equal a sku's value string.
                    String value = "";
                    String shuoMing = "";
                    for (int i = 0; i < wuliuList.getAttrArr().size(); i++) {
                        List<QueryProductGuiGeM.ResultBean.AttrArrBean> childBeans = wuliuList.getAttrArr().get(i).getChild();
                        for (int j = 0; j < childBeans.size(); j++) {
                            if (childBeans.get(j).getCheck()) {
                                value = value + "," + childBeans.get(j).getId();
                                shuoMing = shuoMing + "," + wuliuList.getAttrArr().get(i).getName() + ":" + childBeans.get(j).getName();
                            }
                        }
                    }
                    // bean is reset first so that a combination with no sku leaves it null. The
                    // counter then ignores changes and OK does nothing, while picture, price,
                    // summary and counter keep their previous values.
                    bean = null;
                    if (!value.equals("")) {
                        String newValue = value.substring(1);
                        //和skuValueNo做匹配
                        for (int i = 0; i < wuliuList.getSkuAttr().size(); i++) {
                            if (wuliuList.getSkuAttr().get(i).getSkuValueNoStr().equals(newValue)) {
                                bean = wuliuList.getSkuAttr().get(i);
                                // The count is taken from the newly matched sku, so changing specs
                                // resets both the counter and the baseline that OK compares
                                // against.
                                count = bean.getNum();
                                if (count == 0) {
                                    count = 1;
                                }

                                CommonTools.Companion.showGlideRoundedImage(mContext, bean.getMasterImage(), ivGoodsPic);
                                BigDecimal bigDecimal = new BigDecimal(bean.getGroupPriceStr()).multiply(new BigDecimal(count));
                                tvPrice.setText("￥" + bigDecimal.toString());
                                tvShuoMing.setText(shuoMing.substring(1));
                                subtractorView.initNumber(count);
                            }
                        }
                    }
                }
            });
            rv.setAdapter(twoAdapter);
        }
    }

    /**
     * Draws one attribute value as a chip. A checked value gets the check background and the blue
     * text color; an unchecked one gets the plain background and grey text.
     */
    public class TwoAdapter extends BaseQuickAdapter<QueryProductGuiGeM.ResultBean.AttrArrBean, BaseViewHolder> {

        public TwoAdapter(List<QueryProductGuiGeM.ResultBean.AttrArrBean> list) {
            super(R.layout.item_sku, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryProductGuiGeM.ResultBean.AttrArrBean item) {
            TextView textView = helper.getView(R.id.tvName);
            textView.setText(item.getName());
            if (item.getCheck()) {
                textView.setBackgroundResource(R.mipmap.icon_shouyin_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_436fff));
            } else {
                textView.setBackgroundResource(R.mipmap.icon_shouyin);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
            }
        }
    }

}
