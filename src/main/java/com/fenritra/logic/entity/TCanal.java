/*
 * JPA entity for t_canal, one row per channel name, with an activo flag.
 * DataBaseServiceImpl.registrarOrigenCanal creates a row through the name constructor when a
 * channel is first seen.
 */
package com.fenritra.logic.entity;

import com.fenritra.utils.Auditable;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "t_canal")
@Data
@NoArgsConstructor
public class TCanal extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String canal;

    /**
     * This is a Boolean wrapper: the no-args constructor leaves it null, and only the name
     * constructor sets it to true.
     */
    private Boolean activo;

    /**
     * New channels start active.
     */
    public TCanal(final String canal) {
        this.canal = canal;
        this.activo = true;
    }
}
