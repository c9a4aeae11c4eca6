// Stand-in for the maker's print library: only the members this program calls.
package model;

import java.util.Map;

public class ChiavePosizione {

    private final String codiceFiscale;
    private final String codiceIsa;
    private final String numeroDocumento;

    public ChiavePosizione(Map<String, String> mappa) {
        codiceFiscale = mappa.get("CHICFDIC");
        codiceIsa = mappa.get("CHICOMOD");
        numeroDocumento = mappa.get("numeroDocumento");
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getCodiceIsa() {
        return codiceIsa;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }
}
