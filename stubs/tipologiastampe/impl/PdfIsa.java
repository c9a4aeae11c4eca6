// Stand-in for the maker's print library: only the members this program calls.
package tipologiastampe.impl;

import model.ChiavePosizione;

public class PdfIsa {

    public String getFileName(ChiavePosizione chiave) {
        return "ISA_" + chiave.getCodiceIsa() + "_" + chiave.getCodiceFiscale() + "_" + chiave.getNumeroDocumento() + ".pdf";
    }
}
