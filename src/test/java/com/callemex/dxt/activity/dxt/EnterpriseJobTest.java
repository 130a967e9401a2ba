/*
 * Opens the enterprise edition's screens under Robolectric against the back end, setting the
 * enterprise id to 1 before each DXTActivity is built. The tab tests follow the home web page's
 * URL, the enterprise's stores and categories, and the store centre with its figures and period
 * tabs. They also move the store centre in front of the my page and back again across a pause and
 * resume. The my-page tests reach invoice titles, the warranty lookup, the warranty policy, the
 * service staff and a points card through myDxt, which signs in afresh and builds a new main
 * screen each time. tap picks a grid cell by its adapter item's category name, while tapText and
 * texts walk view trees.
 */
package com.callemex.dxt.activity.dxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.callemex.ccyui.bean.HomeCateBean;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.store.StoreJobTest;
import com.callemex.dxt.activity.web.WebActivity;
import com.callemex.dxt.activity.web.WebJsActivity;
import com.callemex.dxt.fragment.dxt.User2Fragment;
import com.callemex.dxt.grade.GradeApplyActivity;
import com.callemex.dxt.grade.GradeListActivity;
import com.callemex.dxt.http.HttpApi;
import com.callemex.dxt.utli.MainToken;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 29 (and job 18's points cards): the enterprise edition's screens, each opened on its own intent, against the server. */
public class EnterpriseJobTest extends AppTest {
    @Test
    public void tabsShowTheEnterprisesStoresCategoriesAndStoreCentre() throws Exception {
        String token = signInOlder();
        // nothing in the app opens the enterprise edition: it is opened for enterprise 1, as a store's page would
        MainToken.INSTANCE.enterpriseIdSet("1");
        DXTActivity main = Robolectric.buildActivity(DXTActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab1).isSelected());
        WebView home = main.getHomeFragment().getView().findViewById(R.id.webview);
        // The home URL is ENT_HOME with the enterprise id and the sign-in token appended, in that
        // order.
        assertEquals(HttpApi.INSTANCE.getENT_HOME() + "&ent_id=1&token=" + token, shadowOf(home).getLastLoadedUrl());

        // nearby stores: the two shops of enterprise 1
        main.findViewById(R.id.tab2).performClick();
        // The tab switch is posted to the main thread, so it is run before the fragment's view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab2).isSelected());
        assertFalse(main.findViewById(R.id.tab1).isSelected());
        View stores = main.getFuJinMenDianFragment().getView();
        waitUntil(() -> texts(stores).contains("鲜果坊(金水店)") && texts(stores).contains("鲜果坊(二七店)"));
        // Only enterprise 1's shops are listed, and a shop outside it must not appear.
        assertFalse(texts(stores).contains("好味零食铺"));

        // categories: those the enterprise's shops sell
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cates = main.getCateFragment().getView();
        waitUntil(() -> texts(cates.findViewById(R.id.reCate)).contains("水果生鲜"));
        // Exactly one category row is expected.
        assertEquals(1, ((ViewGroup) cates.findViewById(R.id.reCate)).getChildCount());

        // my page: the store centre of the shop the user runs, with its figures
        main.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View centre = main.getMyFragment().getStoreFragment().getView();
        waitUntil(() -> "鲜果坊(金水店)".equals(((TextView) centre.findViewById(R.id.name)).getText().toString()));
        assertEquals("0.00", ((TextView) centre.findViewById(R.id.payPrice)).getText().toString());
        // Cell 0 of the figures grid shows 98 and is read with the store tests' helper.
        assertEquals("98", StoreJobTest.cell((GridView) centre.findViewById(R.id.grid_4), 0));
    }

    @Test
    public void storeCentreOffersTheDepositAndAnalysesTheTappedPeriod() throws Exception {
        signInOlder();
        MainToken.INSTANCE.enterpriseIdSet("1");
        DXTActivity main = Robolectric.buildActivity(DXTActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View centre = main.getMyFragment().getStoreFragment().getView();
        waitUntil(() -> "鲜果坊(金水店)".equals(((TextView) centre.findViewById(R.id.name)).getText().toString()));
        // the shop has no deposit account yet: the centre offers to open one (the name above may
        // be the one an earlier sign-in left, shown before the reply)
        waitUntil(() -> centre.findViewById(R.id.state).getVisibility() == View.VISIBLE);
        // tapText returns false when no tab shows that text, which turns a missing tab into a
        // failed assertion rather than a silent skip.
        assertTrue(tapText(centre.findViewById(R.id.magicIndicator), "昨天"));
        centre.findViewById(R.id.look).performClick();
        // The "look" button opens a web page whose URL extra, stored under POSITION with "1"
        // appended, names the tapped period.
        assertTrue(nextStarted().getStringExtra(WebActivity.Companion.getPOSITION() + "1").endsWith("&type=yesterday"));
    }

    @Test
    public void myStoreComesToTheFrontAfterAResumeAndGoesBackOnBack() throws Exception {
        signInOlder();
        MainToken.INSTANCE.enterpriseIdSet("1");
        ActivityController<DXTActivity> dxt = Robolectric.buildActivity(DXTActivity.class).setup();
        dxt.get().findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        User2Fragment my = dxt.get().getMyFragment();
        my.getMyDxtFragment().getView().findViewById(R.id.qrcode).performClick();
        // The QR-code tap records "store" in a shared value, and the layout only changes on the
        // next resume.
        waitUntil(() -> "store".equals(User2Fragment.Companion.getShowName()));
        dxt.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After the resume, the store centre's view is the first child of the front container.
        assertEquals(my.getStoreFragment().getView(), ((ViewGroup) dxt.get().findViewById(R.id.flFront)).getChildAt(0));
        my.getStoreFragment().getView().findViewById(R.id.back2).performClick();
        // Back on the store centre switches back to the my page only after another pause and
        // resume.
        dxt.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(my.getMyDxtFragment().getView(), ((ViewGroup) dxt.get().findViewById(R.id.flFront)).getChildAt(0));
    }

    @Test
    public void addedInvoiceTitlesAreListedBackDefaultFirst() throws Exception {
        tap(myPage(), "发票管理");
        ActivityController<BillManageActivity> manage = Robolectric.buildActivity(BillManageActivity.class, nextStarted()).setup();
        manage.get().findViewById(R.id.btn1).performClick();
        ActivityController<BillHeadActivity> heads = Robolectric.buildActivity(BillHeadActivity.class, nextStarted()).setup();
        addTitle(heads, "郑州鲜果坊商贸有限公司", false);
        // The personal title is added last but marked as default.
        addTitle(heads, "张小明", true);
        View list = heads.get().findViewById(R.id.recy);
        waitUntil(() -> ((ViewGroup) list).getChildCount() == 2);
        // The default title comes first in the list even though it was added last.
        assertEquals("张小明", ((TextView) ((ViewGroup) list).getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("郑州鲜果坊商贸有限公司", ((TextView) ((ViewGroup) list).getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aTitleSwitchedToCompanyAndBackIsListedAsPersonal() throws Exception {
        tap(myPage(), "发票管理");
        ActivityController<BillManageActivity> manage = Robolectric.buildActivity(BillManageActivity.class, nextStarted()).setup();
        manage.get().findViewById(R.id.btn1).performClick();
        ActivityController<BillHeadActivity> heads = Robolectric.buildActivity(BillHeadActivity.class, nextStarted()).setup();
        heads.get().findViewById(R.id.add).performClick();
        ActivityController<EditBillActivity> edit = Robolectric.buildActivity(EditBillActivity.class, nextStarted()).setup();
        // Company is chosen, then personal again, so the saved title must be typed as personal.
        edit.get().findViewById(R.id.gs).performClick();
        edit.get().findViewById(R.id.gr).performClick();
        ((EditText) edit.get().findViewById(R.id.tt)).setText("李小红");
        ((EditText) edit.get().findViewById(R.id.phone)).setText("13800138000");
        // The default switch is also tapped, so the saved title can be read from the first row.
        edit.get().findViewById(R.id.morIm).performClick();
        edit.get().findViewById(R.id.btn).performClick();
        waitUntil(() -> edit.get().isFinishing());
        heads.pause().resume();
        ViewGroup list = heads.get().findViewById(R.id.recy);
        // A row is awaited whose name matches, since the list may briefly show earlier rows.
        waitUntil(() -> list.getChildCount() > 0 && "李小红".equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString()));
        assertEquals("个人", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());
    }

    private static void addTitle(ActivityController<BillHeadActivity> heads, String title, boolean isDefault) throws Exception {
        heads.get().findViewById(R.id.add).performClick();
        ActivityController<EditBillActivity> edit = Robolectric.buildActivity(EditBillActivity.class, nextStarted()).setup();
        ((EditText) edit.get().findViewById(R.id.tt)).setText(title);
        ((EditText) edit.get().findViewById(R.id.phone)).setText("13800138000");
        if (isDefault) {
            edit.get().findViewById(R.id.morIm).performClick();
        }
        edit.get().findViewById(R.id.btn).performClick();
        waitUntil(() -> edit.get().isFinishing());
        // The list screen is paused and resumed after each form closes, so that it loads the title
        // that was just saved.
        heads.pause().resume();
    }

    @Test
    public void warrantyQueryOpensTheDevicesWarrantyOrSaysNoneIsHeld() throws Exception {
        tap(myPage(), "电子保修卡");
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, nextStarted()).setup().get();
        EditText serial = query.findViewById(R.id.edit);
        serial.setText("865000000000000");
        query.findViewById(R.id.btn).performClick();
        // An unknown serial only raises a toast and starts no screen.
        waitUntil(() -> "未查到该设备的保修信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        serial.setText("865123040012345");
        query.findViewById(R.id.btn).performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("电子保修卡", page.getStringExtra(WebActivity.Companion.getPOSITION()));
        // A known serial opens a web page titled by the POSITION extra, whose URL extra ends with
        // the serial.
        assertTrue(page.getStringExtra(WebActivity.Companion.getPOSITION() + "1").endsWith("code=865123040012345"));
    }

    @Test
    public void warrantyPolicyCellOpensThePolicyPage() throws Exception {
        tap(myPage(), "保修政策");
        Intent page = nextStarted();
        assertEquals(WebJsActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void myPageShowsTheUserAndTheEnterprisesServiceStaff() throws Exception {
        View page = myDxt();
        TextView name = page.findViewById(R.id.tvName1);
        waitUntil(() -> "张小明".equals(name.getText().toString()));
        // The service phone shown is the enterprise's, not the user's.
        assertEquals("客服电话：0371-61234501", ((TextView) page.findViewById(R.id.tel)).getText().toString());
        RecyclerView staff = page.findViewById(R.id.recy);
        assertEquals(2, staff.getAdapter().getItemCount());
        // This texts returns a list, so index 0 is the first TextView in tree order, here the
        // first staff member's name.
        assertEquals("小鲜", texts(staff).get(0));
    }

    @Test
    public void pointsCardOfTheEnterpriseIsBoughtAndLeftUnpaid() throws Exception {
        myDxt().findViewById(R.id.member).performClick();
        // A dialog opens first and must be closed before the card list starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        GradeListActivity cards = open(nextStarted());
        RecyclerView list = cards.findViewById(R.id.recy);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_all).performClick();
        GradeApplyActivity apply = open(nextStarted());
        assertEquals("鲜果坊会员卡 金卡", ((TextView) apply.findViewById(R.id.top_title)).getText().toString());
        apply.findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder dialog appears only after the first dialog is closed and the main thread has
        // run.
        Dialog holder = ShadowDialog.getLatestDialog();
        ((EditText) holder.findViewById(R.id.name)).setText("张小明");
        ((EditText) holder.findViewById(R.id.phone)).setText("13800138000");
        ((EditText) holder.findViewById(R.id.phone_code)).setText("865123040012345");
        ((EditText) holder.findViewById(R.id.phone_type)).setText("X1");
        holder.findViewById(R.id.dialogPw_OK).performClick();
        // The popup's button is tapped to pay. The expected payment failure leaves the apply
        // screen open.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
    }

    /** The enterprise main screen's "my" tab, signed in: the my page. */
    private static View myDxt() throws Exception {
        // Every call signs in and builds a new main screen, so each test calls this at most once.
        signInOlder();
        MainToken.INSTANCE.enterpriseIdSet("1");
        DXTActivity main = Robolectric.buildActivity(DXTActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getMyFragment().getMyDxtFragment().getView();
    }

    /** The grid of the enterprise my page. */
    private static GridView myPage() throws Exception {
        return myDxt().findViewById(R.id.grid1);
    }

    /** Taps the cell of a my-page grid that bears the label. */
    private static void tap(GridView grid, String label) {
        // Cells are matched by their adapter item's category name, not by the text on screen.
        // Child i is passed as the view for position i, and i is also passed as the id.
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(((HomeCateBean.ResultBean) grid.getItemAtPosition(i)).getCategory_name())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // A missing label fails the test instead of tapping nothing.
        throw new AssertionError("no cell " + label);
    }

    /** Taps the view of a view tree that shows the text. */
    private static boolean tapText(View v, String text) {
        // Clicks the first TextView in pre-order whose text matches exactly, and returns what
        // performClick returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts a view tree shows. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Groups contribute the texts of their children in order, and other views contribute none.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
