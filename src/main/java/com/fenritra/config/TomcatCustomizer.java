/*
 * Raises the embedded Tomcat connector's limit on form-encoded POST bodies to 200 × 1024 × 1024 =
 * 209,715,200 bytes, so large request parameters such as base64 documents are still parsed.
 */
package com.fenritra.config;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.stereotype.Component;

@Component
public class TomcatCustomizer implements WebServerFactoryCustomizer<TomcatServletWebServerFactory> {

	@Override
	public void customize(TomcatServletWebServerFactory factory) {
		factory.addConnectorCustomizers(connector -> {
			connector.setMaxPostSize(200 * 1024 * 1024); // 200 MB
		});
	}
}
