// Stand-in for baseAdapter's EmptyWrapper (the app only declares fields of this type).
package com.zhy.adapter.recyclerview.wrapper;

public class EmptyWrapper {
}
