/*
 * JPA entity for a named origin with an active flag, stored in t_origen. Both hand-written
 * constructors reject names longer than 70 characters, the column length, with a CustomException
 * carrying HTTP 400; the no-args constructor and Lombok setters skip this check.
 */
package com.fenritra.logic.entity;

import com.fenritra.exceptions.CustomException;
import com.fenritra.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpStatus;

@Entity
@Table(name = "t_origen")
@Data
@NoArgsConstructor
public class TOrigen extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = 6411287513698571586L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(length = 70)
    private String origen;

    private Boolean activo;

    public TOrigen(final String origen) {
        // A 70-character name passes; a null origen fails here with NullPointerException instead
        // of the 400 error.
        if (origen.length() > 70) {
            throw new CustomException("El largo maximo del campo 'origen' es de 70 caracteres", HttpStatus.BAD_REQUEST);
        }
        this.origen = origen;
        // The one-argument form always starts an origin as active.
        this.activo = true;
    }

    public TOrigen(final String origen, final Boolean activo) {
        if (origen.length() > 70) {
            throw new CustomException("El largo maximo del campo 'origen' es de 70 caracteres", HttpStatus.BAD_REQUEST);
        }
        this.origen = origen;
        this.activo = activo;
    }
}
