/*
 * Notified after a delete rebuilds the download groups, just before the list is refreshed.
 */
package com.calvario.core;

public interface DataChangeListener {
	public void onChanged();
}
