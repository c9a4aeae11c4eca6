/*
 * Codice and descrizione of one quadro, copied from the parsed model by
 * GuiEngineApi.getElencoQuadri.
 */
package it.mef.sogei.isa.a2019.beans;

public class QuadroBean {

    private String codice;
    private String descrizione;

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
