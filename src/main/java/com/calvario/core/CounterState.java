package com.calvario.core;

public class CounterState {

	private int x;

	private int y;

	private int count;

	private boolean visible = true;

	public void setX(int x) {
		this.x = x;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
