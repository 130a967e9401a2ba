/*
 * Runs a one-to-one customer-service chat with an enterprise on the Hyphenate chat SDK, keeping a
 * local copy of every message through MessageGao. onCreateView builds the view once, opens the
 * conversation for MainToken's chat id, and can show a goods card that is sent as a text message
 * carrying the goods as JSON. initWidget wires the emoji and function pager, the input detector
 * and the list adapter, then looks up the peer avatar, and only after that LoadData fills the list
 * from local storage. Outgoing messages arrive as EventBus events in MessageEventBus, while
 * incoming ones come through msgListener and reach the list through handler. messageInfos and
 * chatAdapter are kept in the same order, because click positions from the adapter are used to
 * index messageInfos.
 */
package com.callemex.dxt.fragment.dxt;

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
import com.callemex.dxt.activity.dxt.DXTActivity;
import com.callemex.dxt.adapter.AdapterUtli;
import com.callemex.dxt.bean.Bean;
import com.callemex.dxt.bean.GoodsDexBean;
import com.callemex.dxt.chatui.adapter.ChatAdapter;
import com.callemex.dxt.chatui.adapter.CommonFragmentPagerAdapter;
import com.callemex.dxt.chatui.base.MessageGao;
import com.callemex.dxt.chatui.base.MessageInfo;
import com.callemex.dxt.chatui.enity.FullImageInfo;
import com.callemex.dxt.chatui.ui.activity.FullImageActivity;
import com.callemex.dxt.chatui.ui.fragment.ChatEmotionFragment;
import com.callemex.dxt.chatui.ui.fragment.ChatFunctionFragment;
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

public class EntChatFragment extends Fragment {

    /**
     * Set through setListener; the shown code never calls it.
     */
    public OnClickListener listener;

    public void setListener(OnClickListener listener) {

        this.listener = listener;
    }

    public interface OnClickListener {

        void finish();
    }

    /**
     * Static, so every instance of this fragment shares one peer id; it is the conversation id
     * that incoming messages are matched against.
     */
    public static String receiveId="";
    /**
     * Peer avatar URL, also static; initWidget resets it to "" and then sets it from the userFace
     * lookup.
     */
    public static String toFace;
    private View rootView;
    EasyRecyclerView chatList;
    CPresenter cPresenter;
    EMMessage emMessage;
    GoodsDexBean.DataBean.DetailBean goods;

    /**
     * Must be called before the view is first created to have any effect there; onCreateView
     * replaces receiveId with MainToken's enterprise chat id anyway, so only type survives from
     * this call.
     */
    public void bind(String id) {

        receiveId=id;
        type = 0;

    }

