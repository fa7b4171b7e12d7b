// Stand-in for EaseUI's conversation list screen: one tappable TextView row per conversation.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends EaseRowsFragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private EaseConversationListItemClickListener itemClickListener;
    private boolean titleHidden;

    public void hideTitleBar() {
        titleHidden = true;
        if (title != null) title.setVisibility(View.GONE);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = build("会话");
        if (titleHidden) title.setVisibility(View.GONE);
        refresh();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refresh();
    }

    /** Rebuilds the rows: conversations with messages, most recent first. */
    @Override
    void refresh() {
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
