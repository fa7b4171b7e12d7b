// Stand-in for the EaseUI kit's entry point (nothing to set up locally).
package com.hyphenate.easeui;

import android.content.Context;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, EMOptions options) {
        return true;
    }
}
