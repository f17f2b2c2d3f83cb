package com.calvario.core;

/**
 * Mutable bean with no equals or hashCode, so two instances with identical fields are still
 * distinct as set members and map keys. Primitive fields read 0 or false until set, and string
 * fields read null.
 */
public class LockMenuBean {

	private String icon;
	/**
	 * size is a long, so values past Integer.MAX_VALUE fit without overflow.
	 */
	private long size;
	private String name;
	private String subtitle;
	private String adid;
	private String image;
	private String extra;
	private String title;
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
	private int type;
	private boolean enabled;
	private int column;
	private int row;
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

	/**
	 * Prints only adid, so beans that differ in every other field log identically. A null adid
	 * prints as "null".
	 */
	@Override
	public String toString() {
		return "LockMenuBean [adid=" + adid + "]";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSelected() {
		return selected;
	}

}
