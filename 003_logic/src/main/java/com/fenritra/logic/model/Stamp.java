/*
 * Lombok-generated mutable holder pairing nombreFirmante and fecha with a pageNumber and float
 * startX/startY position.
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