    /**
     * Same as the one-argument bind, but also stores the goods detail, which makes onCreateView
     * show the goods card; toFace is later reset by initWidget.
     */
    public void bind(String id, String toface, GoodsDexBean.DataBean.DetailBean goodsDetail) {

        receiveId=id;
        goods = goodsDetail;
        toFace = toface;
        type = 1;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused on later calls, so the listener
        // registration, the conversation lookup and the data load happen only the first time.
        if (rootView == null) {
            cPresenter = new CPresenter(getActivity());
            dxtActivity = (DXTActivity) getActivity();
            EMClient.getInstance().chatManager().addMessageListener(msgListener);

            receiveId= MainToken.INSTANCE.getEnt_chatId();
            Logger.INSTANCE.d("ChatFragment", "receiveId== " + receiveId);
            // The final true makes the SDK create an empty conversation when none exists yet, so
            // conversation is non-null for LoadData and the lifecycle callbacks.
            conversation = EMClient.getInstance().chatManager().getConversation(receiveId, EMConversation.EMConversationType.Chat, true);

            rootView = inflater.inflate(R.layout.fragment_ent_chat, container, false);

            chatList = (EasyRecyclerView) rootView.findViewById(R.id.chat_list);

            ((TextView) rootView.findViewById(R.id.chat_tab)).setText(MainToken.INSTANCE.getEnterprise_name()+"客服");

            emotionVoice = (ImageView) rootView.findViewById(R.id.emotion_voice);
            // goods is non-null only when the three-argument bind ran before this first view
            // creation.
            if (goods != null) {

                final LinearLayout goodsArea = (LinearLayout) rootView.findViewById(R.id.goods_area);
                SimpleDraweeView face = (SimpleDraweeView) rootView.findViewById(com.rance.chatui.R.id.face);
                TextView goodsName = (TextView) rootView.findViewById(com.rance.chatui.R.id.goods_name);
                TextView goodsPrice = (TextView) rootView.findViewById(com.rance.chatui.R.id.goods_price);
                ImageView close=(ImageView) rootView.findViewById(com.rance.chatui.R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        goodsArea.setVisibility(View.GONE);
                    }
                });

                goodsArea.setVisibility(View.VISIBLE);

                // With no images the placeholder keeps its default; otherwise the first image's
                // path is shown.
                if (goods.getImage().size() != 0) {

                    AdapterUtli.INSTANCE.setImgB(face, goods.getImage().get(0).getFile_path());
                }

                goodsName.setText(goods.getGoods_name());

                // With no SKUs the price is left blank; otherwise the first SKU's price is shown
                // after a yen sign, e.g. 12.5 becomes "¥12.5".
                if (goods.getSku().size() == 0) {
                    goodsPrice.setText("");
                } else {
                    goodsPrice.setText("¥" + goods.getSku().get(0).getGoods_price());
                }

                rootView.findViewById(com.rance.chatui.R.id.send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The goods travel as the fixed text "【商品】" with the whole detail
                        // serialized into the "goods" attribute, so the receiver can rebuild the
                        // card from the JSON.
                        emMessage = EMMessage.createTxtSendMessage("【商品】", receiveId);

                        Gson g=new Gson();
                        String gStr=g.toJson(goods);

                        emMessage.setAttribute("goods",gStr);

                        MessageInfo messageInfo=new MessageInfo();
                        // Type "1" marks a message sent by this user; onVoiceClick uses the same
                        // value to choose the right-side bubble.
                        messageInfo.setType("1");
                        messageInfo.setContent("【商品】");
                        messageInfo.setAttribute(gStr);
                        messageInfo.setFromid(MainToken.INSTANCE.getUserId());
                        // The item goes into messageInfos and the adapter before sending, which
                        // keeps both lists in the same order; setCate after the add still applies
                        // because it is the same object.
                        messageInfos.add(messageInfo);

                        messageInfo.setCate("TXT");
                        chatAdapter.add(messageInfo);

                        EMClient.getInstance().chatManager().sendMessage(emMessage);
                        // The conversation id and time are filled only after sendMessage, so the
                        // row saved by MessageGao.insert has them.
                        messageInfo.setConversationId(emMessage.conversationId());
                        messageInfo.setTime(System.currentTimeMillis() + "");

                        MessageGao.insert(messageInfo);

                        //设置消息发送回调
                        emMessage.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {

                                Logger.INSTANCE.e("MessageEventBus", "onSuccess==");
                            }
                            @Override
                            public void onError(int code, String error) {

                                Logger.INSTANCE.e("MessageEventBus", "onError== " + error);
                            }
                            @Override
                            public void onProgress(int progress, String status) {

                                Logger.INSTANCE.e("MessageEventBus", "onProgress==" + status);
                            }
                        });

                        chatList.scrollToPosition(chatAdapter.getCount() - 1);

