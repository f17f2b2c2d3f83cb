/*
 * Callback contract that receives a selected position as an int index.
 */
package com.calvario.core;

public interface PositionSelectListener {
	void select(int index);
}
