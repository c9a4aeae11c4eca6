/*
 * Immutable pair of a campo code and a message; only the message has a getter.
 */
package it.mef.sogei.isa.a2019.lib.validation;

public class ValidationResult {

    private final String codiceCampo;
    private final String messaggio;

    public ValidationResult(String codiceCampo, String messaggio) {
        this.codiceCampo = codiceCampo;
        this.messaggio = messaggio;
    }

    public String getMessaggio() {
        return messaggio;
    }
}
