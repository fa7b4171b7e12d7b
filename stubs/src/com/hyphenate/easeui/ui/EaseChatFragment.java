// Stand-in for EaseUI's chat screen: title, message list, text box and send button.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/** Arguments: "chatType" (int, 1 = single chat) and "userId" (the other member). */
public class EaseChatFragment extends EaseRowsFragment {
    private String userId;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        userId = getArguments() == null ? null : getArguments().getString("userId");
        LinearLayout root = build(userId);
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
        refresh();
        return root;
    }

    private void send() {
        String text = input.getText().toString();
        if (userId == null || text.trim().isEmpty()) return;
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        input.setText("");
        refresh();
    }

    /** Rebuilds the message list, one "sender: text" TextView per message. */
    @Override
    void refresh() {
        if (rows == null || userId == null) return;
        rows.removeAllViews();
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(userId).getAllMessages()) {
            TextView row = new TextView(getActivity());
            row.setText(m.getFrom() + ": " + m.getText());
            row.setPadding(24, 12, 24, 12);
            rows.addView(row);
        }
        scroll.post(new Runnable() {
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
