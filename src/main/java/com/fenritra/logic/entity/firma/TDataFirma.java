/*
 * JPA entity for table t_data_firma; the database assigns id through an identity column, and
 * Lombok generates accessors, equality, toString, and both an empty and an all-fields constructor.
 */
package com.fenritra.logic.entity.firma;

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
@Data
@Table(name="t_data_firma")
@AllArgsConstructor
@NoArgsConstructor
public class TDataFirma implements Serializable {
    @Serial
    private static final long serialVersionUID = -8312410129107903373L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String codigo_documento;
    @Column(name = "tipo", length = 30)
    private String tipo;
    private String motivo;
    private String nombre;
    /**
     * Declared as a TEXT column, so this value is not held to the 255-character default length
     * that unannotated String fields get.
     */
    @Column(columnDefinition = "TEXT")
    private String archivo;
}