                        // The card is hidden after one send, so the same goods are not sent twice
                        // from this view.
                        goodsArea.setVisibility(View.GONE);
                    }
                });
            }

            editText = (EditText) rootView.findViewById(com.rance.chatui.R.id.edit_text);
            voiceText = (TextView) rootView.findViewById(R.id.voice_text);
            emotionButton = (ImageView) rootView.findViewById(R.id.emotion_button);
            emotionAdd = (ImageView) rootView.findViewById(R.id.emotion_add);
            emotionSend = (StateButton) rootView.findViewById(R.id.emotion_send);
            viewpager = (NoScrollViewPager) rootView.findViewById(com.rance.chatui.R.id.viewpager);
            emotionLayout = (RelativeLayout) rootView.findViewById(R.id.emotion_layout);
            // Created after the goods send listener is set, but that listener only runs on a
            // click, by which time this list exists.
            messageInfos = new ArrayList<>();

            // Registered here on the first pass; the check below then skips a second registration
            // and re-registers only after onDestroyView has unregistered.
            EventBus.getDefault().register(EntChatFragment.this);

            initWidget();

            // Pull-to-refresh loads older history, but only when msgId is non-empty; msgId starts
            // as "" and is not assigned in this class, so by default the spinner is stopped and a
            // "no messages" toast is shown.
            chatList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    List<EMMessage> datas = null;

                    Logger.INSTANCE.d("ChatFragment", "msgId== " + msgId);
                    if (!msgId.equals("")) {
                        // Reads up to 10 older messages from the local SDK store, passing
                        // receiveId as the start argument.
                        datas = conversation.loadMoreMsgFromDB(receiveId, 10);

                        // Also asks the server for 10 history messages from an empty cursor; the
                        // result is only logged and never reaches the list.
                        EMClient.getInstance().chatManager().asyncFetchHistoryMessage(conversation.conversationId(), EMConversation.EMConversationType.Chat, 10, "", new EMValueCallBack<EMCursorResult<EMMessage>>() {
                            @Override
                            public void onSuccess(EMCursorResult<EMMessage> emMessageEMCursorResult) {
                                Logger.INSTANCE.d("ChatFragment", "emMessageEMCursorResult== " + emMessageEMCursorResult.getData().size());
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });

                        Logger.INSTANCE.d("ChatFragment", "messages.size()== " + datas.size());
                        for (int i = 0; i < datas.size(); i++) {
                            Logger.INSTANCE.d("ChatFragment", "messages.size()== " + datas.get(i).getMsgTime());
                        }

                        // The older messages are formatted into MessageInfo items and appended to
                        // the adapter only, not to messageInfos.
                        chatAdapter.addAll(AdapterUtli.INSTANCE.format(datas));
                    } else {
                        chatList.setRefreshing(false);
                        ToastUtils.Companion.toast("暂无消息");
                    }

                }
            });

        }
        // Covers the views created after the first: rootView is reused, but onDestroyView
        // unregistered the EventBus subscriber.
        if (!EventBus.getDefault().isRegistered(EntChatFragment.this)) {
            EventBus.getDefault().register(EntChatFragment.this);
        }
        return rootView;
    }

    /**
     * Must run after the views and messageInfos are assigned in onCreateView, because it binds all
     * of them and ends by starting the async avatar lookup that triggers LoadData.
     */
    private void initWidget() {

        // Page 0 holds the emoji picker and page 1 the function panel; the pager starts on the
        // emoji page.
        fragments = new ArrayList<>();

        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);

        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);

        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);

        // The detector ties the input bar, the pager panel and the list together; its audio
        // callback only runs the microphone permission check in audio2.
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
                        audio2();
                    }
                })
                .build();

        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getContext());
        // Attaches the message box to the shared item-click manager used by the emoji pages.
        globalOnItemClickManager.attachToEditText(editText);

        chatAdapter = new ChatAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);

        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // When scrolling stops, pending adapter handler work is dropped and all rows are
                // redrawn; when the user starts dragging, pending work is dropped and both the
                // emoji panel and the soft keyboard are hidden.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        chatAdapter.addItemClickListener(itemClickListener);

        try {
            // The avatar is cleared first, so rows drawn before the lookup finishes see "" rather
            // than a previous peer's avatar.
            toFace = "";

            cPresenter.userFace(receiveId, new BaseView<Bean>() {

                @Override
                public void result(Bean result) {
                    // Only code 200 takes the avatar URL; any other code keeps it blank. In both
                    // this and the error branch LoadData runs, so the list loads whether or not
                    // the lookup worked.
                    if (result.getCode() == 200)
                        toFace = result.getData().getAvatarUrl();
                    else
                        toFace = "";

                    LoadData();
                }

                @Override
                public void error() {
                    LoadData();
                }
            });

        } catch (Exception e) {
            // Only a synchronous throw from userFace lands here; in that case neither callback
            // runs, so LoadData is not reached from this path.
            Logger.INSTANCE.e("ChatFragment", "Exception() == " + e);
        }
    }

    private CommonFragmentPagerAdapter adapter;
    private EmotionInputDetector mDetector;
    private ArrayList<Fragment> fragments;

    EditText editText;

    TextView voiceText;
    ImageView emotionButton;
    ImageView emotionAdd;
    StateButton emotionSend;
    NoScrollViewPager viewpager;
    ImageView emotionVoice;
    RelativeLayout emotionLayout;

    private ChatFunctionFragment chatFunctionFragment;
    private ChatEmotionFragment chatEmotionFragment;

    private ChatAdapter chatAdapter;

    /**
     * animationRes holds the animated voice drawable and res the still frame to restore when
     * playback ends or another voice is tapped.
     */
    int animationRes = 0;
    int res = 0;
    /**
     * The voice icon now playing, if any; onVoiceClick resets it before starting another one.
     */
    private ImageView animView;
    private LinearLayoutManager layoutManager;

    AnimationDrawable animationDrawable = null;

    private List<MessageInfo> messageInfos;

    int isShow = 0;
    /**
     * 0 after the one-argument bind, 1 after the goods bind.
     */
    int type = 0;
    int page = 0;

    /**
     * Receives outgoing messages posted on EventBus as MessageInfo, on the main thread, and sends
     * them the same way the goods card does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {

        Logger.INSTANCE.e("MessageEventBus", "== " + messageInfo.toString2());

        // Items without a category are dropped before any list or send step runs.
        if (messageInfo.getCate() == null || messageInfo.getCate().isEmpty())
            return;
        switch (messageInfo.getCate()) {
            case "TXT":
                emMessage = EMMessage.createTxtSendMessage(messageInfo.getContent(), receiveId);
                break;
            case "IMAGE":
                // For images the content is the local file path; false sends the compressed
                // version rather than the original image.
                emMessage = EMMessage.createImageSendMessage(messageInfo.getContent(), false, receiveId);

                File file = new File(messageInfo.getContent());
                messageInfo.setContent("file://" + file.getPath());
                break;
            case "VOICE":
                // Voice length is held in milliseconds and the SDK takes whole seconds, so 3500 ms
                // becomes 3.
                emMessage = EMMessage.createVoiceSendMessage(messageInfo.getContent(), (int) (messageInfo.getVoicetime() / 1000L), receiveId);
                break;

        }

        // Every event here is treated as sent by the current user, whatever the sender set.
        messageInfo.setType("1");
        messageInfo.setFromid(MainToken.INSTANCE.getUserId());
        messageInfos.add(messageInfo);

        chatAdapter.add(messageInfo);

        EMClient.getInstance().chatManager().sendMessage(emMessage);

        messageInfo.setConversationId(emMessage.conversationId());
        messageInfo.setTime(System.currentTimeMillis() + "");
        MessageGao.insert(messageInfo);
        //设置消息发送回调
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

                Logger.INSTANCE.e("MessageEventBus", "onSuccess==");
            }

            @Override
            public void onError(int code, String error) {

                Logger.INSTANCE.e("MessageEventBus", "onError== " + error);
            }

            @Override
            public void onProgress(int progress, String status) {

                Logger.INSTANCE.e("MessageEventBus", "onProgress==" + status);
            }
        });
        // Keeps the newest message visible after the append.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /**
     * SDK callbacks for messages; only onMessageReceived changes state, and the other callbacks
     * only log what they get.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            // Each batch for this conversation is handed to handleMessage inside its own Message.
            pendingMessages = new ArrayList<>();

            try {
                //收到消息
                pendingMessages = AdapterUtli.INSTANCE.format(messages);
                // Every received message is saved locally, including those from other
                // conversations, so their history is present when that chat is opened.
                for (int i = 0; i < pendingMessages.size(); i++) {

                    MessageGao.insert(pendingMessages.get(i));
                }

                List<EMMessage> current = new ArrayList<EMMessage>();
                // Only messages whose conversation id equals receiveId go on to the visible list;
                // the rest were saved above and nothing more.
                for (EMMessage m : messages) {
                    if (receiveId.equals(m.conversationId())) {
                        current.add(m);
                    }
                }
                // The list is handed over in a what=0 Message so that messageInfos and the adapter
                // are changed on the handler's thread, not on the SDK callback thread.
                handler.sendMessage(handler.obtainMessage(0, AdapterUtli.INSTANCE.format(current)));
            } catch (Exception e) {

                Logger.INSTANCE.e("EMMessageListener", "Exception000 == " + e);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息

            for (EMMessage message : messages) {

                Logger.INSTANCE.e("EMMessageListener", "onCmdMessageReceived  " + message.getBody());
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执

            for (EMMessage message : messages) {

                Logger.INSTANCE.e("EMMessageListener", "onMessageRead  " + message.getBody());
            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执

            for (EMMessage message1 : message) {

                Logger.INSTANCE.e("EMMessageListener", "onMessageDelivered  " + message1.getBody());
            }

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            for (EMMessage message : messages) {

                Logger.INSTANCE.e("EMMessageListener", "onMessageRecalled  " + message.getBody());
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

            Logger.INSTANCE.e("EMMessageListener", "onMessageChanged message== " + message.getBody());
        }

    };

    /**
     * Click positions index messageInfos, which holds only if messageInfos and the adapter hold
     * the same items in the same order.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {

            Toast.makeText(getContext(), "onHeaderClick", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onImageClick(View view, int position) {

            // The tapped image's screen position and size are passed on so the full-screen view
            // can start from where the thumbnail is.
            int[] locations = new int[2];

            view.getLocationOnScreen(locations);

            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(locations[0]);
            fullImageInfo.setLocationY(locations[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());

            fullImageInfo.setImageUrl(messageInfos.get(position).getContent());

            // Posted as sticky before the activity starts, so FullImageActivity can still receive
            // it after it registers.
            EventBus.getDefault().postSticky(fullImageInfo);

            startActivity(new Intent(getContext(), FullImageActivity.class));

            // Turns off the default window transition, which leaves the opening animation to the
            // full-screen view.
            getActivity().overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(final ImageView imageView, final int position) {

            // Returns the previously playing icon to its still frame, using the res value of that
            // earlier tap, before res is replaced below.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }

            // Type "1" is this user's own message and uses the right-side icons; any other type
            // uses the left-side ones.
            if (messageInfos.get(position).getType().equals("1")) {
                animationRes = R.drawable.voice_right;
                res = R.mipmap.icon_voice_right3;
            } else {
                animationRes = R.drawable.voice_left;
                res = R.mipmap.icon_voice_left3;
            }

            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast requires the animated resources above to be animation-list drawables.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();

            MediaManager.playSound(messageInfos.get(position).getContent(), new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Restores whichever icon is current when playback ends, which is a later one
                    // if another voice was tapped meanwhile.
                    animView.setImageResource(res);
                }

            });
        }
    };

    /**
     * Receives the formatted list of each received batch and is replaced on every batch; the
     * Message sent to handler carries its own separate list.
     */
    List<MessageInfo> pendingMessages;
    /**
     * This Handler is bound to the looper of the thread that constructed the fragment. It appends
     * the batch carried by each message to both lists and scrolls to the end.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Logger.INSTANCE.e("EMMessageListener", "Exception000 == ");

            try {

                // The payload is always the list built in onMessageReceived; an item appended here
                // goes into both lists so later click positions stay aligned.
                List<MessageInfo> batch = (List<MessageInfo>) msg.obj;
                messageInfos.addAll(batch);
                chatAdapter.addAll(batch);
                chatAdapter.notifyDataSetChanged();
                chatList.scrollToPosition(chatAdapter.getCount() - 1);
            } catch (Exception e) {

                Logger.INSTANCE.e("EMMessageListener", "Exception44 == " + e);
            }
        }
    };


    @Override
    public void onDestroy() {
        // Stops SDK callbacks from reaching this fragment and its handler once it is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {

        // Marking read on every pause clears the unread count whenever the user leaves the chat,
        // not only when it closes.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        super.onPause();
    }

    String msgId = "";
    DXTActivity dxtActivity;

    EMConversation conversation;

    /**
     * Rebuilds the list from scratch out of local storage; it needs conversation and messageInfos
     * to be set, which holds because initWidget calls it only from the avatar callbacks.
     */
    private void LoadData() {

        // Both lists are cleared together, so a reload does not duplicate rows and messageInfos
        // stays aligned with the adapter.
        messageInfos.clear();
        chatAdapter.clear();

        conversation.markAllMessagesAsRead();

        Logger.INSTANCE.e("ChatFragment", "conversation.conversationId()== " + conversation.conversationId());
        Logger.INSTANCE.e("ChatFragment", "MainToken.INSTANCE.getUserId()== " + MainToken.INSTANCE.getUserId());
        // Local history is looked up by conversation id and the current user's id.
        messageInfos.addAll(MessageGao.queryList(conversation.conversationId(), MainToken.INSTANCE.getUserId()));
        Logger.INSTANCE.e("ChatFragment", "sssss== " + messageInfos.size());
        chatAdapter.addAll(messageInfos);

        chatList.scrollToPosition(chatAdapter.getCount() - 1);//显示最后一行

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a sticky event equal to this fragment, then unregisters; since rootView is kept,
        // the next onCreateView registers again.
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for microphone access with request code 1 when it is missing; when already granted it
     * does nothing here.
     */
    void audio2() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            //申请
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // an interrupted request delivers empty results
        if (requestCode != 1 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Shown when the request code is not 1, the results are empty, or the first permission
            // was denied: a warning that voice messages cannot be sent.
            Toast.makeText(getContext(), "拒绝权限将不能发送语音", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
