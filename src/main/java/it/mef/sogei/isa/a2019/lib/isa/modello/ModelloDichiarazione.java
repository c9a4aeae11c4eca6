/*
 * Turns a declaration model code into one of four income types. The code is parsed as a decimal,
 * must be an exact integer from 1 to 4, and selects the enum constant at that position.
 */
package it.mef.sogei.isa.a2019.lib.isa.modello;

import java.math.BigDecimal;

/**
 * Il codice del modello di dichiarazione è il numero del tipo di reddito ("1" o "1.0" per PF).
 */
public class ModelloDichiarazione {

    public enum TipoReddito {
        PF("1"), SP("2"), SC("3"), ENC("4");

        private final String stringaCodificata;

        TipoReddito(String stringaCodificata) {
            this.stringaCodificata = stringaCodificata;
        }

        public String getStringaCodificata() {
            return stringaCodificata;
        }
    }

    private final TipoReddito tipoReddito;

    public ModelloDichiarazione(String codice) {
        // " 2 " and "2.0" both give 2, "2.5" makes intValueExact throw ArithmeticException, and
        // null fails on trim; reordering the constants changes which code maps to which type.
        int numero = new BigDecimal(codice.trim()).intValueExact();
        if (numero < 1 || numero > TipoReddito.values().length) {
            throw new IllegalArgumentException("Modello di dichiarazione non previsto: " + codice);
        }
        tipoReddito = TipoReddito.values()[numero - 1];
    }

    public TipoReddito getTipoReddito() {
        return tipoReddito;
    }
}
