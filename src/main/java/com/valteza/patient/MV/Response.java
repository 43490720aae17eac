/*
 * Wraps one server reply: the constructor parses the JSON text once into status, msg and a data
 * map, and every getter then reads from that map. Values pass through text, so callers get strings
 * for numbers and JSON text for nested values. data is never null: a missing or non-object value
 * becomes an empty map, so getters return null, empty maps, empty arrays or empty lists instead of
 * throwing.
 */
package com.valteza.patient.MV;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的数据：{"status":"1","msg":"...","data":{...}}
 * status 为 "1" 表示成功；各个 get 方法都从 data 里面取值，JSON 数字为 Double。
 */
public class Response {
	private static final Gson gson = new Gson();

	private String json;
	private String status;
	private String msg;
	private Map<String, Object> data;

	public Response(String json) {
		this.json = json;
		// Gson maps an untyped JSON object to maps, lists, Strings, Doubles and Booleans, which is
		// why text and the getters test for exactly those types.
		Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
		}.getType());
		status = text(map.get("status"));
		msg = text(map.get("msg"));
		Object d = map.get("data");
		// When data arrives as a string that starts with a brace, the object inside it is parsed a
		// second time so the getters see it as a map.
		if (d instanceof String && ((String) d).startsWith("{")) {
			d = gson.fromJson((String) d, new TypeToken<Map<String, Object>>() {
			}.getType());
		}
		data = d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<String, Object>();
	}

	public boolean isSucceed() {
		// Compared as text, so a numeric status 1 also counts, because text turns 1.0 into "1".
		return "1".equals(status);
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getJson() {
		return json;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public String getString(String key) {
		return text(data.get(key));
	}

	public Object getObject(String key) {
		return data.get(key);
	}

	public Map<String, Object> getMap(String key) {
		Object o = data.get(key);
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	public Object[] getArgs(String key) {
		Object o = data.get(key);
		// A missing key or a non-list value gives an empty array.
		return o instanceof List ? ((List<Object>) o).toArray() : new Object[0];
	}

	/**
	 * 列表里每一项的值都转成字符串
	 */
	public List<Map<String, String>> getListData(String key) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Object o = data.get(key);
		if (o instanceof List) {
			// Items that are not objects still add an empty row, so the result has as many rows as
			// the source list.
			for (Object item : (List<Object>) o) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				if (item instanceof Map) {
					for (Map.Entry<String, Object> e : ((Map<String, Object>) item).entrySet()) {
						row.put(e.getKey(), text(e.getValue()));
					}
				}
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 整数形式的 Double 不带 ".0"，对象和数组返回 JSON 文本
	 */
	private static String text(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof String) {
			return (String) o;
		}
		if (o instanceof Double) {
			double d = (Double) o;
			// Example: 3.0 becomes "3" and 2.5 stays "2.5"; the infinity check stops the long cast
			// from turning Infinity into a huge integer, and NaN fails the rint test so it prints
			// as "NaN".
			return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
		}
		if (o instanceof Boolean) {
			return o.toString();
		}
		// Anything else, in practice a nested map or list, is written back as JSON text.
		return gson.toJson(o);
	}
}
