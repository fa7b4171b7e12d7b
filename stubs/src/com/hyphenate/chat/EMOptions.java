// Stand-in for the Hyphenate SDK's client options (no settings are used).
package com.hyphenate.chat;

public class EMOptions {
    public EMOptions() {
    }
}
