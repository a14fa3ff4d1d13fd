/*
 * Registers the audit interceptor with Spring MVC so that its callbacks run around handler
 * requests. No path patterns are given, so it applies to all mapped paths.
 */
package com.fenritra.config;

import com.fenritra.interceptors.AuditoriaInterceptor;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@AllArgsConstructor
public class WebMvcConfig implements WebMvcConfigurer {

	private final AuditoriaInterceptor auditoriaInterceptor;

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(auditoriaInterceptor);
	}
}
