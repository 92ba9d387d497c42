/*
 * Wraps a request with its own editable copy of the parameter map, so parameters added later show
 * up through all three parameter getters.
 */
package com.melrolix.parse.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ParameterRequestWrapper extends HttpServletRequestWrapper {
	private Map<String, String[]> params = new HashMap<String, String[]>();

	public ParameterRequestWrapper(HttpServletRequest request) {
		super(request);
		params.putAll(request.getParameterMap());
	}

	public void addParameter(String name, String[] values) {
		params.put(name, values);
	}

	@Override
	public String getParameter(String name) {
		String[] values = params.get(name);
		// An empty value array makes this throw.
		return values == null ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return params.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// The internal map itself is returned, so changes to it alter this request.
		return params;
	}
}
