/*
 * Collects its views through chained setters, and build must run after them. build uses the edit
 * text and the emotion, add and send buttons without null checks, and the panel toggles also need
 * the pager and emotion layout. Voice input is wired only when both the voice button and the voice
 * label are set. After build, state lives in view visibility: a visible emotion layout means a
 * panel is open, and a visible voice label means voice mode. A recording is tracked by the
 * recorder, its file and its start time, set on touch down and cleared on touch up or cancel.
 */
package com.callemex.dxt.chatui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.callemex.dxt.chatui.base.MessageInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Drives the chat input bar: switches between the keyboard, the emoji panel (pager page 0), the
 * "more" panel (page 1) and voice input, and sends what was typed or recorded. A sent message is
 * posted on the EventBus as a MessageInfo (cate TXT or VOICE); the chat screen sends it on.
 */
public class EmotionInputDetector {

    /** Called when voice input is chosen, so the screen can ask for the microphone. */
    public interface OnClickListener {
        void audio();
    }

    private final Activity activity;
    private final InputMethodManager inputManager;
    /**
     * Container of both panels; its visibility is the only flag for whether a panel is open.
     */
    private View emotionLayout;
    /**
     * togglePanel compares its current item with the requested page to decide between closing and
     * switching.
     */
    private ViewPager viewPager;
    private View contentView;
    private EditText editText;
    private View emotionButton;
    private View addButton;
    private View sendButton;
    private View voiceButton;
    private TextView voiceText;
    private OnClickListener onClickListener;

    /**
     * Non-null only between a successful startRecording and the next stopRecording; stopRecording
     * returns early when it is null.
     */
    private MediaRecorder recorder;
    /**
     * The latest recording in the app cache; kept after it is sent, deleted when it is too short,
     * cancelled or stopped with an error.
     */
    private File voiceFile;
    /**
     * Wall-clock millisecond time at which recording began; stopRecording subtracts it to get the
     * length.
     */
    private long recordStart;

    /**
     * Private, so instances come only from with; the input method service is looked up once here.
     */
    private EmotionInputDetector(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        this.emotionLayout = emotionView;
        return this;
    }

    public EmotionInputDetector setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        this.emotionButton = emotionButton;
        return this;
    }

    public EmotionInputDetector bindToAddButton(View addButton) {
        this.addButton = addButton;
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        this.sendButton = sendButton;
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View voiceButton) {
        this.voiceButton = voiceButton;
        return this;
    }

    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        this.voiceText = voiceText;
        return this;
    }

    public EmotionInputDetector setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public EmotionInputDetector build() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus; ADJUST_RESIZE
        // shrinks the layout so the input bar stays above the keyboard when it opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the field while a panel is open closes the panel and raises the
                // keyboard; returning false lets the field still handle the touch and place the
                // cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    hideEmotionLayout(true);
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear after sending, so send appears with
                // the first character and add returns when the field empties.
                showSendOrAdd();
            }
        });
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(0);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(1);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only text is not sent, but sent text keeps its spaces; e.g. "  hi "
                // is posted unchanged.
                if (text.trim().length() == 0) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setCate("TXT");
                messageInfo.setContent(text);
                EventBus.getDefault().post(messageInfo);
                // Clearing fires afterTextChanged, which swaps the send button back to add.
                editText.setText("");
            }
        });
        if (voiceButton != null && voiceText != null) {
            voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching in either direction first closes any open panel, without raising
                    // the keyboard.
                    hideEmotionLayout(false);
                    if (voiceText.getVisibility() == View.VISIBLE) {
                        voiceText.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        showSoftInput();
                    } else {
                        // Hiding the field makes showSendOrAdd treat it as empty, so add shows
                        // even if text was typed before switching to voice.
                        hideSoftInput();
                        editText.setVisibility(View.GONE);
                        voiceText.setVisibility(View.VISIBLE);
                        if (onClickListener != null) {
                            onClickListener.audio();
                        }
                    }
                    showSendOrAdd();
                }
            });
            voiceText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startRecording();
                            // Consuming the down event is what lets this view receive the up or
                            // cancel event of the same gesture.
                            return true;
                        case MotionEvent.ACTION_UP:
                            stopRecording(true);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture stops the recorder and discards the file instead
                            // of sending it.
                            stopRecording(false);
                            return true;
                    }
                    return false;
                }
            });
        }
        showSendOrAdd();
        return this;
    }

    /** Back closes an open panel first; returns true when it did. */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no panel is open, so the keyboard is raised only if a panel was actually
     * closed.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        if (editText != null) {
            // Only the field's window token is needed; before bindToEditText this is a no-op.
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        // Focus comes first, because showSoftInput acts only on the view that has input focus.
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private boolean isEmotionShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    /** Opens the panel on the given page, or closes it when that page is already showing. */
    private void togglePanel(int page) {
        // A second tap on the button of the page already shown closes the panel and reopens the
        // keyboard. A tap on the other button switches pages: with the emoji page open, the add
        // button calls togglePanel(1), and since 1 != 0 the pager moves to page 1.
        if (isEmotionShown() && viewPager.getCurrentItem() == page) {
            hideEmotionLayout(true);
            return;
        }
        // Opening a panel leaves voice mode, so the field is visible again to receive emoji.
        if (voiceText != null && voiceText.getVisibility() == View.VISIBLE) {
            voiceText.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        }
        hideSoftInput();
        viewPager.setCurrentItem(page);
        emotionLayout.setVisibility(View.VISIBLE);
        showSendOrAdd();
    }

    /** With text typed the send button shows in place of the add button. */
    private void showSendOrAdd() {
        // After every call exactly one of send and add is visible; send needs the field both
        // visible and non-empty.
        boolean hasText = editText.getVisibility() == View.VISIBLE && editText.getText().length() > 0;
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        addButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    private void startRecording() {
        try {
            // The name is the start time in milliseconds, so recordings started in different
            // milliseconds get different files.
            voiceFile = new File(activity.getCacheDir(), System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder and the output
            // file before prepare; another order makes these calls throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds, so the setup time is not counted in the length.
            recordStart = System.currentTimeMillis();
            voiceText.setText("松开发送");
        } catch (Exception e) {
            // On failure the recorder is released and cleared, so the following up event finds it
            // null and sends nothing; the label keeps its idle text.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    /** Stops recording; a recording of at least one second is sent when send is true. */
    private void stopRecording(boolean send) {
        // The label is reset to idle even when no recording was running.
        voiceText.setText("按住说话");
        if (recorder == null) {
            return;
        }
        // Length runs from start to release of the touch; e.g. down at 10000 ms and up at 10800 ms
        // gives 800 ms, below the 1000 ms minimum, so the file is deleted.
        long length = System.currentTimeMillis() - recordStart;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop throws when no usable audio was captured, for example right after start; such a
            // recording is discarded.
            send = false;
        }
        // Released on every path past the null check, so the microphone is freed whether or not
        // anything is sent.
        recorder.release();
        recorder = null;
        if (send && length >= 1000) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setCate("VOICE");
            messageInfo.setContent(voiceFile.getAbsolutePath());
            messageInfo.setFilepath(voiceFile.getAbsolutePath());
            // The voice time is the measured length in milliseconds.
            messageInfo.setVoicetime(length);
            EventBus.getDefault().post(messageInfo);
        } else if (voiceFile != null) {
            voiceFile.delete();
        }
    }
}
