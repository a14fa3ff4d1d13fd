/*
 * Maps each row of the view view_reporte_biometria to a read-only entity holding a full biometric
 * report: face similarity scores, image fields, identity-document data and metadata. Lombok
 * supplies accessors and constructors, and Hibernate's @Immutable keeps changes to loaded
 * instances from being written back.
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
@Table(name = "view_reporte_biometria")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReporteBiometria {
    
    /**
     * The numeric id is the key here, unlike the short view, which is keyed by codigo.
     */
    @Id
    @Column(name = "id")
    private Long id;
    
    @Column(name = "rostro_similitud")
    private BigDecimal rostroSimilitud;
    
    @Column(name = "rostro_similitud_frontal")
    private BigDecimal rostroSimilitudFrontal;
    
    @Column(name = "rostro_similitud_selfie")
    private BigDecimal rostroSimilitudSelfie;
    
    @Column(name = "img_selfie")
    private String imgSelfie;
    
    /**
     * Dates from the view are held as plain strings, so they reach callers unparsed.
     */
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
     * The snake_case field name makes Lombok generate getSign_date and setSign_date.
     */
    @Column(name = "sign_date")
    private String sign_date;
}
