// Stand-in helper for the EaseUI fragments: a title over a scrolling column of rows, rebuilt by
// refresh() when the fragment resumes and whenever a message arrives or changes.
package com.hyphenate.easeui.ui;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import java.util.List;

abstract class EaseRowsFragment extends Fragment {
    TextView title;
    ScrollView scroll;
    LinearLayout rows;

    private final EMMessageListener refresher = new EMMessageListener() {
        public void onMessageReceived(List<EMMessage> messages) { refresh(); }
        public void onCmdMessageReceived(List<EMMessage> messages) { }
        public void onMessageRead(List<EMMessage> messages) { }
        public void onMessageDelivered(List<EMMessage> messages) { }
        public void onMessageRecalled(List<EMMessage> messages) { }
        public void onMessageChanged(EMMessage message, Object change) { refresh(); }
    };

    /** Rebuilds the rows; does nothing while there is no view. */
    abstract void refresh();

    /** The vertical root with the title and the scrolling rows; starts listening for messages. */
    LinearLayout build(String titleText) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(getActivity());
        title.setText(titleText);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        EMClient.getInstance().chatManager().addMessageListener(refresher);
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
        rows = null;
        title = null;
        super.onDestroyView();
    }
}
