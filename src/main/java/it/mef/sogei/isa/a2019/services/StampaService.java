/*
 * Writes a position's fields to a PDF with PDFBox. The map is converted to strings, sorted by key
 * and printed one row per key under a title. A new page opens whenever the running y coordinate
 * drops below the margin. The open page stream and y are carried across loop iterations, so each
 * page's text block is ended and closed before the next page starts and after the last row.
 */
package it.mef.sogei.isa.a2019.services;

import common.Utility;

import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class StampaService {

    private static final float MARGINE = 50;
    private static final float INTERLINEA = 16;

    /**
     * Il PDF della posizione: un titolo, poi una riga "codice: valore" per campo, in ordine di codice.
     */
    public String stampa(File file, Map<String, Object> dati) throws Exception {
        // TreeMap orders keys as strings, so B0100101 comes before CHICFDIC, which comes before
        // F0100101.
        Map<String, String> valori = new TreeMap<>(Utility.convertiMap(dati));
        try (PDDocument documento = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDPageContentStream testo = null;
            float y = 0;
            // A missing key prints as null, by string concatenation.
            String titolo = "Posizione ISA " + valori.get(CodiceCampo.CHICOMOD.name()) + " - codice fiscale "
                    + valori.get(CodiceCampo.CHICFDIC.name());
            for (String riga : valori.keySet()) {
                // This test is also what opens the first page, so an empty map adds no page, not
                // even the title, and saves a document with no pages.
                if (testo == null || y < MARGINE) {
                    if (testo != null) {
                        testo.endText();
                        testo.close();
                    }
                    PDPage pagina = new PDPage();
                    documento.addPage(pagina);
                    testo = new PDPageContentStream(documento, pagina);
                    testo.beginText();
                    testo.setFont(font, 11);
                    testo.setLeading(INTERLINEA);
                    // On PDFBox's default Letter page, 792 points high, rows start at y 742. The
                    // title lowers y to 710, so the first page holds 42 rows (from 710 down to 54)
                    // and each later page holds 44.
                    y = pagina.getMediaBox().getHeight() - MARGINE;
                    testo.newLineAtOffset(MARGINE, y);
                    if (titolo != null) {
                        testo.showText(titolo);
                        testo.newLine();
                        testo.newLine();
                        y -= 2 * INTERLINEA;
                        // Cleared so the title appears only on the first page.
                        titolo = null;
                    }
                }
                // A null value prints as an empty string after the colon. Characters that the
                // standard Helvetica encoding lacks make showText throw.
                testo.showText(riga + ": " + (valori.get(riga) == null ? "" : valori.get(riga)));
                testo.newLine();
                y -= INTERLINEA;
            }
            if (testo != null) {
                testo.endText();
                testo.close();
            }
            documento.save(file);
        }
        // Reached only when saving succeeds; any failure propagates as an exception.
        return "OK";
    }
}
