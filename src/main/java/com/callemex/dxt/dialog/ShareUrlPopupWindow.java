/*
 * Full-screen popup that offers four share targets through the Umeng share SDK: WeChat moments,
 * WeChat, QQ and Qzone. One constructor shares a web link with a title, a description and the app
 * logo as thumbnail, using share. The other shares a bitmap, using toShareImage. Both constructors
 * inflate the same layout and close the popup before starting the share. They make the window
 * focusable with a transparent background and dismiss it when empty content is touched. On
 * Lollipop and later they set a private PopupWindow flag by reflection so the window can extend
 * over the status bar. Share results reach the user as short toasts.
 */
package com.callemex.dxt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.dxt.MyApp;
import com.callemex.dxt.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Field;

public class ShareUrlPopupWindow extends PopupWindow {
    /**
     * Root of the inflated layout. It is the window's content and carries the touch listener that
     * dismisses the popup.
     */
    private View mMenuView;
    TextView close;
    private ImageView pen;
    private ImageView weixin;

    /**
     * The Activity is kept by each click handler and passed to the share call, because ShareAction
     * is built from an Activity.
     */
    public ShareUrlPopupWindow(final Activity context, String htmlUrl, String title, String shareDetail) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_url, null);

        close = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        pen = (ImageView) mMenuView.findViewById(R.id.pen);
        weixin = (ImageView) mMenuView.findViewById(R.id.weixin);

//        关闭分享
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
            }

        });

        // The view named pen starts a WEIXIN_CIRCLE share. Each button dismisses the popup first,
        // then shares the same link, title and description.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                share(context, SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, title, shareDetail);
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                share(context, SHARE_MEDIA.WEIXIN, htmlUrl, title, shareDetail);
            }
        });


        mMenuView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                share(context, SHARE_MEDIA.QQ, htmlUrl, title, shareDetail);
            }
        });

        mMenuView.findViewById(R.id.qzong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                share(context, SHARE_MEDIA.QZONE, htmlUrl, title, shareDetail);
            }
        });


        //设置弹出窗体的View
        this.setContentView(mMenuView);
        // Turning off clipping lets the full-screen window be placed beyond the normal screen
        // bounds, together with the status-bar flag set below.
        this.setClippingEnabled(false);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //触摸任意位置都销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // This listener is on the root view, so it runs only for touches that no child
            // consumes. Tapping empty space closes the popup, while the share buttons still get
            // their clicks. Returning false leaves the event unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });


        //让弹出窗体可以覆盖到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // mLayoutInScreen is a private PopupWindow field; setting it true lays the window
                // out in full-screen coordinates so it can reach over the status bar. If the field
                // is missing or cannot be set, the exception is only printed and construction
                // continues.
                Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                layoutInScreen.setAccessible(true);
                layoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    //分享图片
    public ShareUrlPopupWindow(final Activity context, Bitmap bitmap) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_url, null);

        close = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        pen = (ImageView) mMenuView.findViewById(R.id.pen);
        weixin = (ImageView) mMenuView.findViewById(R.id.weixin);

//        关闭分享
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
            }

        });

        // Same wiring as the link constructor, but each button sends the bitmap through
        // toShareImage, whose callback is the shareListener field.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                toShareImage(context, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                toShareImage(context, SHARE_MEDIA.WEIXIN, bitmap);
            }
        });


        mMenuView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                toShareImage(context, SHARE_MEDIA.QQ, bitmap);

            }
        });

        mMenuView.findViewById(R.id.qzong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupWindow.this.dismiss();
                toShareImage(context, SHARE_MEDIA.QZONE, bitmap);
            }
        });


        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.setClippingEnabled(false);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //触摸任意位置都销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });


        //让弹出窗体可以覆盖到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Same reflective status-bar flag as in the link constructor, with the same
                // print-and-continue handling.
                Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                layoutInScreen.setAccessible(true);
                layoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The parameter named wechat carries whichever platform the tapped button chose. mcontext is
     * cast to Activity for ShareAction, so a context that is not an Activity would throw
     * ClassCastException; both callers pass the constructor's Activity.
     */
    private void share(Context mcontext, SHARE_MEDIA wechat, String htmlUrl, String title, String shareDetail) {
        // The thumbnail is the bundled logo decoded on every call, not an image taken from the
        // shared page.
        Bitmap image = BitmapFactory.decodeResource(mcontext.getResources(), R.mipmap.logo);
        UMImage imageurl = new UMImage(mcontext, image);

        UMWeb web = new UMWeb(htmlUrl);
        web.setTitle(title);//标题
        web.setThumb(imageurl);  //缩略图
        web.setDescription(shareDetail);//描述
        // withText attaches the title as plain text in addition to the web card.
        new ShareAction((Activity) mcontext).setPlatform(wechat)
                .withMedia(web)
                .withText(title)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // These toasts use the Activity passed in, unlike shareListener, which
                        // uses the application context.
                        Toast.makeText(mcontext, "用户分享成功", Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(mcontext, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(mcontext, "用户取消了分享", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    //分享图片
    public void toShareImage(Activity context, SHARE_MEDIA platform, Bitmap bmp) {
        // Public, so it can also be called from outside the popup. It shares only the image, with
        // no text, and reports through shareListener.
        UMImage umImage = new UMImage(context, bmp);

        new ShareAction(context).setPlatform(platform)//传入平台
                .withMedia(umImage)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Public field built when the popup is created and shared by all image shares. Its toasts use
     * the application context from MyApp, and the error toast shows the throwable's message rather
     * than a fixed text.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(MyApp.Companion.getContext(), "用户分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyApp.Companion.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(MyApp.Companion.getContext(), "取消了分享", Toast.LENGTH_SHORT).show();

        }
    };


}
