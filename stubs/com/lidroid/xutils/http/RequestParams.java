/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public byte[] body;

	public void setBodyEntity(HttpEntity entity) {
		try {
			body = EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		if (entity.getContentType() != null && !headers.containsKey("Content-Type")) {
			headers.put("Content-Type", entity.getContentType().getValue());
		}
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setContentType(String contentType) {
		headers.put("Content-Type", contentType);
	}
}
