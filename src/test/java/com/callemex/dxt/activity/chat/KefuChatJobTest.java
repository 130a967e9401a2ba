package com.callemex.dxt.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.ContactKefuActivity;
import com.callemex.dxt.activity.shop.ShopDetailsActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 21, customer service: a shop's staff from the back end, and a chat with the IM service offline. */
public class KefuChatJobTest extends AppTest {

    private static String text(View row, int id) {
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void shopStaffListedAndChatWithThemFailsVisiblyWhileImIsOffline() throws Exception {
        signIn();
        ShopDetailsActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1, 1);
        ShopDetailsActivity shop = open(nextStarted());
        shop.findViewById(R.id.iv_kefu).performClick();
        Intent next = nextStarted();
        assertEquals(ContactKefuActivity.class.getName(), next.getComponent().getClassName());
        ContactKefuActivity staff = open(next);
        RecyclerView list = staff.findViewById(R.id.recyclerView);
        waitUntil(() -> "小鲜".equals(text(list.getChildAt(0), R.id.item_tv_name)));

        list.getChildAt(0).findViewById(R.id.rlGoChat).performClick();
        waitUntil(() -> "IM service not available (offline)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Constans.INSTANCE.getUserImAccount().startsWith("u"));
    }

    @Test
    public void aSentMessageIsKeptAndShownAgainWhenTheChatReopens() throws Exception {
        signIn();
        com.callemex.dxt.activity.ChatActivity.Companion.openMain(RuntimeEnvironment.getApplication(), "kf_1_1", "小鲜");
        Intent chatIntent = nextStarted();
        com.callemex.dxt.activity.ChatActivity chat = open(chatIntent);
        ((android.widget.EditText) chat.findViewById(R.id.edit_text)).setText("有货吗");
        chat.findViewById(R.id.emotion_send).performClick();
        chat.finish();

        com.callemex.dxt.activity.ChatActivity again = open(chatIntent);
        RecyclerView list = recyclerIn(again.findViewById(R.id.chat_list));
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("有货吗"));
    }
}
