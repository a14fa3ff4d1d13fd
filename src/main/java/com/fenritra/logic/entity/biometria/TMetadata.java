/*
 * JPA entity for t_metadata that carries only its generated id and the audit fields from
 * Auditable.
 */
package com.fenritra.logic.entity.biometria;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenritra.utils.Auditable;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Metadata part of the indicators; nothing reads a field of it.
 */
@Data
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "t_metadata")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TMetadata extends Auditable<String> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the id is mapped, so with ignoreUnknown any metadata JSON binds to this entity and all
	 * its other fields are dropped on read.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
}
