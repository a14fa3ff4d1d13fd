/*
 * Persists identity-document data (identification, fingerprint code, nationality, civil status,
 * sex and three dates) as one row of t_procesada, all as strings. Lombok supplies accessors,
 * equality and both constructors, and Jackson omits null fields when writing and ignores unknown
 * ones when reading.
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

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "t_procesada")
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TProcesada extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = 1764422770147214799L;

    /**
     * The database assigns this key on insert, so it stays null on a new instance until saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(length = 400)
    private String identificacion;

    @Column(length = 400)
    private String codigo_dactilar;

    @Column(length = 100)
    private String nacionalidad;

    @Column(length = 100)
    private String estado_civil;

    @Column(length = 100)
    private String sexo;

    /**
     * Dates are kept as text of up to 30 characters, and nothing here parses or checks their
     * format.
     */
    @Column(length = 30)
    private String fecha_nacimiento;

    @Column(length = 30)
    private String fecha_emision;

    @Column(length = 30)
    private String fecha_caducidad;
}
