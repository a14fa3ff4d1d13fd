/*
 * Holds signer details for one signature and renders them as a labelled multi-line text block,
 * with the timestamp taken at construction.
 */
package com.fenritra.logic.model;

import java.time.LocalDateTime;

public class SignModel {

    protected String name; //nombre firmante
    protected String reason;  // razon
    protected LocalDateTime date; //fecha
    protected String location; //localizacion
    protected String validateWith; //validar

    public SignModel(String name, String reason, String location) {
        this.name = name;
        this.reason = reason;
        // Fixed when the object is built, not when getFullData is called.
        this.date = LocalDateTime.now();
        this.location = location;
        this.validateWith = "www.validation-portal.example";
    }

    public String getFullData(){
        // name is upper-cased, so a null name throws NullPointerException; other null fields print
        // as "null".
        return "NOMBRE: " + this.name.toUpperCase() + "\n" +
                "RAZON: " + this.reason  + "\n" +
                "LOCALIZACION: " + this.location + "\n" +
                "FECHA: " + this.date + "\n" +
                "VALIDAR CON: " + this.validateWith;
    }

}
