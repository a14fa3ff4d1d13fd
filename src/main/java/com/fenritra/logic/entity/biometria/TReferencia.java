/*
 * Maps a row of t_referencia holding an identification, a fingerprint code and age data (birth
 * date, date of majority, current age and current date), each stored as a string. It uses the same
 * Lombok and Jackson settings as the other entity, so null fields are left out of JSON.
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
@Table(name = "t_referencia")
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TReferencia extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = -7652281913534707777L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(length = 400)
    private String identificacion;

    @Column(length = 400)
    private String codigo_dactilar;

    @Column(length = 30)
    private String fecha_nacimiento;

    @Column(length = 30)
    private String fecha_mayor_edad;

    /**
     * Age is stored as text of up to 10 characters and is not computed from the birth date here.
     */
    @Column(length = 10)
    private String edad_actual;

    @Column(length = 30)
    private String fecha_actual;
}
