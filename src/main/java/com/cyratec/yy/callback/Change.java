package com.cyratec.yy.callback;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bridge between the coin part and the app that hosts it. Listeners are registered under a key
 * class for a set of "what" codes; isClick and isChange hand an event to them and report whether
 * one of them handled it.
 */
public class Change {

	/** Broadcast action that makes the coin screens reload the user's data. */
	public static final String ZB_DATA_UPDATE_RECEIVER = "com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER";

	/** 0: the coin part runs on its own; 1: it is embedded in the lock app. */
	public static int type = 0;

	private static HashMap<Class<?>, List<Entry>> listeners = new HashMap<Class<?>, List<Entry>>();

	private static class Entry {
		OnChangeListener listener;
		int[] whats;

		Entry(OnChangeListener listener, int[] whats) {
			this.listener = listener;
			this.whats = whats;
		}

		boolean accepts(int what) {
			if (whats != null) {
				for (int w : whats) {
					if (w == what) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public static synchronized void registerListener(Class<?> key, OnChangeListener listener, int[] whats) {
		List<Entry> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<Entry>();
			listeners.put(key, list);
		}
		list.add(new Entry(listener, whats));
	}

	public static synchronized void unRegisterListener(Class<?> key, OnChangeListener listener) {
		List<Entry> list = listeners.get(key);
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).listener == listener) {
					list.remove(i);
				}
			}
		}
	}

	public static synchronized void clearLintener() {
		listeners.clear();
	}

	private static synchronized List<OnChangeListener> listenersFor(Class<?> key, int what) {
		List<OnChangeListener> result = new ArrayList<OnChangeListener>();
		List<Entry> list = listeners.get(key);
		if (list != null) {
			for (Entry e : list) {
				if (e.accepts(what)) {
					result.add(e.listener);
				}
			}
		}
		return result;
	}

	/** Hands a click to the listeners of key for what; true once one of them handled it. */
	public static boolean isClick(Context context, Class<?> key, int what) {
		for (OnChangeListener l : listenersFor(key, what)) {
			if (l.onClick(context, what)) {
				return true;
			}
		}
		return false;
	}

	/** Hands a change with its data to the listeners of key for what; true once one handled it. */
	public static boolean isChange(Context context, Class<?> key, int what, Object data) {
		for (OnChangeListener l : listenersFor(key, what)) {
			if (l.onChange(context, what, data)) {
				return true;
			}
		}
		return false;
	}
}
