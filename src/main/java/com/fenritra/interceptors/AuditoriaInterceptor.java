/*
 * Takes a timestamp when a request starts and passes the finished request and response to
 * RequestUtils.saveInfoAudit, which fills the audit row.
 */
package com.fenritra.interceptors;

import com.fenritra.utils.RequestUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Marks when each request starts and leaves its audit row once it is answered.
 */
@Component
@AllArgsConstructor
public class AuditoriaInterceptor implements HandlerInterceptor {

	private final RequestUtils requestUtils;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		// The start time is kept on the request itself, so each request has its own value even
		// though one interceptor instance serves all threads.
		request.setAttribute("startTime", System.currentTimeMillis());
		// Returning true lets every request continue to its handler.
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) {
		// afterCompletion also runs when the handler threw, so requests that ended in an error are
		// audited too.
		requestUtils.saveInfoAudit(request, response);
	}
}
