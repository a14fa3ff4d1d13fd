/*
 * Maps table t_reverso, storing a confidence score, a text metadata block and two length-bounded
 * dactilar code strings. Lombok supplies the accessors, and the Jackson settings skip nulls on
 * output and unknown keys on input.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Entity
@Table(name = "t_reverso")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TReverso extends Auditable<String> implements Serializable {

    private static final long serialVersionUID = -5902765046895741504L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Double confianza;

    /**
     * The TEXT column definition lifts the default string length limit for metadata.
     */
    @Column(columnDefinition = "TEXT")
    private String metadata;

    /**
     * Explicit names keep the camelCase fields on snake_case columns, each capped at 400
     * characters.
     */
    @Column(name = "codigo_dactilar", length = 400)
    private String codigoDactilar;

    private String confianza_indicadores;

    @Column(name = "codigo_dactilar_encontrado", length = 400)
    private String codigoDactilarEncontrado;

}
