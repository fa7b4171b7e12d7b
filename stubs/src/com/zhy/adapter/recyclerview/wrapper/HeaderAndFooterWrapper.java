// Stand-in for baseAdapter's HeaderAndFooterWrapper (the app only declares fields of this type).
package com.zhy.adapter.recyclerview.wrapper;

public class HeaderAndFooterWrapper {
}
