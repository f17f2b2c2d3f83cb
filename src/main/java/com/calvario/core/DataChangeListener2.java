/*
 * Callback contract with one no-argument refresh method.
 */
package com.calvario.core;

public interface DataChangeListener2 {
	void refresh();
}
