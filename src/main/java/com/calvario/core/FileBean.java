package com.calvario.core;

/**
 * Plain file descriptor whose string fields start null. Setters store their values without checks.
 */
public class FileBean {

	private String description;
	/**
	 * size is a long, so files over 2 GB fit. The default 0 looks the same as an empty file.
	 */
	private long size;
	private String name;
	private String path;
	private String mime;
	private String tag;
	private String url;

	public String getDescription() {
		return description;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Names for the update check's fields (DataManager.getUpdateInfo): the version name is kept
	 * in name, the apk url in path and the version code in size.
	 */
	public String getVersion() { return name; }
	public String getVersionName() { return name; }
	public String getDownloadUrl() { return path; }
	public long getId() { return size; }
}
