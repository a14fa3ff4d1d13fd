/*
 * JPA entity for t_callback_firma, bound from the JSON the provider posts and saved by
 * DataBaseServiceImpl.guardarCallbackFirma. messages is stored in one JSON column, and the data
 * entries are child rows in their own table.
 */
package com.fenritra.logic.entity.firma;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenritra.utils.Auditable;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * Signature result that the provider posts to /callback/firma; messages is kept as JSON.
 */
@Entity
@Data
@Table(name = "t_callback_firma")
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TCallbackFirma extends Auditable<String> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Integer status;
    private String codigo;
    @JdbcTypeCode(SqlTypes.JSON)
    private Map<String, Object> messages;
    /**
     * The foreign key id_callback_firma sits in the TDataFirma table, so each entry belongs to one
     * callback. EAGER loads the list along with the callback, and ALL saves and removes the
     * entries with it.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "id_callback_firma")
    private List<TDataFirma> data;
}
