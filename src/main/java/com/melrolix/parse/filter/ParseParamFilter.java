/*
 * Decrypts configured request parameters before later filters and servlets see them. Parameter
 * names and three keys come from parseParam.properties, read once when the class loads. Each value
 * of each named parameter goes through DES_JS.strDec and is stored in a ParameterRequestWrapper,
 * which is passed down the chain in place of the original request.
 */
package com.melrolix.parse.filter;

import com.melrolix.common.util.StringUtils;
import com.melrolix.parse.util.DES_JS;
import com.melrolix.parse.util.ParameterRequestWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ParseParamFilter implements Filter {
	private static Logger log = Logger.getLogger(ParseParamFilter.class);
	/**
	 * Semicolon-separated parameter names; when blank, no parameter is decrypted.
	 */
	private static final String PARSE_PARAM = getProperties("param");
	/**
	 * Only the first three parts are used, as strDec's three keys, e.g. "k1;k2;k3".
	 */
	private static final String[] PARSE_KEYS = getProperties("keys").split(";");

	public void init(FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		
		log.info("-------------parseParam 进入解析过滤器------------------");
		HttpServletRequest request = (HttpServletRequest) req;
		ParameterRequestWrapper requestWrapper = new ParameterRequestWrapper(request);
		String pathUri = request.getServletPath();
		log.info("-------------parseParam pathUri:" + pathUri + "------------------");
		String queryString = request.getQueryString();
		log.info("-------------parseParam queryString:" + queryString + "------------------");
		log.info("-------------parseParam PARSE_PARAM:" + PARSE_PARAM + "------------------");
		if (StringUtils.isNotBlank(PARSE_PARAM)) {
			String[] paramArr = PARSE_PARAM.split(";");
			log.info("-------------parseParam paramArr:" + paramArr + "------------------");
			for (String param : paramArr) {
				log.info("-------------parseParam PARSE_PARAM: 进来了------------------");
				// Names absent from the request give null and are skipped.
				String[] valueArr = request.getParameterMap().get(param);
				if (valueArr != null) {
					for (int i = 0; i < valueArr.length; i++) {
						String value = valueArr[i];
						log.info("-------------parseParam value:" + value + "------------------");
						// Blank values are written back undecrypted.
						if (StringUtils.isNotBlank(value)) {
							// decrypt the configured parameter; decrypted values over 25 chars are rejected
							value = DES_JS.strDec(value, PARSE_KEYS[0], PARSE_KEYS[1], PARSE_KEYS[2]);
							if (value.length() > 25) {
								log.error("-------------parseParam PARSE_PARAM: 长度过长------------------");
								// Throwing stops the chain, so no later filter or servlet handles
								// this request.
								throw new ServletException();
							}
						}
						valueArr[i] = value;
					}
					// Replaces the parameter in the wrapper with the decrypted array.
					requestWrapper.addParameter(param, valueArr);
				}
			}
		}
		chain.doFilter(requestWrapper, res);
	}

	/**
	 * Reloads the file on every call; a load failure is logged and leaves the Properties empty, so
	 * null is returned.
	 */
	public static String getProperties(String key) {
		Properties ssoconfig = new Properties();
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("parseParam.properties")) {
			ssoconfig.load(in);
		} catch (Exception e) {
			log.error("统一登录获取配置信息[parseParam.properties]失败!" + e);
		}
		return (String) ssoconfig.get(key);
	}

	@Override
	public void destroy() {

	}

}
