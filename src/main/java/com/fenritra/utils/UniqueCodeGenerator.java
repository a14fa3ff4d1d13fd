package com.fenritra.utils;

import java.util.UUID;

public class UniqueCodeGenerator {

    /**
     * Letters and digits only, so the segment names built from it match Utils.isPrincipalDocument.
     */
    public static String generateUniqueCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
