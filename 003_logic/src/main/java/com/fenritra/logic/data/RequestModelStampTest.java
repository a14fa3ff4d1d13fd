/*
 * Lombok bean for a stamping request: base64 content, a sign flag, stamp text, a name, and
 * string-to-string stamp options.
 */
package com.fenritra.logic.data;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RequestModelStampTest {

    private String base64;
    private Boolean sign;
    private String stampSign;
    private String name;
    private Map<String, String> stampOption;
}
