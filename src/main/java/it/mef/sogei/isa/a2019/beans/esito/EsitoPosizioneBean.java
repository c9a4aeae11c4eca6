/*
 * Result of PosizioniService.calcoloPosizione: the codice ISA, the overall score, and the score of
 * each computed indicator keyed by its description. It has setters only, and calcoloPosizione sets
 * every field except data.
 */
package it.mef.sogei.isa.a2019.beans.esito;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Indicatori: descrizione e punteggio, nell'ordine del modello.
 */
public class EsitoPosizioneBean {

    private String codiceIsa;
    /**
     * Mean of the indicator scores, at scale 2.
     */
    private BigDecimal punteggio;
    private Map<String, BigDecimal> indicatori;
    private Date data;

    public void setCodiceIsa(String codiceIsa) {
        this.codiceIsa = codiceIsa;
    }

    public void setPunteggio(BigDecimal punteggio) {
        this.punteggio = punteggio;
    }

    public void setIndicatori(Map<String, BigDecimal> indicatori) {
        this.indicatori = indicatori;
    }

    public void setData(Date data) {
        this.data = data;
    }
}
