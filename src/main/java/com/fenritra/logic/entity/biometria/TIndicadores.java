/*
 * Links one anverso, one reverso and one metadata record into a single t_indicadores row through
 * three foreign-key columns. Each link is many-to-one, so several indicator rows may point at the
 * same referenced record.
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
@Table(name = "t_indicadores")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TIndicadores  extends Auditable<String> implements Serializable {


	private static final long serialVersionUID = 128989107648463650L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * CascadeType.ALL applies persist, merge, remove and refresh on an indicator to the referenced
	 * TAnverso as well. Saving a new indicator also inserts its new anverso, and removing the
	 * indicator removes the anverso too.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_anverso")
	private TAnverso anverso;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_reverso")
	private TReverso reverso;
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_metadata")
	private TMetadata metadata;



}
