/*
 * Immutable message holder; PosizioniService.restoreTelematico makes one for each rejected line.
 */
package it.mef.sogei.isa.a2019.lib.isa.result;

public class IsaResult {

    private final String messaggio;

    public IsaResult(String messaggio) {
        this.messaggio = messaggio;
    }

    public String getMessaggio() {
        return messaggio;
    }
}
