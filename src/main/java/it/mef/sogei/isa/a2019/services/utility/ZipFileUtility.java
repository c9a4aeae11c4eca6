/*
 * Packs each position's JSON into a zip file as one text entry per position.
 */
package it.mef.sogei.isa.a2019.services.utility;

import it.mef.sogei.isa.a2019.beans.PosizioniBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileUtility {

    /**
     * Una voce per posizione, con il suo JSON.
     */
    public static void createZipFile(List<PosizioniBean> lista, File file) throws IOException {
        // Any existing file is overwritten. Try-with-resources closes the stream even when a write
        // fails. An empty list gives an archive with no entries.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (PosizioniBean posizione : lista) {
                // The entry name joins the fiscal code, ISA code, income type and document number
                // with underscores. Two positions with the same four values get the same name, and
                // ZipOutputStream rejects the second with a ZipException.
                zip.putNextEntry(new ZipEntry(posizione.getCodiceFiscale() + "_" + posizione.getCodiceIsa() + "_"
                        + posizione.getTipoReddito() + "_" + posizione.getNumeroDocumento() + ".txt"));
                zip.write(posizione.getJsonPosizione());
                zip.closeEntry();
            }
        }
    }
}
