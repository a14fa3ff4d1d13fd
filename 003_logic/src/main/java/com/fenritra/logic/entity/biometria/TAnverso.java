/*
 * Maps one row of table t_anverso to a JPA entity. Lombok generates its accessors, constructors,
 * equality and toString, and Jackson serializes it with null fields left out and unknown incoming
 * properties ignored.
 */
package com.fenritra.logic.entity.biometria;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenritra.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Entity
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString(includeFieldNames = true)
@Table(name = "t_anverso")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TAnverso extends Auditable<String> implements Serializable {

	private static final long serialVersionUID = 4710881696684755039L;

	/**
	 * The database assigns the id on insert, so it stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(length = 400)
	private String identificacion;
	@Column(columnDefinition = "TEXT")
	private String metadata;
	/**
	 * Stored as a string of at most 20 characters rather than as a boolean.
	 */
	@Column(name = "es_foto_espejo", length = 20)
	private String esFotoEspejo;

}
