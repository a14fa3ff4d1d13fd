/*
 * JPA entity for table t_solicitud_firma, holding a person's identification, name, contact and
 * address data plus an origen and a callback, and extending Auditable parameterized with String.
 * Lombok adds accessors, equality, toString, an empty constructor and an all-fields constructor.
 * The hand-written constructor fills every column except id.
 */
package com.fenritra.logic.entity.firma;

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
@Data
@Table(name="t_solicitud_firma")
@AllArgsConstructor
@NoArgsConstructor

public class TSolicitudFirma extends Auditable<String> implements Serializable  {

    @Serial
    private static final long serialVersionUID = -571459338749418123L;
    /**
     * The 12-argument constructor leaves this null, so the database identity column assigns it on
     * insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name = "codigo_biometrico", length = 50)
    private String codigoBiometrico;
    @Column(name = "codigo_cliente", length = 60)
    private String codigoCliente;
    @Column(name = "identificacion", length = 150)
    private String identificacion;
    @Column(name = "nombres", length = 600)
    private String nombres;
    @Column(name = "apellido_paterno", length = 600)
    private String apellidoPaterno;
    @Column(name = "apellido_materno", length = 600)
    private String apellidoMaterno;
    @Column(name = "email", length = 500)
    private String email;
    @Column(name = "celular", length = 100)
    private String celular;
    @Column(name = "domicilio", length = 600)
    private String domicilio;
    @Column(name = "ciudad", length = 100)
    private String ciudad;
    /**
     * Declared as TEXT instead of with a length, unlike the other annotated columns.
     */
    @Column(name = "callback", columnDefinition = "TEXT")
    private String callback;
    private String origen;

    /**
     * Takes origen before callback, the reverse of field order. The Lombok all-fields constructor
     * starts with id and follows declaration order, so positional arguments must match whichever
     * constructor is called.
     */
    public TSolicitudFirma(String codigoBiometrico,
                                   String codigoCliente,
                                   String identificacion,
                                   String nombres,
                                   String apellidoPaterno,
                                   String apellidoMaterno,
                                   String email,
                                   String celular,
                                   String domicilio,
                                   String ciudad, String origen, String callback) {
        this.codigoBiometrico = codigoBiometrico;
        this.codigoCliente = codigoCliente;
        this.identificacion = identificacion;
        this.nombres = nombres;
        this.apellidoPaterno = apellidoPaterno;
        this.apellidoMaterno = apellidoMaterno;
        this.email = email;
        this.celular = celular;
        this.domicilio = domicilio;
        this.ciudad = ciudad;
        this.origen = origen;
        this.callback = callback;
    }
}
