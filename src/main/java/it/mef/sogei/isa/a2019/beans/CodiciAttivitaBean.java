/*
 * Carries an activity code, an ISA code and a description, each write-only through its setter,
 * since the class declares no getter.
 */
package it.mef.sogei.isa.a2019.beans;

public class CodiciAttivitaBean {

    private String codiceAttivita;
    private String codiceIsa;
    private String descrizione;

    public void setCodiceAttivita(String codiceAttivita) {
        this.codiceAttivita = codiceAttivita;
    }

    public void setCodiceIsa(String codiceIsa) {
        this.codiceIsa = codiceIsa;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
