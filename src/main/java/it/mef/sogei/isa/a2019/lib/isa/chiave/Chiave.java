/*
 * Immutable key of a position: declaration model, year, codice ISA, codice fiscale and codice
 * attività, all set once in the constructor; only the model code has a getter.
 */
package it.mef.sogei.isa.a2019.lib.isa.chiave;

public class Chiave {

    private final String modDich;
    private final String anno;
    private final String codiceIsa;
    private final String codiceFiscale;
    private final String codiceAttivita;

    public Chiave(String modDich, String anno, String codiceIsa, String codiceFiscale, String codiceAttivita) {
        this.modDich = modDich;
        this.anno = anno;
        this.codiceIsa = codiceIsa;
        this.codiceFiscale = codiceFiscale;
        this.codiceAttivita = codiceAttivita;
    }

    public String getModDich() {
        return modDich;
    }
}
