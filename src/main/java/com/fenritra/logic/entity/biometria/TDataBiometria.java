/*
 * Maps one row of t_data_biometria, holding three decimal similarity scores, five image fields in
 * unbounded TEXT columns, a registered IP and four Integer fields. Jackson serializes it without
 * nulls. The equality Lombok generates covers only these fields, not the ones inherited from
 * Auditable.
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
import java.math.BigDecimal;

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
@Table(name = "t_data_biometria")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TDataBiometria extends Auditable<String> implements Serializable {

	private static final long serialVersionUID = 6044274727131751503L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * BigDecimal keeps the score exact. Precision and scale fall to the persistence provider's
	 * defaults because the column sets neither.
	 */
	@Column(name = "rostro_similitud")
	private BigDecimal rostroSimilitud;
	@Column(name = "rostro_similitud_frontal")
	private BigDecimal rostroSimilitudFrontal;
	@Column(name = "rostro_similitud_selfie")
	private BigDecimal rostroSimilitudSelfie;
	@Column(columnDefinition = "TEXT")
	private String img_frontal;
	@Column(columnDefinition = "TEXT")
	private String img_reverso;
	@Column(columnDefinition = "TEXT")
	private String img_selfie;
	@Column(columnDefinition = "TEXT")
	private String img_rostro_uno;
	@Column(columnDefinition = "TEXT")
	private String img_rostro_dos;
	@Column(length = 30)
	private String ip_registrada;
	private Integer bio_intento_frontal;
	private Integer bio_intento_reverso;
	private Integer bio_intento_selfie;
	private Integer bio_intento_dactilar;

}
