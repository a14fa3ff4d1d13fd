/*
 * Converts a validated JWT into the Spring Security authentication for the request. convert merges
 * two authority sources into one set: the scope authorities from Spring's standard converter and
 * the realm roles read by extractRealmRoles. It then picks the principal name. The class holds one
 * converter instance and no other state.
 */
package com.fenritra.auth;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.security.oauth2.server.resource.authentication.JwtGrantedAuthoritiesConverter;
import org.springframework.stereotype.Component;

/**
 * Turns the token of the sign-in server into an authentication: the scope authorities plus the
 * realm roles as ROLE_<role>, named by preferred_username, else by sub.
 */
@Component
public class JwtAuthConverter implements Converter<Jwt, AbstractAuthenticationToken> {

	/**
	 * Spring's standard converter reads the scope claim and prefixes each scope, for example read
	 * becomes SCOPE_read.
	 */
	private final JwtGrantedAuthoritiesConverter jwtGrantedAuthoritiesConverter = new JwtGrantedAuthoritiesConverter();

	@Override
	public AbstractAuthenticationToken convert(Jwt jwt) {
		// Collecting into a set drops duplicates, so an authority that comes from both sources
		// appears once.
		Collection<GrantedAuthority> authorities = Stream.concat(
				jwtGrantedAuthoritiesConverter.convert(jwt).stream(),
				extractRealmRoles(jwt).stream()).collect(Collectors.toSet());
		String principal = jwt.hasClaim("preferred_username") ? jwt.getClaimAsString("preferred_username") : jwt.getSubject();
		return new JwtAuthenticationToken(jwt, authorities, principal);
	}

	private Collection<GrantedAuthority> extractRealmRoles(Jwt jwt) {
		Map<String, Object> realmAccess = jwt.getClaimAsMap("realm_access");
		// A missing realm_access claim, or a roles entry that is absent or not a collection, gives
		// no roles instead of an error. Each role becomes "ROLE_" plus its string form, so admin
		// gives ROLE_admin.
		if (realmAccess == null || !(realmAccess.get("roles") instanceof Collection<?> roles)) {
			return Set.of();
		}
		return roles.stream()
				.map(role -> new SimpleGrantedAuthority("ROLE_" + role))
				.collect(Collectors.toSet());
	}
}
