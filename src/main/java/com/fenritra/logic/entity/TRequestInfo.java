/*
 * JPA entity for t_request_info that holds the request and client details of one call plus its
 * duration and response status. It doesn't extend Auditable, so createdAt is its only timestamp.
 */
package com.fenritra.logic.entity;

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

/**
 * One audit row per request, filled by RequestUtils.saveInfoAudit.
 */
@Entity
@Table(name = "t_request_info")
@Data
public class TRequestInfo implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String method;

    /**
     * Stored as TEXT because URIs with long query strings can exceed a default varchar length.
     */
    @Column(columnDefinition = "TEXT")
    private String uri;

    private String remoteAddress;

    private String localIp;

    private String localName;

    /**
     * Stored as TEXT because client agent strings can be long.
     */
    @Column(columnDefinition = "TEXT")
    private String originNavigator;

    private String typeDevice;

    private Long executionTime;

    /**
     * Holds the HTTP status code of the response.
     */
    private Integer status;

    private LocalDateTime createdAt;
}
