// Stand-in for EaseUI's conversation list screen: one tappable TextView row per conversation.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private EaseConversationListItemClickListener itemClickListener;
    private boolean titleHidden;
    private TextView title;
    private LinearLayout rows;

    private final EMMessageListener refresher = new EMMessageListener() {
        public void onMessageReceived(List<EMMessage> messages) { refresh(); }
        public void onCmdMessageReceived(List<EMMessage> messages) { }
        public void onMessageRead(List<EMMessage> messages) { }
        public void onMessageDelivered(List<EMMessage> messages) { }
        public void onMessageRecalled(List<EMMessage> messages) { }
        public void onMessageChanged(EMMessage message, Object change) { refresh(); }
    };

    public void hideTitleBar() {
        titleHidden = true;
        if (title != null) title.setVisibility(View.GONE);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(getActivity());
        title.setText("会话");
        title.setPadding(24, 24, 24, 24);
        if (titleHidden) title.setVisibility(View.GONE);
        root.addView(title);
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refresh();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(refresher);
        rows = null;
        title = null;
        super.onDestroyView();
    }

    /** Rebuilds the rows: conversations with messages, most recent first. */
    private void refresh() {
        if (rows == null) return;
        rows.removeAllViews();
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) list.add(c);
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime(), tb = b.getLastMessage().getMsgTime();
                return ta < tb ? 1 : ta > tb ? -1 : 0;
            }
        });
        for (final EMConversation c : list) {
            TextView row = new TextView(getActivity());
            row.setText(c.conversationId() + "\n" + c.getLastMessage().getText());
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onListItemClicked(c);
                }
            });
            rows.addView(row);
        }
    }
}
