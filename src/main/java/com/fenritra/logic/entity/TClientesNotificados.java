/*
 * JPA entity for t_clientes_notificados that records, per transaction code and process type,
 * whether a client was notified, the transaction and document status seen, and an attempt count.
 * Lombok supplies accessors, equality and the no-args and all-args constructors, while the two
 * hand-written constructors fill the notification fields for a new row. The id is left to the
 * database identity column.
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

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "t_clientes_notificados")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TClientesNotificados extends Auditable<String> implements Serializable {

	@Serial
	private static final long serialVersionUID = -1640945539374269012L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "codigo_transaccion", length = 100)
	private String codigoTransaccion;

	private Integer statusTransaccion;

	/**
	 * The column is named status_document although the field is statusDocumento, so native queries
	 * must use the column name.
	 */
	@Column(name = "status_document", length = 100)
	private String statusDocumento;

	@Column(name = "tipo_proceso")
	private String tipoProceso;

	private Boolean notificado;

	private Integer intentos;

	public TClientesNotificados(final String codigoTransaccion, final String tipoProceso, final Boolean notificado,
			final String statusDocumento, final Integer statusTransaccion) {
		this.codigoTransaccion = codigoTransaccion;
		this.tipoProceso = tipoProceso;
		this.notificado = notificado;
		this.statusDocumento = statusDocumento;
		this.statusTransaccion = statusTransaccion;
		// On a freshly built instance intentos is still null here, so this always stores 1; any
		// other count must come through the setter or the all-args constructor.
		this.intentos = this.intentos == null ? 1 : this.intentos + 1;
	}

	/**
	 * Shorter form: both status fields stay null.
	 */
	public TClientesNotificados(final String codigoTransaccion, final String tipoProceso, final Boolean notificado) {
		this.codigoTransaccion = codigoTransaccion;
		this.tipoProceso = tipoProceso;
		this.notificado = notificado;
		this.intentos = this.intentos == null ? 1 : this.intentos + 1;
	}
}
