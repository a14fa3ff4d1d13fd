/*
 * JPA entity stored in t_solicitud that holds one request's original and TWS callbacks, its
 * transaction and internal codes, type, status text and the token used. The full constructor
 * copies every value and stamps the inherited creation and modification times when no creation
 * time is present yet, so a row built this way carries both timestamps before it is saved.
 */
package com.fenritra.logic.entity;

import com.fenritra.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "t_solicitud")
@Data
@NoArgsConstructor
public class TSolicitud extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = 5220027291825636176L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * TEXT columns hold unbounded values for the original callback, internal TWS code and status;
     * string fields without a length use the JPA default of 255.
     */
    @Column(name = "original_callback", columnDefinition = "TEXT")
    private String originalCallback;

    @Column(name = "tws_callback")
    private String twsCallback;

    @Column(name = "codigo_transaccion")
    private String codigoTransaccion;

    @Column(name = "codigo_interno")
    private String codigoInterno;

    @Column(name = "codigo_interno_tws", columnDefinition = "TEXT")
    private String codigoInternoTws;

    @Column(name = "status", columnDefinition = "TEXT")
    private String status;

    @Column(name = "tipo", length = 50)
    private String tipo;

    @Column(name = "token_usado")
    private String tokenUsado;

    public TSolicitud(final String originalCallback, final String twsCallback, final String codigoTransaccion,
            final String codigoInterno, final String codigoInternoTws, final String tipo,
            final String status, final String tokenUsado) {
        this.originalCallback = originalCallback;
        this.twsCallback = twsCallback;
        this.codigoTransaccion = codigoTransaccion;
        this.codigoInterno = codigoInterno;
        this.codigoInternoTws = codigoInternoTws;
        this.tipo = tipo;
        this.tokenUsado = tokenUsado;
        this.status = status;
        // If createdDate already holds a value from the base class, both timestamps are left
        // untouched.
        if (createdDate == null) {
            createdDate = LocalDateTime.now();
            // Two separate now() calls, so lastModifiedDate can be slightly later than
            // createdDate.
            lastModifiedDate = LocalDateTime.now();
        }
    }
}
