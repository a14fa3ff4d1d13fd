/*
 * Sets up STOMP over WebSocket with two handshake endpoints and an in-memory broker. Messages sent
 * to /biometria destinations are delivered by that broker to subscribers, and client frames sent
 * to /app destinations are routed to application message handlers.
 */
package com.fenritra.WebSocket;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

	@Override
	public void registerStompEndpoints(StompEndpointRegistry registry) {
		registry.addEndpoint("/notifications")
				.setAllowedOrigins("https://portal-one.example", "http://localhost:4200","http://localhost:3000"
						,"https://services-two.example", "http://192.168.1.86:3000", "https://chatbot-test.example")
				.withSockJS();
		// This endpoint has no SockJS fallback, so clients must open a plain WebSocket, and its
		// wildcard origin admits a handshake from any page.
		registry.addEndpoint("/notifications/movil").setAllowedOrigins("*");
	}

	@Override
	public void configureMessageBroker(MessageBrokerRegistry registry) {
		registry.enableSimpleBroker("/biometria");
		registry.setApplicationDestinationPrefixes("/app");
	}

}
