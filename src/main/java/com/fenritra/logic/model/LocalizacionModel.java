package com.fenritra.logic.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Page and point where a signature block is placed.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LocalizacionModel {

    int page;
    float x;
    float y;
}
