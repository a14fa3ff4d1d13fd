/*
 * Read-only JPA mapping of view_firma_short, giving a code, a status and a creation time per row.
 * Immutable makes Hibernate skip updates, and codigo serves as the id, so it must be unique in the
 * view.
 */
package com.fenritra.logic.entity.vistas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "view_firma_short")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FirmaNotifyModelDTO {

    @Id
    private String codigo;

    private Integer status;

    @Column(name = "created_date")
    private LocalDateTime createdDate;
}
