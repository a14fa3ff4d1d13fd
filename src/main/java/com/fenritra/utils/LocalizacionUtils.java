package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.model.LocalizacionModel;

import org.springframework.http.HttpStatus;

public class LocalizacionUtils {

    protected float defaultX = 0f;
    protected float defaultY = 0f;
    protected int page = 1;

    /**
     * Resolves where the signature goes. When all three inputs are null it defaults to the last
     * page at x 0, y 10. "LAST" in any letter case maps to totalPageNumber.
     */
    public static LocalizacionModel getCoordenadas(String coordenadaX, String coordenadaY, String pagina, int totalPageNumber) throws CustomException, Exception {

        // Si ninguno de los campos está presente, usar la última página y las coordenadas por defecto
        if (coordenadaX ==null && coordenadaY == null && pagina == null) {
            // Crear y devolver el objeto con valores predeterminados
            return new LocalizacionModel(
                    totalPageNumber,
                    0f,
                    10f
            );
        }

            LocalizacionModel localizacionModel = new LocalizacionModel();

            float x = Float.parseFloat(coordenadaX);
            float y = Float.parseFloat(coordenadaY);

            localizacionModel.setX(x);
            localizacionModel.setY(y);

            localizacionModel.setPage(pagina.equalsIgnoreCase("LAST") ? totalPageNumber : Integer.parseInt(pagina));

        // A page outside 1 to the document's page count is rejected with a 400 response.
        if (localizacionModel.getPage() < 1 || localizacionModel.getPage() > totalPageNumber) {
            throw new CustomException("La página indicada no existe", HttpStatus.BAD_REQUEST);
        }

        return localizacionModel;
    }

}
