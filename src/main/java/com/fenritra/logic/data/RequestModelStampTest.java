/*
 * Carries a Base64 payload, a sign flag, stamp text, a name and string stamp options, with
 * Lombok-generated accessors.
 */
package com.fenritra.logic.data;

import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class RequestModelStampTest {
    private String base64;
    private Boolean sign;
    private String stampSign;
    private String name;
    private Map<String, String> stampOption;
}
