/*
 * Inflates the same three-button bar and, on a tap of any of the three buttons, opens a full-width
 * popup list of five fixed sort options just below btn3. The tap marks its button selected, loads
 * list3 into the adapter and shows the popup. Tapping a row makes that option the only selected
 * one, closes the popup and passes the option's text to the SortOnCLickListener, if one is set.
 * The selection flags are set on the TypeBean objects held in list3, so the last chosen option is
 * still highlighted the next time the popup opens.
 */
package com.callemex.dxt.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.CateBean;

import java.util.ArrayList;
import java.util.List;

public class StoreSortView2 extends FrameLayout implements View.OnClickListener {

    LinearLayout btn1, btn2, btn3;
    ImageView btn1_iv, btn2_iv, btn3_iv;
    SortOnCLickListener lickListener;
    /**
     * Binds the popup's rows. The one adapter serves all three buttons, since each tap hands it
     * the same list3.
     */
    BaseQuickAdapter<TypeBean, BaseViewHolder> adapter;
    /**
     * Reused on every tap rather than allocated per click; onClick refills it with btn3's screen
     * bounds.
     */
    Rect rect = new Rect();
    private PopupWindow typePopupWindow;
    private View popupView;
    List<TypeBean> list3;
    private RadioGroup rgroupPup;

    public StoreSortView2(@NonNull Context context) {
        this(context, null);
    }

    public StoreSortView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreSortView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    List<CateBean.DataBean> cateData;
    List<String> areaData;
    String type = "1";
    String price_type = "2";
    String sale_type = "4";
    String sortPrice = "1";

    public void setCateData(List<CateBean.DataBean> cateData) {
        this.cateData = cateData;

    }

    public void setAreaData(List<String> areaData) {
        this.areaData = areaData;
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.store_search_view, this);
        // Inflated with a null parent so the layout is not attached to this bar; it becomes the
        // PopupWindow's content below.
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.pup_sort_type, null);
        RecyclerView review = popupLayout.findViewById(com.rance.chatui.R.id.review);
        review.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.cate_item2) {
            @Override
            protected void convert(BaseViewHolder helper, TypeBean item, int position) {
                helper.setTextView(R.id.title, item.name).setSelected(R.id.title, item.isSel)
                        .setOnClickListener(R.id.title, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing every item before marking the tapped one keeps at most
                                // one option selected in the list. The list is redrawn, the popup
                                // closes and the listener, when one is set, gets the option's name.
                                for (int i = 0; i < mData.size(); i++) {
                                    mData.get(i).isSel = false;
                                }
                                if (!item.isSel) item.isSel = true;
                                notifyDataSetChanged();
                                typePopupWindow.dismiss();
                                if (lickListener != null) lickListener.onClick(item.name);


                            }
                        });
            }
        };
        review.setAdapter(adapter);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the window width and is
        // as tall as its rows. true makes it focusable, so it takes key and touch input while
        // shown.
        typePopupWindow = new PopupWindow(popupLayout, -1, -2, true);


        // The first option starts selected, in line with btn1 starting selected.
        list3 = new ArrayList<>();
        list3.add(new TypeBean("智能排序", true));
        list3.add(new TypeBean("好评优选", false));
        list3.add(new TypeBean("离我最近", false));
        list3.add(new TypeBean("人均最低", false));
        list3.add(new TypeBean("人均最高", false));

        btn1 = inflate.findViewById(R.id.btn1);
        btn2 = inflate.findViewById(R.id.btn2);
        btn3 = inflate.findViewById(R.id.btn3);
        btn1_iv = inflate.findViewById(R.id.btn1_iv);
        btn2_iv = inflate.findViewById(R.id.btn2_iv);
        btn3_iv = inflate.findViewById(R.id.btn3_iv);
        // btn1 starts selected before any tap, and no callback fires for it.
        btn1.setSelected(true);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // rect takes btn3's visible on-screen bounds at the tap, once the bar is laid out, and the
        // popup's y position is read from it.
        btn3.getGlobalVisibleRect(rect);
        // Clearing all three before the id checks leaves only the tapped button selected.
        btn1.setSelected(false);
        btn2.setSelected(false);
        btn3.setSelected(false);

        if (view.getId() == R.id.btn1) {
            btn1.setSelected(true);
            adapter.setNewData(list3);

            // NO_GRAVITY makes x and y absolute window coordinates. The popup opens at the left
            // edge, one pixel below btn3's bottom: if rect.bottom is 300, its top is at 301. The
            // parent view only supplies the window the popup attaches to.
            typePopupWindow.showAtLocation((View) btn3.getParent(), Gravity.NO_GRAVITY, 0, rect.bottom + 1);


        }

        if (view.getId() == R.id.btn2) {
            btn2.setSelected(true);
            adapter.setNewData(list3);
            // Same list and same position as for btn1, so the popup always opens under the bar
            // whichever button is tapped.
            typePopupWindow.showAtLocation((View) btn3.getParent(), Gravity.NO_GRAVITY, 0, rect.bottom + 1);


        }

        if (view.getId() == R.id.btn3) {
            btn3.setSelected(true);
            adapter.setNewData(list3);
            // Same list and position again. Each button differs only in which one is marked
            // selected.
            typePopupWindow.showAtLocation((View) btn3.getParent(), Gravity.NO_GRAVITY, 0, rect.bottom + 1);


        }

    }

    public void setLickListener(SortOnCLickListener lickListener) {
        this.lickListener = lickListener;
    }

    /**
     * Unlike StoreSortView's listener, this one receives the chosen option's text, not a position.
     */
    public interface SortOnCLickListener {
        void onClick(String s);
    }

    /**
     * Builds a new list of the same five labels with every flag false. Its objects are separate
     * from list3's, so changing them leaves the popup's state alone.
     */
    List<TypeBean> data3() {
        List<TypeBean> typeBeanList = new ArrayList<>();
        typeBeanList.add(new TypeBean("智能排序", false));
        typeBeanList.add(new TypeBean("好评优选", false));
        typeBeanList.add(new TypeBean("离我最近", false));
        typeBeanList.add(new TypeBean("人均最低", false));
        typeBeanList.add(new TypeBean("人均最高", false));
        return typeBeanList;

    }


    /**
     * One popup row: a label and its selection flag. As a non-static inner class, each instance
     * holds a reference to its enclosing StoreSortView2.
     */
    class TypeBean {
        String name;
        boolean isSel;

        public TypeBean(String name, boolean isSel) {
            this.name = name;
            this.isSel = isSel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean sel) {
            isSel = sel;
        }
    }

}
