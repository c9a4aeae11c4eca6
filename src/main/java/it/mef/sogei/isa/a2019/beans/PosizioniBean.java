/*
 * Holds one row of the POSIZIONI table: its key (codice fiscale, tipo reddito, codice attività,
 * codice ISA, numero documento), the time of its last change and the position itself as JSON
 * bytes. DerbyDbUtil.lista fills the fields by reflection, matching column labels to field names
 * without regard to case. PosizioniService uses the setters to build keys and records before
 * saving. searchPrecompilate also uses this class for the three key columns it reads from
 * PRECALCOLATE, and annoRif has only a setter.
 */
package it.mef.sogei.isa.a2019.beans;

import java.util.Date;

public class PosizioniBean {

    private Integer numeroDocumento;
    private String codiceFiscale;
    private String tipoReddito;
    private String codiceAttivita;
    private String codiceIsa;
    private String annoRif;
    private Date dataModifica;
    private byte[] jsonPosizione;

    public Integer getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(Integer numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getTipoReddito() {
        return tipoReddito;
    }

    public void setTipoReddito(String tipoReddito) {
        this.tipoReddito = tipoReddito;
    }

    public String getCodiceAttivita() {
        return codiceAttivita;
    }

    public void setCodiceAttivita(String codiceAttivita) {
        this.codiceAttivita = codiceAttivita;
    }

    public String getCodiceIsa() {
        return codiceIsa;
    }

    public void setCodiceIsa(String codiceIsa) {
        this.codiceIsa = codiceIsa;
    }

    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    public Date getDataModifica() {
        return dataModifica;
    }

    public void setDataModifica(Date dataModifica) {
        this.dataModifica = dataModifica;
    }

    public byte[] getJsonPosizione() {
        return jsonPosizione;
    }

    public void setJsonPosizione(byte[] jsonPosizione) {
        this.jsonPosizione = jsonPosizione;
    }
}
