/*
 * Draws a chat message that carries a custom element as a product card. onDraw inflates a layout
 * and parses the first element's bytes as JSON into CustomMessageData. It then fills the image,
 * name and price views and adds the card to the message's view group. A listener set through
 * setOnClickMegListener gets the product's spuNo when the card is tapped. The field is read at tap
 * time, so setting the listener after drawing still takes effect.
 */
package com.callemex.dxt.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callemex.dxt.MyApp;
import com.callemex.dxt.R;
import com.callemex.dxt.util.CommonTools;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class CustomMessageDraw implements IOnCustomMessageDrawListener {
    private OnClickMegListener onClickMegListener ;
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
        //自定义view布局
        View customView = LayoutInflater.from(MyApp.Companion.getContext()).inflate(R.layout.custom_message_layout, null, false);

       // 解析自定义消息中的商品数据
        TIMMessage message = info.getTIMMessage();
       // Element 0 is cast straight to TIMCustomElem, so a message whose first element is another
       // type throws ClassCastException here.
       TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
       // The bytes are decoded with the platform default charset, which is UTF-8 on Android, and
       // must hold JSON matching CustomMessageData.
       String string = new String(elem.getData());
        Gson gson = new Gson();
        CustomMessageData customMessageData= gson.fromJson(string,CustomMessageData.class);
        ImageView ivHead = customView.findViewById(R.id.ivHead);
        CommonTools.Companion.showGlideImage(MyApp.Companion.getContext(),customMessageData.getImgSrc(),ivHead);
        TextView tvName = customView.findViewById(R.id.tvName);
        TextView tvPrice = customView.findViewById(R.id.tvPrice);
        tvName.setText(customMessageData.getProductName());
        // The price is joined to the yuan sign as it stands, so a price of 19.9 shows as "￥19.9".
        tvPrice.setText("￥" + customMessageData.getPrice());

        LinearLayout llAll = customView.findViewById(R.id.llAll);
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is optional, so without one a tap does nothing.
                if(onClickMegListener != null) {
                    onClickMegListener.onClick(customMessageData.getSpuNo());
                }

            }
        });
        parent.addMessageContentView(customView);
    }
    public void setOnClickMegListener(OnClickMegListener onClickMegListener) {
        this.onClickMegListener =onClickMegListener;
    }
    interface OnClickMegListener {
        void onClick(String spuNo);
    }
}
