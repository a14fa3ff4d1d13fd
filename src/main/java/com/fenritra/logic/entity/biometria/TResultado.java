/*
 * Persists one row of table t_resultado: a set of nullable yes/no flags plus a free-text summary,
 * along with whatever Auditable adds. Lombok generates the accessors and constructors. Jackson
 * omits null fields when writing and ignores unknown properties when reading.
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

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Entity
@Table(name = "t_resultado")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TResultado extends Auditable<String> implements Serializable {

    private static final long serialVersionUID = -2114880862286649856L;

    /**
     * The database assigns id on insert, so it is null on a new instance until persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Boolean wrappers let a flag stay null when unset, and NON_NULL then leaves it out of the
     * JSON.
     */
    private Boolean ok_selfie_fuente;
    private Boolean es_selfie_valida;
    private Boolean ok_frontal_fuente;
    private Boolean existe_fuente;
    private Boolean cliente_en_lista_blanca;
    private Boolean codigo_dactilar_detectado;
    private Boolean es_cedula_mayor_edad;
    private Boolean es_cedula_vigente;
    private Boolean es_horario_valido;
    private Boolean fecha_nacimiento_detectada;
    private Boolean identificacion_detectada;
    private Boolean selfie_intentos_moderado;

    @Column(columnDefinition = "TEXT")
    private String texto_resumen;

}
