/*
 * Starts the Spring application with a fixed default time zone and turns on async execution, JPA
 * auditing, scheduling and transaction management. It registers one RestTemplate and one
 * CryptoMain as beans for injection elsewhere. Once the context is ready, run prints a banner with
 * four configuration properties to standard output.
 */
package com.fenritra;

import ec.tws2.crypto.run.CryptoMain;

import java.util.TimeZone;

import lombok.AllArgsConstructor;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.client.RestTemplate;

@EnableAsync
@SpringBootApplication
@EnableJpaAuditing
@EnableScheduling
@EnableTransactionManagement
@AllArgsConstructor
public class BackFirma implements CommandLineRunner {

	private final Environment env;

	public static void main(String[] args) {
		// The JVM default zone is set before SpringApplication.run, so any code that relies on the
		// default zone sees this one from the start of context creation rather than partway
		// through bean setup.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Guayaquil"));
		SpringApplication.run(BackFirma.class, args);
	}

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

	@Bean
	CryptoMain cryptoService () {
		return new CryptoMain();
	}

	@Override
	public void run(String... args) throws Exception {
		System.out.println("===================================================");
		System.out.println("INICIO DE LA APLICACION");
		// getProperty returns null for an unset key, which prints as the text null instead of
		// stopping startup.
		System.out.println("AMBIENTE: " + env.getProperty("ambiente"));
		System.out.println("DOMINIO: " + env.getProperty("tws.domain"));
		System.out.println("CLIENTE: " + env.getProperty("tws.client.reference"));
		System.out.println("RUTA FIRMADO: " + env.getProperty("ruta.temporal.firma"));
		System.out.println("===================================================");
	}

}
