/*
 * Spring Data repository with only inherited CRUD operations for TRequestInfo.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TRequestInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RequestInfoDAO extends JpaRepository<TRequestInfo, Long> {

}
