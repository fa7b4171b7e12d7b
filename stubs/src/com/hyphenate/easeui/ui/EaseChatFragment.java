// Stand-in for EaseUI's chat screen: title, message list, text box and send button.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import java.util.List;

/** Arguments: "chatType" (int, 1 = single chat) and "userId" (the other member). */
public class EaseChatFragment extends Fragment {
    private String userId;
    private ScrollView scroll;
    private LinearLayout messages;
    private EditText input;

    private final EMMessageListener refresher = new EMMessageListener() {
        public void onMessageReceived(List<EMMessage> list) { refresh(); }
        public void onCmdMessageReceived(List<EMMessage> list) { }
        public void onMessageRead(List<EMMessage> list) { }
        public void onMessageDelivered(List<EMMessage> list) { }
        public void onMessageRecalled(List<EMMessage> list) { }
        public void onMessageChanged(EMMessage message, Object change) { refresh(); }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        userId = getArguments() == null ? null : getArguments().getString("userId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(userId);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        scroll = new ScrollView(getActivity());
        messages = new LinearLayout(getActivity());
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        EMClient.getInstance().chatManager().addMessageListener(refresher);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(refresher);
        messages = null;
        super.onDestroyView();
    }

    private void send() {
        String text = input.getText().toString();
        if (userId == null || text.trim().isEmpty()) return;
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        input.setText("");
        refresh();
    }

    /** Rebuilds the message list, one "sender: text" TextView per message. */
    private void refresh() {
        if (messages == null || userId == null) return;
        messages.removeAllViews();
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(userId).getAllMessages()) {
            TextView row = new TextView(getActivity());
            row.setText(m.getFrom() + ": " + m.getText());
            row.setPadding(24, 12, 24, 12);
            messages.addView(row);
        }
        scroll.post(new Runnable() {
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
