package com.itextpdf.kernel.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Stand-in for iText's PdfDocument (iText is under the AGPL and is not used here), with only the
 * members that Utils.getPageNumber calls. Pages are counted with PDFBox.
 */
public class PdfDocument {

    private final PDDocument document;

    public PdfDocument(PdfReader reader) throws IOException {
        this.document = PDDocument.load(reader.content);
    }

    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    public void close() throws IOException {
        document.close();
    }
}
