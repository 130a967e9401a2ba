/*
 * Checks the customer-service path with Robolectric: a shop page lists its staff from the back
 * end, the first tap on a staff row logs in to the IM SDK, and the next tap opens a chat. Both
 * tests send messages, finish the chat and reopen it from the same intent, expecting the sent
 * messages to be shown again. The helpers walk view trees depth first, either to find a view by
 * type or to gather the text of every TextView as lines.
 */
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
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 21, customer service: a shop's staff from the back end, and a chat with one of them. */
public class KefuChatJobTest extends AppTest {

    private static String text(View row, int id) {
        // A missing row or view yields "", so polling before the rows appear neither throws nor
        // matches.
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static RecyclerView recyclerIn(View view) {
        // Returns the first RecyclerView met in a depth-first, pre-order walk, or null when the
        // tree holds none.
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
            // Each TextView adds its text and a newline, and views that are neither a TextView nor
            // a group add nothing. Two messages give "你好\n有货吗\n".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** Types a message into the chat's input row and taps its send button. */
    private static void send(ChatActivity chat, String message) {
        // The input row is found as the parent of the first EditText in the chat layout. Its child
        // 0 is taken as the text field and its child 1 as the send button.
        android.view.ViewGroup input = (android.view.ViewGroup) ((android.widget.EditText) find(chat.findViewById(R.id.chat_layout), android.widget.EditText.class)).getParent();
        ((android.widget.EditText) input.getChildAt(0)).setText(message);
        input.getChildAt(1).performClick();
    }

    private static View find(View view, Class<?> type) {
        // Matches by instance, so a subclass of the requested type also counts. The first match in
        // pre-order wins.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String listed(ChatActivity chat) {
        return texts(((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout());
    }

    @Test
    public void tappedStaffMemberOpensTheChatWhereSentMessagesAreListedAndKept() throws Exception {
        signIn();
        ShopDetailsActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1, 1);
        ShopDetailsActivity shop = open(nextStarted());
        shop.findViewById(R.id.iv_kefu).performClick();
        Intent next = nextStarted();
        assertEquals(ContactKefuActivity.class.getName(), next.getComponent().getClassName());
        ContactKefuActivity staff = open(next);
        RecyclerView list = staff.findViewById(R.id.recyclerView);
        waitUntil(() -> "小鲜".equals(text(list.getChildAt(0), R.id.item_tv_name)));

        // not yet logged in to IM: the first tap gets a signature from the shop and logs in
        list.getChildAt(0).findViewById(R.id.rlGoChat).performClick();
        // A status of 1 is awaited before the second tap, because the first tap only logs in and
        // opens no chat.
        waitUntil(() -> TIMManager.getInstance().getLoginStatus() == 1);
        assertTrue(Constans.INSTANCE.getUserImAccount().startsWith("u"));
        list.getChildAt(0).findViewById(R.id.rlGoChat).performClick();
        Intent chatIntent = nextStarted();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity chat = open(chatIntent);
        send(chat, "你好");
        send(chat, "有货吗");
        // Messages are listed in the order they were sent.
        assertEquals("你好\n有货吗\n", listed(chat));

        chat.finish();
        // Reopening from the same intent shows both messages again.
        assertEquals("你好\n有货吗\n", listed(open(chatIntent)));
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
        // The list loads after the screen opens, so the test polls until the adapter exists and
        // holds exactly the one message sent.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("有货吗"));
    }
}
