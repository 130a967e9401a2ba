package com.callemex.dxt.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.pay.PayConfirmActivity;
import com.callemex.dxt.activity.user.MyVipActivity;
import com.callemex.dxt.activity.user.MyVipQrCodeActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: member cards: open a card, my cards, my member code. */
public class VipJobTest extends AppTest {
    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The card page of the shop's member centre, and its level sheet. */
    private static Dialog openLevelSheet(String cardId) throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = open(nextStarted());
        VipDetailsActivity.Companion.openMain(main, cardId);
        VipDetailsActivity card = open(nextStarted());
        RecyclerView rights = card.findViewById(R.id.recyclerViewTeQuan);
        waitUntil(() -> rights.getAdapter().getItemCount() > 0);
        card.findViewById(R.id.btn_join_vip).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelSheetNeedsALevel() throws Exception {
        Dialog sheet = openLevelSheet("2");
        sheet.findViewById(R.id.tvCommit).performClick();
        assertEquals("请选择要购买的会员卡级别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberCodeShowsTheUserIdAsBarAndQrCode() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.iv_saoma).performClick();
        MyVipQrCodeActivity code = open(nextStarted());
        TextView id = code.findViewById(R.id.tvUserId);
        waitUntil(() -> id.getText().length() > 0);
        assertNotNull(((ImageView) code.findViewById(R.id.ivErWeiMa)).getDrawable());
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.ivYiWeiMa)).getDrawable()).getBitmap());
    }
}
