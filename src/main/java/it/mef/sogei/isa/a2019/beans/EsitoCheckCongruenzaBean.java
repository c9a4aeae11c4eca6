/*
 * EsitoBean subtype that ModelliIsaService.checkCongruenza returns as "OK" alone, or as "KO" with
 * a reason.
 */
package it.mef.sogei.isa.a2019.beans;

public class EsitoCheckCongruenzaBean extends EsitoBean {

    public EsitoCheckCongruenzaBean(String esito) {
        super(esito);
    }

    public EsitoCheckCongruenzaBean(String esito, String messaggio) {
        super(esito, messaggio);
    }
}
