/*
 * Unit tests for two Utils helpers: parsing a page-range string into start/end pairs, and telling
 * principal document names apart from names built by generarNombreSegmentado.
 */
package com.fenritra.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenritra.exceptions.CustomException;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class UtilsTest {

    @Test
    void rangosDePaginas() {
        // Spaces around numbers and dashes are ignored, and each range becomes a two-element
        // array.
        assertThat(Utils.transformarStringObtenerSeparacionPaginas(" 1 - 3 ,4-6")).containsExactly(new int[] {1, 3}, new int[] {4, 6});

        // Each of these fails with 400: eleven ranges, a reversed range, a non-number, three
        // parts, and an empty string.
        for (String rangos : new String[] {"1-1,2-2,3-3,4-4,5-5,6-6,7-7,8-8,9-9,10-10,11-11", "4-2", "1-a", "1-2-3", ""}) {
            assertThatThrownBy(() -> Utils.transformarStringObtenerSeparacionPaginas(rangos))
                    .isInstanceOfSatisfying(CustomException.class, e -> assertThat(e.getStatus()).isEqualTo(HttpStatus.BAD_REQUEST));
        }
    }

    @Test
    void unNombreSegmentadoNoEsDocumentoPrincipal() {
        assertThat(Utils.isPrincipalDocument(Utils.generarNombreSegmentado("A1B2_contrato.pdf", 2))).isFalse();
        assertThat(Utils.isPrincipalDocument("A1B2_contrato.pdf")).isTrue();
    }
}
