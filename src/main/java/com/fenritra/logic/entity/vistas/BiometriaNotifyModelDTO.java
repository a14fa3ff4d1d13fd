/*
 * Maps each row of the database view view_biometria_short to a read-only entity: a short record of
 * a biometric check with its status, three face similarity scores and creation time, keyed by
 * codigo.
 */
package com.fenritra.logic.entity.vistas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "view_biometria_short")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BiometriaNotifyModelDTO {
    
    @Id
    private String codigo;
    
    private Integer status;
    
    @Column(name = "rostro_similitud")
    private BigDecimal rostroSimilitud;
    
    @Column(name = "rostro_similitud_selfie")
    private BigDecimal rostroSimilitudSelfie;
    
    @Column(name = "rostro_similitud_frontal")
    private BigDecimal rostroSimilitudFrontal;
    
    @Column(name = "created_date")
    private LocalDateTime createdDate;
}
