/*
 * Outcome code with an optional message; the one-argument constructor leaves messaggio null.
 */
package it.mef.sogei.isa.a2019.beans;

public class EsitoBean {

    private String esito;
    private String messaggio;

    public EsitoBean(String esito) {
        this.esito = esito;
    }

    public EsitoBean(String esito, String messaggio) {
        this.esito = esito;
        this.messaggio = messaggio;
    }
}
