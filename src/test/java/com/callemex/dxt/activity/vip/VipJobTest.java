/*
 * Checks the member-card screens against the test server, with the user signed in before each
 * test. One helper opens a shop's card page from the main screen and then its level sheet. With
 * it, the tests check that the sheet needs a chosen level before it opens payment. Further tests
 * check that the member-code page draws the user id as a QR code and a bar code, and that a
 * physical card is bound in the older app with the SMS code sent to its mobile and is then shown
 * as the member card.
 */
package com.callemex.dxt.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.MemberActivity;
import com.callemex.dxt.activity.dxt.DXTActivity;
import com.callemex.dxt.activity.integral.MyIntActivity;
import com.callemex.dxt.activity.order.pay.PayConfirmActivity;
import com.callemex.dxt.activity.user.MyVipActivity;
import com.callemex.dxt.activity.user.MyVipQrCodeActivity;
import com.callemex.dxt.grade.BindActivity;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: member cards: open a card, my cards, my member code, bind a physical card. */
public class VipJobTest extends AppTest {
    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    /**
     * Measures and lays out the view at a fixed 480 by 800, so the sheet's RecyclerView has row
     * views that can be found by adapter position and clicked.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The card page of the shop's member centre, and its level sheet. */
    private static Dialog openLevelSheet(String cardId) throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = open(nextStarted());
        // The card id selects which card the server describes; the tests use card 2 for the empty
        // commit and card 1 for the purchase.
        VipDetailsActivity.Companion.openMain(main, cardId);
        VipDetailsActivity card = open(nextStarted());
        RecyclerView rights = card.findViewById(R.id.recyclerViewTeQuan);
        // The rights list is filled from a server reply, so the join button is tapped only once
        // the list has rows.
        waitUntil(() -> rights.getAdapter().getItemCount() > 0);
        card.findViewById(R.id.btn_join_vip).performClick();
        // The level sheet is the latest dialog, the one opened by the join tap.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelSheetNeedsALevel() throws Exception {
        Dialog sheet = openLevelSheet("2");
        // Committing with no level chosen shows a prompt toast and opens nothing.
        sheet.findViewById(R.id.tvCommit).performClick();
        assertEquals("请选择要购买的会员卡级别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelChosenAfterThePromptOpensItsPayment() throws Exception {
        Dialog sheet = openLevelSheet("1");
        sheet.findViewById(R.id.tvCommit).performClick();
        // After the prompt the same sheet stays open and can still be used.
        assertTrue(sheet.isShowing());
        RecyclerView levels = sheet.findViewById(R.id.recyclerView);
        // Scrolling and a layout pass give the second level a row view; its card is clicked to
        // choose that level, and the next commit starts payment.
        levels.scrollToPosition(1);
        layout(sheet.getWindow().getDecorView());
        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flCard).performClick();
        sheet.findViewById(R.id.tvCommit).performClick();
        assertEquals(PayConfirmActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void memberCodeShowsTheUserIdAsBarAndQrCode() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.iv_saoma).performClick();
        MyVipQrCodeActivity code = open(nextStarted());
        TextView id = code.findViewById(R.id.tvUserId);
        // The user id arrives from the server, so the code images are checked only after the id is
        // shown.
        waitUntil(() -> id.getText().length() > 0);
        assertNotNull(((ImageView) code.findViewById(R.id.ivErWeiMa)).getDrawable());
        // The bar-code image must be a BitmapDrawable holding a bitmap; any other drawable type
        // would fail the cast.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.ivYiWeiMa)).getDrawable()).getBitmap());
    }

    @Test
    public void physicalCardIsBoundWithTheCodeSentToItsMobileAndShownAsTheMemberCard() throws Exception {
        // Binding belongs to the older app, which needs the older sign-in and an enterprise id in
        // MainToken before DXTActivity is built.
        signInOlder();
        MainToken.INSTANCE.enterpriseIdSet("1");
        ActivityController<DXTActivity> dxt = Robolectric.buildActivity(DXTActivity.class).setup();
        DXTActivity main = dxt.get();
        main.findViewById(R.id.tab4).performClick();
        // Idling the main looper lets the tab switch attach the My fragment, whose view is read
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        View my = main.getMyFragment().getMyDxtFragment().getView();
        my.findViewById(R.id.member).performClick();
        // With no card bound, the member entry shows a dialog whose go button opens the binding
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        BindActivity bind = open(nextStarted());
        EditText number = bind.findViewById(R.id.inCard);
        number.setText("6600100099");
        bind.findViewById(R.id.is_card).performClick();
        // An unknown card number gets the server's not-found toast; a known number sends a code to
        // the card's mobile, which is the signed-in phone.
        waitUntil(() -> "卡号不存在".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("6600100012");
        bind.findViewById(R.id.is_card).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = ShopServer.lastSmsCode("13800138000");
        EditText entered = bind.findViewById(R.id.inCode);
        // The wrong code is chosen so it always differs from the real one: if the real code is six
        // zeros, six ones are entered instead.
        entered.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        entered.setText(code);
        bind.findViewById(R.id.btn).performClick();
        assertEquals(MyIntActivity.class, open(nextStarted()).getClass());
        // back on the my page, which reads the member state again when it resumes
        dxt.pause().resume();
        // A member state of "1" is what the My page stores once a card is bound; the member entry
        // then opens the card page instead of the dialog.
        waitUntil(() -> "1".equals(MainToken.INSTANCE.getMemberState()));
        my.findViewById(R.id.member).performClick();
        MemberActivity card = open(nextStarted());
        // The card page shows the bound number with an NO. prefix and a greeting built from the
        // member's name.
        waitUntil(() -> "NO.6600100012".equals(((TextView) card.findViewById(R.id.number)).getText().toString()));
        assertEquals("欢迎您，尊贵的张小明", ((TextView) card.findViewById(R.id.tv)).getText().toString());
    }
}
