package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for iText's PdfReader (iText is under the AGPL and is not used here), with only the
 * members that Utils.getPageNumber calls. It keeps the bytes for PdfDocument to read.
 */
public class PdfReader {

    final byte[] content;

    public PdfReader(InputStream inputStream) throws IOException {
        this.content = inputStream.readAllBytes();
    }

    public void close() {
    }
}
