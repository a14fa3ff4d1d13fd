/*
 * JPA entity for t_callback_biometria, bound from the JSON the provider posts and saved by
 * DataBaseServiceImpl.guardarCallbackBiometria. Each nested part lives in its own table, linked by
 * a foreign key column on this table. CascadeType.ALL saves, merges and removes each part together
 * with the callback. Unknown JSON fields are ignored when it is read, and null fields are left out
 * when it is written back, as for postReturningCallbackBiometria.
 */
package com.fenritra.logic.entity.biometria;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenritra.utils.Auditable;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * Biometric result that the provider posts to /callback/biometria, after
 * Utils.validateBiometricObject has cleaned it. messages is kept as JSON.
 */
@Data
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "t_callback_biometria")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TCallbackBiometria extends Auditable<String> implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private Integer status;
	private String codigo;
	private String tipo;
	/**
	 * Hibernate maps this map to one JSON column, so message keys need no columns of their own.
	 */
	@JdbcTypeCode(SqlTypes.JSON)
	private Map<String, Object> messages;
	/**
	 * This row holds the foreign key to its data part. With the ALL cascade, saving the callback
	 * also saves a new part, and removing it removes that part.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_data")
	private TDataBiometria data;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_indicadores")
	private TIndicadores indicadores;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_procesada")
	private TProcesada procesada;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_referencia")
	private TReferencia referencia;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_resultado")
	private TResultado resultado;
}
