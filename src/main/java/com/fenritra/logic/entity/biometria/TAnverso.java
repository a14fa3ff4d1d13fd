/*
 * JPA entity stored in table t_anverso, with an id that the database's identity column assigns on
 * insert and three text columns, inheriting Auditable with a String type argument.
 */
package com.fenritra.logic.entity.biometria;

import com.fenritra.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serial;
import java.io.Serializable;

@Getter
@Setter
@Entity
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Table(name = "t_anverso")
public class TAnverso extends Auditable<String> implements Serializable {

    @Serial
    private static final long serialVersionUID = 4710881696684755039L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(length = 400)
    private String identificacion;

    /**
     * A TEXT column, so metadata has no length limit set here, unlike the 400 characters for
     * identificacion.
     */
    @Column(columnDefinition = "TEXT")
    private String metadata;

    /**
     * Kept as text of up to 20 characters, not as a boolean.
     */
    @Column(name = "es_foto_espejo", length = 20)
    private String esFotoEspejo;
}
