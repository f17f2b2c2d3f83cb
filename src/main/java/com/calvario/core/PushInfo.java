/*
 * Carries one parsed reply or page of data: eighteen raw lists, one AdData detail, and String and
 * number fields, all stored by reference through plain accessors. clearAll empties every list that
 * is set, but leaves the fields pointing at those now-empty lists and leaves the scalars and the
 * detail unchanged. The final block adds names that read or write existing fields, so getId and
 * getReqid both return description, and setTagItems is another way to set enabledItems.
 */
package com.calvario.core;

import java.util.List;

public class PushInfo {

	private List listItems;
	private List blockedItems;
	private String iconPath;
	private String iconUrl;
	private List noteItems;
	private String subtitle;
	private List menuItems;
	private String remark;
	private String title;
	private List enabledItems;
	private List hotItems;
	private String sourceUrl;

	private String extra;

	private List filterItems;
	private List recentItems;
	/**
	 * Starts as "", so getNote and getServiceTime return an empty string, not null, when no
	 * service time was set.
	 */
	private String note = "";

	private List trashItems;
	private List pendingItems;
	private List pinnedItems;
	private List extraItems;
	/**
	 * Also the start hour: getStartHour returns position, which is 0 until setPosition is called.
	 */
	private int position = 0;

	private List historyItems;

	/**
	 * Also the end hour: getEndHour returns count, so a reply with no end set reads 23.
	 */
	private int count = 23;
	private List lockedItems;

	private String category;
	private String code;
	private String tagTwo;
	private String key;
	private String message;
	private String alias;
	private AdData detail;
	private List searchItems;
	private String sort = "8";
	private String tagAlt;
	private List shortcutItems;
	private List favoriteItems;
	private List otherItems;
	private String description;
	private long timestamp;
	private String tag2;
	private String token;

	public List getFavoriteItems() {
		return favoriteItems;
	}

	public List getHotItems() {
		return hotItems;
	}

	public List getLockedItems() {
		return lockedItems;
	}

	public List getHistoryItems() {
		return historyItems;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Lists are cleared in place, not replaced; because the setters keep the caller's list object,
	 * any other code holding the same list sees it empty afterwards.
	 */
	public void clearAll() {
		// The null checks keep clearAll from throwing when a list was never set; a null list stays
		// null.
		if (menuItems != null) {
			menuItems.clear();
		}
		if (noteItems != null) {
			noteItems.clear();
		}
		if (filterItems != null) {
			filterItems.clear();
		}
		if (listItems != null) {
			listItems.clear();
		}
		if (enabledItems != null) {
			enabledItems.clear();
		}
		if (otherItems != null) {
			otherItems.clear();
		}
		if (pendingItems != null) {
			pendingItems.clear();
		}
		if (extraItems != null) {
			extraItems.clear();
		}
		if (historyItems != null) {
			historyItems.clear();
		}
		if (favoriteItems != null) {
			favoriteItems.clear();
		}
		if (searchItems != null) {
			searchItems.clear();
		}
		if (recentItems != null) {
			recentItems.clear();
		}
		if (hotItems != null) {
			hotItems.clear();
		}
		if (pinnedItems != null) {
			pinnedItems.clear();
		}
		if (blockedItems != null) {
			blockedItems.clear();
		}
		if (lockedItems != null) {
			lockedItems.clear();
		}
		if (trashItems != null) {
			trashItems.clear();

		}
		if (shortcutItems != null) {
			shortcutItems.clear();

		}
	}
	/**
	 * Also changes getStartHour.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDetail(AdData detail) {
		this.detail = detail;
	}


	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setSearchItems(List searchItems) {
		this.searchItems = searchItems;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * Also changes getEndHour.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPinnedItems(List pinnedItems) {
		this.pinnedItems = pinnedItems;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setNoteItems(List noteItems) {
		this.noteItems = noteItems;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Also the service time; passing null makes getServiceTime return null.
	 */
	public void setNote(String note) {
		this.note = note;
	}

	public void setMenuItems(List menuItems) {
		this.menuItems = menuItems;
	}

	public List getSearchItems() {
		return searchItems;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFilterItems(List filterItems) {
		this.filterItems = filterItems;
	}

	public List getPinnedItems() {
		return pinnedItems;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * setTagItems near the end writes the same field, so the later call wins.
	 */
	public void setEnabledItems(List list) {
		this.enabledItems = list;
	}

	public String getNote() {
		return note;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setListItems(List listItems) {
		this.listItems = listItems;
	}

	public List getNoteItems() {
		return noteItems;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFavoriteItems(List list) {
		this.favoriteItems = list;
	}

	public int getPosition() {
		return position;
	}

	public void setTagTwo(String tagTwo) {
		this.tagTwo = tagTwo;
	}

	public void setHotItems(List list) {
		this.hotItems = list;
	}

	public int getCount() {
		return count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLockedItems(List list) {
		this.lockedItems = list;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTagAlt(String tagAlt) {
		this.tagAlt = tagAlt;
	}

	public void setTrashItems(List list) {

		this.trashItems = list;
	}

	public String getCode() {
		return code;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public void setHistoryItems(List list) {
		this.historyItems = list;
	}

	public String getMessage() {
		return message;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Also read by getTotalCount and getCommentTotal.
	 */
	public String getCategory() {

		return category;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDescription() {
		return description;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public AdData getDetail() {
		return detail;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns the raw list typed as List<AdData> without a check, so only AdData items should be
	 * passed to setMenuItems.
	 */
	public List<AdData> getMenuItems() {
		return menuItems;
	}

	/**
	 * setSearchUrl writes this same field.
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public List getFilterItems() {
		return filterItems;
	}

	/**
	 * setSearchTitle writes this same field, so a search title and an icon url cannot both be
	 * held.
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List getEnabledItems() {
		return enabledItems;
	}

	public List getListItems() {
		return listItems;
	}

	public String getTagAlt() {
		return tagAlt;
	}

	public String getTag2() {
		return tag2;
	}

	public String getKey() {
		return key;
	}

	public String getAlias() {
		return alias;
	}

	public String getExtra() {
		return extra;
	}

	public String getToken() {
		return token;
	}

	// Names the parsers and pages read, on the fields DataManager fills: reqid in description,
	// datasize (an item or comment total) in category, and a push reply's start, end and
	// servicetime in position, count and note. The recommended list is read as enabledItems;
	// a topic's pubdate and read count as iconPath and iconUrl.
	private String pageSize;
	public String getReqid() { return description; }
	/**
	 * Returns description, not a separate id; setDescription is the only writer.
	 */
	public String getId() { return description; }
	/**
	 * A String that callers parse themselves; for example, setCategory("42") makes both
	 * getTotalCount() and getCommentTotal() return "42".
	 */
	public String getTotalCount() { return category; }
	public String getCommentTotal() { return category; }
	public int getStartHour() { return position; }
	public int getEndHour() { return count; }
	public String getServiceTime() { return note; }
	public void setTagItems(List tagItems) { this.enabledItems = tagItems; }
	public void setPageSize(String pageSize) { this.pageSize = pageSize; }
	public void setSearchUrl(String searchUrl) { this.iconPath = searchUrl; }
	public void setSearchTitle(String searchTitle) { this.iconUrl = searchTitle; }
}
