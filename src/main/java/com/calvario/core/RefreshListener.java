package com.calvario.core;

/**
 * Told by the pull-to-refresh list (information.view.MyListView) when the user releases the
 * pulled-down header.
 */
public interface RefreshListener {
    void onRefresh();
}
