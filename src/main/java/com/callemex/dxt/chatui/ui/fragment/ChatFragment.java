/*
 * Runs a one-to-one chat screen that sends text, image, voice and product-card messages through
 * the Hyphenate chat client and shows them in a list backed by ChatAdapter. Outgoing messages come
 * in as MessageInfo events on EventBus, or from the product card's send button. Each is appended
 * to messageInfos and the adapter, sent through the client, and then passed to MessageGao.insert.
 * Incoming messages reach msgListener, which stores all of them and posts only those for
 * receiveId's conversation to handler for display. bind must run before the view is first created,
 * and the initial history load waits for the avatar request made in initWidget.
 */
package com.callemex.dxt.chatui.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.callemex.ccy.retail.base.BaseView;
import com.callemex.ccy.retail.utils.ToastUtils;
import com.callemex.ccyui.utli.Logger;
import com.callemex.dxt.R;
import com.callemex.dxt.adapter.AdapterUtli;
import com.callemex.dxt.bean.Bean;
import com.callemex.dxt.bean.GoodsDexBean;
import com.callemex.dxt.chatui.adapter.ChatAdapter;
import com.callemex.dxt.chatui.adapter.CommonFragmentPagerAdapter;
import com.callemex.dxt.chatui.base.MessageGao;
import com.callemex.dxt.chatui.base.MessageInfo;
import com.callemex.dxt.chatui.enity.FullImageInfo;
import com.callemex.dxt.chatui.ui.activity.FullImageActivity;
import com.callemex.dxt.chatui.util.GlobalOnItemClickManagerUtils;
import com.callemex.dxt.chatui.util.MediaManager;
import com.callemex.dxt.chatui.widget.EmotionInputDetector;
import com.callemex.dxt.chatui.widget.NoScrollViewPager;
import com.callemex.dxt.chatui.widget.StateButton;
import com.callemex.dxt.http.CPresenter;
import com.callemex.dxt.utli.MainToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends Fragment {
    /**
     * Static, so every instance shares it. The latest bind call sets the peer for all of them,
     * including the conversation filter in msgListener.
     */
    public static String receiveId = "";
    /**
     * The three-argument bind sets this, but initWidget then resets it to "" and replaces it with
     * the avatar URL returned by the user-face request.
     */
    public static String toFace;
    private View rootView;
    EasyRecyclerView chatList;
    /**
     * State for the voice bubble that is playing now: animationRes is its animated drawable and
     * res its still icon. res is restored when playback ends or when another voice bubble is
     * tapped.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    CPresenter cPresenter;
    /**
     * Set to 0 by the plain bind and to 1 by the product bind.
     */
    int type = 0;
    /**
     * When this is non-null at the first onCreateView, the product card is shown above the input
     * area.
     */
    GoodsDexBean.DataBean.DetailBean goods;
    ImageView emotionVoice;
    /**
     * Obtained once in onCreateView. It is marked read in LoadData, onPause and onDestroy.
     */
    EMConversation conversation;

    /**
     * Binds a plain chat with peer id. It leaves goods and toFace as they were, and it must run
     * before onCreateView reads receiveId.
     */
    public void bind(String id) {
        receiveId = id;
        type = 0;
    }

    /**
     * Binds a chat that opens with a product card for po, using bassFace as the peer avatar.
     */
    public void bind(String id, String bassFace, GoodsDexBean.DataBean.DetailBean po) {
        receiveId = id;
        goods = po;
        toFace = bassFace;
        type = 1;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and all listeners are built only once per instance. Later calls return the
        // cached rootView and only register the event bus again.
        if (rootView == null) {
            cPresenter = new CPresenter(getActivity());
            // Added only on the first creation and removed in onDestroy, so the listener outlives
            // a destroyed view but not the fragment.
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            Logger.INSTANCE.d("ChatFragment", "receiveId== " + receiveId);
            // The true flag asks the client to create the conversation if none exists, which gives
            // the later calls on conversation something to act on.
            conversation = EMClient.getInstance().chatManager().getConversation(receiveId, EMConversation.EMConversationType.Chat, true);
            rootView = inflater.inflate(R.layout.activity_main_chat, container, false);
            chatList = rootView.findViewById(R.id.chat_list);
            emotionVoice = rootView.findViewById(R.id.emotion_voice);
            if (goods != null) {
                LinearLayout goods_area = (LinearLayout) rootView.findViewById(R.id.goods_area);
                SimpleDraweeView face = (SimpleDraweeView) rootView.findViewById(com.rance.chatui.R.id.face);
                TextView goods_name = (TextView) rootView.findViewById(com.rance.chatui.R.id.goods_name);
                TextView goods_price = (TextView) rootView.findViewById(com.rance.chatui.R.id.goods_price);
                ImageView close = (ImageView) rootView.findViewById(com.rance.chatui.R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods_area.setVisibility(View.GONE);
                    }
                });
                goods_area.setVisibility(View.VISIBLE);
                // The first image is shown only when the list is non-empty, so a product without
                // images leaves the avatar view unset.
                if (goods.getImage().size() != 0) {
                    AdapterUtli.INSTANCE.setImgB(face, goods.getImage().get(0).getFile_path());
                }
                goods_name.setText(goods.getGoods_name());
                // The price comes from the first SKU with a yuan sign in front, so a price of 12.5
                // shows as "¥12.5". With no SKUs the price text is blank.
                if (goods.getSku().size() == 0) {
                    goods_price.setText("");
                } else {
                    goods_price.setText("¥"+goods.getSku().get(0).getGoods_price());
                }
                rootView.findViewById(com.rance.chatui.R.id.send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This repeats the MessageEventBus steps for a fixed text body, with the
                        // product serialized to JSON by Gson as the "goods" attribute. It reuses
                        // the shared emMessage field.
                        emMessage = EMMessage.createTxtSendMessage("【商品】", receiveId);
                        Gson gson = new Gson();
                        String json = gson.toJson(goods);
                        emMessage.setAttribute("goods", json);
                        MessageInfo m = new MessageInfo();
                        m.setType("1");
                        m.setContent("【商品】");
                        m.setAttribute(json);
                        m.setFromid(MainToken.INSTANCE.getUserId());
                        // The same object is added to messageInfos and the adapter, so setters
                        // called later, such as setCate, still reach the listed item.
                        messageInfos.add(m);
                        m.setCate("TXT");
                        chatAdapter.add(m);
                        EMClient.getInstance().chatManager().sendMessage(emMessage);
                        // The conversation id and send time are read only after sending, from the
                        // message the client created.
                        m.setConversationId(emMessage.conversationId());
                        m.setTime(System.currentTimeMillis() + "");
                        MessageGao.insert(m);
                        //监听消息的发送状态
                        emMessage.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Logger.INSTANCE.e("MessageEventBus", "onSuccess==");
                            }

                            @Override
                            public void onError(int i, String s) {
                                Logger.INSTANCE.e("MessageEventBus", "onError== " + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                Logger.INSTANCE.e("MessageEventBus", "onProgress==" + s);
                            }
                        });
                        // Scrolls to the last row, getCount() - 1, so the new message is visible.
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                        // The card is hidden after one send, and the close icon can also hide it.
                        goods_area.setVisibility(View.GONE);
                    }
                });
            }
            // These views must be looked up before initWidget, which hands them to the input
            // detector.
            editText = rootView.findViewById(com.rance.chatui.R.id.edit_text);
            voiceText = rootView.findViewById(R.id.voice_text);
            emotionButton = (ImageView) rootView.findViewById(R.id.emotion_button);
            emotionAdd = (ImageView) rootView.findViewById(R.id.emotion_add);
            emotionSend = (StateButton) rootView.findViewById(R.id.emotion_send);
            viewpager = (NoScrollViewPager) rootView.findViewById(com.rance.chatui.R.id.viewpager);
            emotionLayout = (RelativeLayout) rootView.findViewById(R.id.emotion_layout);
            // Created before initWidget because the avatar callback calls LoadData, and the item
            // clicks read this list.
            messageInfos = new ArrayList<MessageInfo>();
            // Registered here on the first creation. The isRegistered check below then skips it,
            // and only re-registers after onDestroyView has unregistered.
            EventBus.getDefault().register(ChatFragment.this);
            initWidget();
            chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    recyclerView.canScrollVertically(-1);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Pull-to-refresh is gated on msgId. When msgId is non-empty, it loads up to 10 older
            // local messages, asks the server for a page of 10 whose result is only logged, and
            // appends the formatted local batch to the adapter.
            chatList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Logger.INSTANCE.d("ChatFragment", "msgId== " + msgId);
                    if (!msgId.equals("")) {
                        List<EMMessage> messages = conversation.loadMoreMsgFromDB(receiveId, 10);
                        EMClient.getInstance().chatManager().asyncFetchHistoryMessage(conversation.conversationId(), EMConversation.EMConversationType.Chat, 10, "", new EMValueCallBack<EMCursorResult<EMMessage>>() {
                            @Override
                            public void onSuccess(EMCursorResult<EMMessage> emMessageEMCursorResult) {
                                Logger.INSTANCE.d("ChatFragment", "emMessageEMCursorResult== " + emMessageEMCursorResult.getData().size());
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                        Logger.INSTANCE.d("ChatFragment", "messages.size()== " + messages.size());
                        for (int i = 0; i < messages.size(); i++) {
                            Logger.INSTANCE.d("ChatFragment", "messages.size()== " + messages.get(i).getMsgTime());
                        }
                        chatAdapter.addAll(AdapterUtli.INSTANCE.format(messages));

                    } else {
                        // The spinner is stopped and a "no messages yet" toast is shown.
                        chatList.setRefreshing(false);
                        ToastUtils.Companion.toast("暂无消息");
                    }
                }
            });
        }
        if (!EventBus.getDefault().isRegistered(ChatFragment.this)) {
            EventBus.getDefault().register(ChatFragment.this);
        }
        return rootView;
    }

    int page = 0;

    /**
     * Builds the two-page emoji and function pager, wires the input detector, configures the list
     * and its scroll handling, and then requests the peer avatar that triggers LoadData.
     */
    private void initWidget() {
        fragments = new ArrayList<>();
        //获取表情fragment对象
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);

        // Uses the child fragment manager, so both pages belong to this fragment. Page 0 holds
        // emoji and page 1 holds functions.
        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Starts on the emoji page.
        viewpager.setCurrentItem(0);
        //实例化EmotionInputDetector类
        mDetector = EmotionInputDetector.with(getActivity())
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .setOnClickListener(new EmotionInputDetector.OnClickListener() {
                    @Override
                    public void audio() {
                        // A tap on the detector's audio control only checks the microphone
                        // permission here.
                        audio2();
                    }
                })
                .build();

        //创建全局监听
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(getContext());
        // Lets item clicks in the emoji pages write into editText.
        globalOnItemClickListener.attachToEditText(editText);

        //对chatList进行配置
        chatAdapter = new ChatAdapter(getContext());
        // A vertical linear layout puts the oldest message at the top, which the scroll-to-last
        // calls rely on.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both handled states drop the adapter handler's pending callbacks. Idle rebinds
                // every row, and dragging collapses the emoji panel and the soft keyboard so the
                // list gets the space.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滚动停止时，刷新话布局
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //开始滚动时，隐藏输入框和情感按钮
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Click positions reported by the adapter are used as indexes into messageInfos.
        chatAdapter.addItemClickListener(itemClickListener);

        try {
            // Reset before the request, so a failed request leaves it "" rather than the value
            // from bind.
            toFace = "";
            // Both the result and the error path call LoadData, so history appears either way. A
            // non-200 code only clears the avatar. If userFace throws synchronously, the exception
            // is logged and LoadData is not called from here.
            cPresenter.userFace(receiveId, new BaseView<Bean>() {
                @Override
                public void result(Bean po) {
                    if (po.getCode() == 200) {
                        toFace = po.getData().getAvatarUrl();
                    } else {
                        toFace = "";
                    }
                    LoadData();
                }

                @Override
                public void error() {
                    LoadData();
                }
            });
        } catch (Exception e) {
            Logger.INSTANCE.e("ChatFragment", "Exception() == " + e);
        }
    }

    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {
            // Only shows a toast.
            Toast.makeText(getContext(), "onHeaderClick", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onImageClick(View view, int position) {
            //查看大图
            int location[] = new int[2];
            // The screen position and size of the tapped image are sent so FullImageActivity can
            // start its view from that rectangle.
            view.getLocationOnScreen(location);

            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getContent());
            // Posted as sticky so the activity started next can still receive it after it
            // registers.
            EventBus.getDefault().postSticky(fullImageInfo);

            startActivity(new Intent(getContext(), FullImageActivity.class));
            // Passing 0 and 0 turns off the default window transition.
            getActivity().overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, final int position) {
            // Before a new bubble starts, the previous bubble is reset to its still icon. This
            // must run before res is reassigned below.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }

            // Type "1" marks messages this user sent, as MessageEventBus and the product send set
            // it, so they get the right-side drawables. Any other type gets the left-side ones.
            if (messageInfos.get(position).getType().equals("1")) {
                animationRes = R.drawable.voice_right;
                res = R.mipmap.icon_voice_right3;
            } else {
                animationRes = R.drawable.voice_left;
                res = R.mipmap.icon_voice_left3;
            }

            animView = imageView;
            animView.setImageResource(animationRes);
            // Relies on voice_right and voice_left being animation drawables, since the image
            // drawable is cast to AnimationDrawable.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();

            // The message content is the audio path. When playback completes, whatever bubble
            // animView points to then is reset to res.
            MediaManager.playSound(messageInfos.get(position).getContent(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }
    };
    private ChatFunctionFragment chatFunctionFragment;
    private ChatEmotionFragment chatEmotionFragment;

    /**
     * Holds the last message sent from either send path, and status callbacks are attached to it
     * after sending.
     */
    EMMessage emMessage;
    /**
     * 发送消息,并将消息添加到数据库
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo msg) {
        // Runs on the main thread for each MessageInfo posted to EventBus. Events with a null or
        // empty category are dropped before anything is built.
        Logger.INSTANCE.e("MessageEventBus", "== " + msg.toString2());
        //将消息传递给服务器并刷新adapter
        if (msg.getCate() == null || msg.getCate().isEmpty()) {
            return;
        }
        // Only TXT, IMAGE and VOICE build a client message, each addressed to receiveId.
        switch (msg.getCate()) {
            //文字消息
            case "TXT":
                emMessage = EMMessage.createTxtSendMessage(msg.getContent(), receiveId);
                break;
            //图片消息
            case "IMAGE":
                emMessage = EMMessage.createImageSendMessage(msg.getContent(), false, receiveId);
                msg.setContent("file://" + new File(msg.getContent()).getPath());
                break;
            //语音消息
            case "VOICE":
                // The voice length is held in milliseconds and converted to whole seconds by
                // truncation, so 2500 ms becomes 2.
                emMessage = EMMessage.createVoiceSendMessage(msg.getContent(), (int) (msg.getVoicetime() / 1000), receiveId);
                break;
        }
        // Marks the message as outgoing from the current user, which decides the bubble side in
        // onVoiceClick.
        msg.setType("1");
        msg.setFromid(MainToken.INSTANCE.getUserId());
        // The message is added to the list and the adapter in the same order as the handler and
        // LoadData use, so positions line up.
        messageInfos.add(msg);
        chatAdapter.add(msg);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(emMessage);
        msg.setConversationId(emMessage.conversationId());
        msg.setTime(System.currentTimeMillis() + "");
        MessageGao.insert(msg);
        //监听消息的发送状态
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.INSTANCE.e("MessageEventBus", "onSuccess==");
            }

            @Override
            public void onError(int i, String s) {
                Logger.INSTANCE.e("MessageEventBus", "onError== " + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Logger.INSTANCE.e("MessageEventBus", "onProgress==" + s);
            }
        });
        // Scrolls so the message just sent is visible.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    //接收消息监听，从服务器接收
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each batch for this conversation is handed to handleMessage inside its own Message.
            receivedMessages = new ArrayList<MessageInfo>();
            try {
                //接受到消息的监听
                receivedMessages = AdapterUtli.INSTANCE.format(messages);
                for (int i = 0; i < receivedMessages.size(); i++) {
                    MessageGao.insert(receivedMessages.get(i));
                }
                List<EMMessage> current = new ArrayList<EMMessage>();
                for (EMMessage m : messages) {
                    // Only messages whose conversation id equals receiveId are shown in this
                    // screen.
                    if (receiveId.equals(m.conversationId())) {
                        current.add(m);
                    }
                }
                // The filtered batch is passed as the Message's obj with what set to 0, so the
                // list changes on the handler's thread rather than the listener's.
                handler.sendMessage(handler.obtainMessage(0, AdapterUtli.INSTANCE.format(current)));

            } catch (Exception e) {
                Logger.INSTANCE.e("EMMessageListener", "Exception000 == " + e);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages are only logged.
            for (EMMessage m : messages) {
                Logger.INSTANCE.e("EMMessageListener", "onCmdMessageReceived  " + m.getBody());

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到消息已读回执

            for (EMMessage m : messages) {
                // Read receipts are only logged.
                Logger.INSTANCE.e("EMMessageListener", "onMessageRead  " + m.getBody());

            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            //收到消息发送回执
            for (EMMessage m : messages) {
                // Delivery receipts are only logged.
                Logger.INSTANCE.e("EMMessageListener", "onMessageDelivered  " + m.getBody());
            }
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            for (EMMessage m : messages) {
                // Recalls are only logged and do not remove rows from the list.
                Logger.INSTANCE.e("EMMessageListener", "onMessageRecalled  " + m.getBody());
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            Logger.INSTANCE.e("EMMessageListener", "onMessageChanged message== " + message.getBody());
        }
    };
    /**
     * 当接收到消息时，通知adapter刷新回话状态
     */
    Handler handler = new Handler() {
        // Bound to the looper of the thread that builds the fragment. It appends the batch carried
        // by each message to both messageInfos and the adapter so positions stay aligned.
        @Override
        public void handleMessage(Message msg) {
            Logger.INSTANCE.e("EMMessageListener", "Exception000 == ");
            try {
                // obj is always the MessageInfo list posted by msgListener, which is what makes
                // the unchecked cast hold.
                List<MessageInfo> batch = (List<MessageInfo>) msg.obj;
                messageInfos.addAll(batch);
                chatAdapter.addAll(batch);
                chatAdapter.notifyDataSetChanged();
                // Keeps the newest incoming message in view.
                chatList.scrollToPosition(chatAdapter.getCount() - 1);

            } catch (Exception e) {
                Logger.INSTANCE.e("EMMessageListener", "Exception44 == " + e);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops the client's callbacks before the fragment goes away, pairing with the
        // registration in onCreateView.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (conversation != null) {
            // Clears the conversation's unread state each time the screen leaves the foreground.
            conversation.markAllMessagesAsRead();
        }
        super.onPause();
    }

    /**
     * Rebuilds the whole list from MessageGao.queryList for this conversation and the current
     * user, then scrolls to the newest row. Calling it again replaces the list rather than adding
     * duplicates.
     */
    private void LoadData() {

        // Both messageInfos and the adapter are cleared here, so positions stay aligned.
        messageInfos.clear();
        chatAdapter.clear();
        // Opening the history also marks the conversation read.
        conversation.markAllMessagesAsRead();
        Logger.INSTANCE.e("ChatFragment", "conversation.conversationId()== " + conversation.conversationId());

        Logger.INSTANCE.e("ChatFragment", "MainToken.INSTANCE.getUserId()== " + MainToken.INSTANCE.getUserId());
        messageInfos.addAll(MessageGao.queryList(conversation.conversationId(), MainToken.INSTANCE.getUserId()));
        Logger.INSTANCE.e("ChatFragment", "sssss== " + messageInfos.size());
        // The same rows go into the adapter as into messageInfos, so their indexes match.
        chatAdapter.addAll(messageInfos);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }


    ImageView emotionButton, emotionAdd;
    TextView voiceText;
    StateButton emotionSend;
    EditText editText;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    private ArrayList<Fragment> fragments;
    private EmotionInputDetector mDetector;
    private CommonFragmentPagerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    private List<MessageInfo> messageInfos;
    private ImageView animView;

    List<MessageInfo> receivedMessages;

    /**
     * Gates the pull-to-refresh branch. Only a non-empty value loads older messages.
     */
    String msgId = "";
    public OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback a host can supply through setListener.
     */
    public interface OnClickListener {
        void finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().removeStickyEvent(ChatFragment.this);
        // Undoes the EventBus registration made in onCreateView. The check there registers again
        // if the view is recreated.
        EventBus.getDefault().unregister(ChatFragment.this);
    }

    /**
     * Only asks for microphone access when it is not granted yet, with request code 1, and the
     * answer arrives in onRequestPermissionsResult.
     */
    void audio2() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any answer other than a grant for request code 1 shows a toast saying voice messages
        // need the permission.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            Toast.makeText(getContext(), "拒绝权限将不能发送语音", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
