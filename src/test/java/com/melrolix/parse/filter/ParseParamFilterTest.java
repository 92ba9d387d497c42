/*
 * Runs the filter over a proxy request whose only answer is a parameter map, captures the request
 * passed down the chain, and checks that configured parameters come back decrypted while others
 * are untouched and over-long results are refused.
 */
package com.melrolix.parse.filter;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ParseParamFilterTest {
	private HttpServletRequest filter(Map<String, String[]> params) throws Exception {
		// Each getParameterMap call gets a fresh deep copy, so the assertions can compare against
		// the untouched originals; every other method returns null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
			Map<String, String[]> copy = new HashMap<>();
			params.forEach((name, values) -> copy.put(name, values.clone()));
			return method.getName().equals("getParameterMap") ? copy : null;
		});
		ServletRequest[] received = new ServletRequest[1];
		// The response is null and the chain only records the request it receives.
		new ParseParamFilter().doFilter(request, null, (req, res) -> received[0] = req);
		return (HttpServletRequest) received[0];
	}

	@Test
	public void decryptsConfiguredParameters() throws Exception {
		Map<String, String[]> params = new HashMap<>();
		// The empty second value must stay empty after filtering.
		params.put("username", new String[] { "40CEF739D6DCD2EC49498B197EDBC645", "" });
		params.put("other", new String[] { "40CEF739D6DCD2EC49498B197EDBC645" });
		HttpServletRequest request = filter(params);
		assertArrayEquals(new String[] { "admin", "" }, request.getParameterValues("username"));
		assertArrayEquals(params.get("other"), request.getParameterValues("other"));
	}

	@Test(expected = ServletException.class)
	public void refusesDecryptedValueOverTwentyFiveChars() throws Exception {
		Map<String, String[]> params = new HashMap<>();
		params.put("password", new String[] { "C746336BD4C7E0438CA775C3C31A206935B21E6C59E3FDFE4B1B8867A9F8BF1EED0CE7B5E970F597473CF6AE292E2259AFFA983C99561D6C" });
		filter(params);
	}
}
