/*
 * Maps each row of view_reporte_biometria_29 to a read-only Hibernate entity keyed by id, with
 * face-similarity scores as BigDecimal and identity, image, date and attempt columns as plain
 * strings. Lombok generates accessors and an all-field constructor whose parameters follow
 * declaration order.
 */
package com.fenritra.logic.entity.vistas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name="view_reporte_biometria_29")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReporteBiometria29 {


    /**
     * id must be unique across the view's rows, because Hibernate uses it to identify entities
     * within a persistence context.
     */
    @Id
    @Column(name="id")
    private Long id;

    @Column(name = "rostro_similitud")
    private BigDecimal rostroSimilitud;

    @Column(name = "rostro_similitud_frontal")
    private BigDecimal rostroSimilitudFrontal;

    @Column(name = "rostro_similitud_selfie")
    private BigDecimal rostroSimilitudSelfie;

    @Column(name = "img_selfie")
    private String imgSelfie;

    @Column(name = "fecha_nacimiento")
    private String fechaNacimiento;

    @Column(name = "identificacion")
    private String identificacion;

    @Column(name = "codigo_dactilar")
    private String codigoDactilar;

    @Column(name = "estado_civil")
    private String estadoCivil;

    @Column(name = "fecha_emision")
    private String fechaEmision;

    @Column(name = "nacionalidad")
    private String nacionalidad;

    @Column(name = "metadata")
    private String metadata;

    @Column(name = "codigo")
    private String codigo;

    @Column(name = "img_frontal")
    private String imgFrontal;

    @Column(name = "img_reverso")
    private String imgReverso;

    @Column(name = "intentos")
    private String intentos;

    @Column(name = "type")
    private String type;

    /**
     * The field keeps the column's underscore, so Lombok names its accessors getSign_date and
     * setSign_date.
     */
    @Column(name = "sign_date")
    private String sign_date;

}
