/*
 * Holds one menu or screen entry as Strings, ints, a long and boolean flags, with plain accessors.
 * The names at the end read and write the same fields under other names, so, for example,
 * setMenuName and setUrl change one value. Beyond storage, the class only provides toString, which
 * shows nothing but adid.
 */
package com.calvario.core;

public class LockMenuBean {

	private String icon;
	/**
	 * Also the app code: setSize and setAppCode overwrite each other.
	 */
	private long size;
	/**
	 * Read by both getScreenId and getInId; there is no separate in-id field.
	 */
	private String name;
	private String subtitle;
	/**
	 * Separate from subtitle: getAdid returns this field while getAdId returns subtitle, so the
	 * two differently cased getters can disagree.
	 */
	private String adid;
	private String image;
	private String extra;
	private String title;
	/**
	 * Also read by getPosition and written by setPosition.
	 */
	private int sortOrder;
	private String tag;
	private String url;
	private String note;
	private String link;
	private String action;
	private String packageName;
	private String className;
	private boolean selected;

	private boolean visible;
	/**
	 * Also the isshow value; an entry never given a type reads 0 here and in getIsShow.
	 */
	private int type;
	private boolean enabled;
	private int column;
	private int row;
	/**
	 * Read by getSortIndex as well; only setWidth writes it, since there is no setSortIndex.
	 */
	private int width;

	private String label;
	private String data;

	public String getIcon() {
		return icon;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public long getSize() {
		return size;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getClassName() {
		return className;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAction() {
		return action;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getData() {
		return data;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAdid() {
		return adid;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTitle() {
		return title;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getImage() {
		return image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getColumn() {
		return column;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getRow() {
		return row;
	}

	public String getExtra() {
		return extra;
	}

	public String getLink() {
		return link;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String toString() {
		// Only adid is printed, so an entry with no adid prints "LockMenuBean [adid=null]", and
		// two entries with the same adid print the same text.
		return "LockMenuBean [adid=" + adid + "]";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	// Names used by the lock-menu table, the screen settings and the lock-screen handlers, on the
	// fields DataManager.parseLockMenuList fills: a menu's shortcutid in title, menu_icon_url in
	// className, web_url in action, apk_url in data, menu_name in url, menu_type in note,
	// appversion in icon, appcode in size, apk_size in image, sortindex in width, ismustshow in
	// column and istouch in row; a screen's id in name, adid in subtitle and type in note.
	private String adClickType;
	/**
	 * Has its own field, unlike most names in this block; nothing in the class derives it.
	 */
	private String description;
	public String getMenuId() { return title; }
	public void setMenuId(String title) { this.title = title; }
	public String getMenuIconUrl() { return className; }
	public void setMenuIconUrl(String className) { this.className = className; }
	public String getWebUrl() { return action; }
	public void setWebUrl(String action) { this.action = action; }
	public String getApkUrl() { return data; }
	public void setApkUrl(String data) { this.data = data; }
	public String getMenuName() { return url; }
	public void setMenuName(String url) { this.url = url; }
	public String getMenuType() { return note; }
	public void setMenuType(String note) { this.note = note; }
	/**
	 * setIcon and setAppVersion are interchangeable, as are setImage and setAppSize.
	 */
	public String getAppVersion() { return icon; }
	public void setAppVersion(String icon) { this.icon = icon; }
	public long getAppCode() { return size; }
	public void setAppCode(long size) { this.size = size; }
	public String getAppSize() { return image; }
	public void setAppSize(String image) { this.image = image; }
	public int getSortIndex() { return width; }
	public int getIsMustShow() { return column; }
	/**
	 * Writes column, so setColumn and setIsMustShow are interchangeable, as are setRow and
	 * setIsTouch.
	 */
	public void setIsMustShow(int column) { this.column = column; }
	public int getIsTouch() { return row; }
	public void setIsTouch(int row) { this.row = row; }
	// position orders the saved menu (sortOrder); isshow is 0 for a shown entry (type, which
	// every built menu entry sets to 0).
	public int getPosition() { return sortOrder; }
	public void setPosition(int sortOrder) { this.sortOrder = sortOrder; }
	public int getIsShow() { return type; }
	public void setIsShow(int type) { this.type = type; }
	public String getAdClickType() { return adClickType; }
	public void setAdClickType(String adClickType) { this.adClickType = adClickType; }
	public String getScreenId() { return name; }
	public void setScreenId(String name) { this.name = name; }
	/**
	 * Returns name, the same value as getScreenId.
	 */
	public String getInId() { return name; }
	/**
	 * Reads subtitle, not the adid field behind getAdid and setAdid.
	 */
	public String getAdId() { return subtitle; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/**
	 * Starts false; only setVisible changes it.
	 */
	public boolean isVisible() { return visible; }

}
