/*
 * Repository for channels, looked up by canal value; findListChannels returns the canal of every
 * row without filtering.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TCanal;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CanalDAO extends JpaRepository<TCanal, Long> {

    TCanal findByCanal(String canal);

    Boolean existsByCanal(String canal);

    @Query("SELECT tc.canal FROM TCanal tc")
    List<String> findListChannels();

}
