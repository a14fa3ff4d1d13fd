/*
 * Spring Data repository for TAuth rows; its one query returns only the token column for a jti.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TAuth;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface AuthDao extends JpaRepository<TAuth, Long> {

    @Query("SELECT ta.token FROM TAuth ta WHERE ta.jti= :jti")
    String findTokenByJti(String jti);

}
