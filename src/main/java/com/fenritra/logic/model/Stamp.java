/*
 * Lombok data holder for a stamp: signer name, time, page number and start coordinates.
 */
package com.fenritra.logic.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Stamp {

    String nombreFirmante;
    LocalDateTime fecha;
    int pageNumber;
    float startX;
    float startY;

}
