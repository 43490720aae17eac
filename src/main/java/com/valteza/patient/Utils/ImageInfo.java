/*
 * Mutable holder for one image grid cell. Callers set type and fill only the fields that type
 * uses; the rest keep their defaults of 0 or null.
 */
package com.valteza.patient.Utils;

/**
 * 图片网格的一项: type 0 为添加按钮(resource), 1 为本地文件(url 为路径), 3 为网络图片(url, key)
 */
public class ImageInfo {
	private int type;
	private long id;
	private String ids;
	private String url;
	private String key;
	private int resource;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}
}
