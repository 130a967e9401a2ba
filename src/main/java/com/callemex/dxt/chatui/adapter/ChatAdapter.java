/*
 * Binds a list of chat messages to rows built in code, with no layout files. getItemViewType picks
 * the sent or received kind from the message type, onCreateViewHolder builds a Holder for that
 * side, and onBindViewHolder fills its avatar and shows one of text, image or voice. Taps on the
 * avatar, image or voice part go to the one registered listener with the row's current adapter
 * position. The list is owned here; callers change it only through add, addAll and clear, which
 * also notify the view.
 */
package com.callemex.dxt.chatui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.dxt.R;
import com.callemex.dxt.chatui.base.MessageInfo;
import com.callemex.dxt.chatui.ui.fragment.ChatFragment;
import com.callemex.dxt.utli.MainToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rows of one conversation. Messages of type "1" (sent here) stand on the right, the others
 * on the left, each with its avatar; a row shows text, a picture or a voice message by its cate.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    /**
     * Callbacks for taps in a row; each gets the adapter position at tap time, which is
     * NO_POSITION if the row is being removed.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        /**
         * Gets the row's voice icon view along with the position.
         */
        void onVoiceClick(ImageView imageView, int position);
    }

    /** For row work that is posted late; the list drops it while scrolling. */
    public Handler handler = new Handler();

    /**
     * View types for getItemViewType: rows of type "1" use TYPE_SEND, all others TYPE_RECEIVE.
     */
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 0;

    private final Context context;
    private final List<MessageInfo> data = new ArrayList<>();
    /**
     * Only one listener is kept; a second call to addItemClickListener replaces the first, and
     * with null every tap does nothing.
     */
    private onItemClickListener itemClickListener;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void addItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends at the end and notifies just that index, so with 3 messages the new one is inserted
     * at position 3.
     */
    public void add(MessageInfo messageInfo) {
        data.add(messageInfo);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Null or empty input changes nothing and sends no notification; otherwise the whole list is
     * redrawn, not only the new range.
     */
    public void addAll(Collection<? extends MessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to count minus 1.
     */
    public MessageInfo getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares from the constant so a null type counts as received instead of throwing.
        return "1".equals(data.get(position).getType()) ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built with the parent's context; the adapter's own context is used only for
        // image loading.
        return new Holder(parent.getContext(), viewType == TYPE_SEND);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MessageInfo item = data.get(position);
        // Sent rows show the face from MainToken, received rows the partner face held statically
        // in ChatFragment.
        String face = holder.send ? MainToken.INSTANCE.getFace() : ChatFragment.toFace;
        // A null or empty face falls back to the launcher icon, so a recycled row never keeps
        // another row's avatar.
        if (face != null && face.length() > 0) {
            Glide.with(context).load(face).into(holder.header);
        } else {
            holder.header.setImageResource(R.mipmap.ic_launcher);
        }
        // All three parts are hidden first because holders are reused; without this a recycled row
        // could show an old picture beside new text.
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.voice.setVisibility(View.GONE);
        // A null cate is treated as text, and so is any value other than IMAGE or VOICE.
        String cate = item.getCate() == null ? "TXT" : item.getCate();
        switch (cate) {
            case "IMAGE":
                holder.image.setVisibility(View.VISIBLE);
                // For IMAGE the content is handed to Glide as the picture's source, unchanged.
                Glide.with(context).load(item.getContent()).into(holder.image);
                break;
            case "VOICE":
                holder.voice.setVisibility(View.VISIBLE);
                // Sets the still icon for the row's side, replacing any picture left on this
                // reused view.
                holder.voiceIcon.setImageResource(holder.send ? R.mipmap.icon_voice_right3 : R.mipmap.icon_voice_left3);
                // Divides the voice time by 1000 and appends a quote mark as the seconds sign;
                // with a whole-number time, 4500 shows as 4".
                holder.voiceLength.setText(item.getVoicetime() / 1000 + "\"");
                break;
            default:
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(item.getContent());
                break;
        }
        // Listeners are set on every bind and read the position from the holder at tap time, so
        // they stay right after inserts shift rows.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onHeaderClick(holder.getAdapterPosition());
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onImageClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onVoiceClick(holder.voiceIcon, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Builds the whole row in code: an avatar and a bubble holding text, image and voice parts,
     * with the avatar after the bubble for sent rows and before it for received ones.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final boolean send;
        final ImageView header;
        final TextView text;
        final ImageView image;
        final LinearLayout voice;
        final ImageView voiceIcon;
        final TextView voiceLength;

        Holder(Context context, boolean send) {
            super(new LinearLayout(context));
            this.send = send;
            // Sizes are given in dp and scaled by density: at a density of 2 the 8 dp padding is
            // 16 px and the 40 dp avatar 80 px.
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            int face = (int) (40 * density);

            // itemView is the LinearLayout passed to super, so the cast always holds.
            LinearLayout row = (LinearLayout) itemView;
            // RecyclerView.LayoutParams are needed because the row is placed straight into the
            // RecyclerView.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(send ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad, pad, pad);

            header = new ImageView(context);
            header.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            // Sent bubbles get a tinted fill, received ones white, so the sides differ by colour
            // as well as position.
            background.setColor(send ? Color.parseColor("#FFD8CC") : Color.WHITE);
            bubble.setBackgroundDrawable(background);

            text = new TextView(context);
            text.setTextColor(Color.parseColor("#333333"));
            // Text wraps at 220 dp; images are capped at 140 dp on each side, with
            // adjustViewBounds keeping their aspect ratio.
            text.setMaxWidth((int) (220 * density));
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setMaxWidth((int) (140 * density));
            image.setMaxHeight((int) (140 * density));
            voice = new LinearLayout(context);
            voice.setOrientation(LinearLayout.HORIZONTAL);
            voice.setGravity(Gravity.CENTER_VERTICAL);
            voiceIcon = new ImageView(context);
            voiceLength = new TextView(context);
            voiceLength.setPadding(pad, 0, pad, 0);
            voice.addView(voiceIcon);
            voice.addView(voiceLength);

            bubble.addView(text);
            bubble.addView(image);
            bubble.addView(voice);

            LinearLayout.LayoutParams faceParams = new LinearLayout.LayoutParams(face, face);
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleParams.setMargins(pad, 0, pad, 0);
            // The order of addView decides the side: for sent rows the avatar goes last, so it
            // sits at the right edge under END gravity.
            if (send) {
                row.addView(bubble, bubbleParams);
                row.addView(header, faceParams);
            } else {
                row.addView(header, faceParams);
                row.addView(bubble, bubbleParams);
            }
        }
    }
}
