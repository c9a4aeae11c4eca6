/*
 * Row of MODELLI_ISA; DerbyDbUtil.lista sets all four fields by reflection, and only three of them
 * have getters.
 */
package it.mef.sogei.isa.a2019.beans;

public class ModelliIsaBean {

    private String codiceIsa;
    private String codiceAttivita;
    private String tipoReddito;
    private String descrizione;

    public String getCodiceIsa() {
        return codiceIsa;
    }

    public String getCodiceAttivita() {
        return codiceAttivita;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
