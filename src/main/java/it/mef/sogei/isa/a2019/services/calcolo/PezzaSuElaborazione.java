/*
 * Sets the firm type in the calculation input from the income type of the declaration model.
 */
package it.mef.sogei.isa.a2019.services.calcolo;

import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloDichiarazione;
import it.sogei.isa.calcolo.util.ISAUtilitiesParser;

import java.math.BigDecimal;
import java.util.Map;

public class PezzaSuElaborazione {

    /**
     * Tipo ditta 1 per una dichiarazione PF, 2 per le altre.
     */
    public void pezza(String modDich, String anno, String codiceIsa, Map<String, Object> dati) {
        boolean pf = new ModelloDichiarazione(modDich).getTipoReddito() == ModelloDichiarazione.TipoReddito.PF;
        // Overwrites any TIPO_DITTA already in the map. Both values are BigDecimal with scale 0,
        // so comparisons made with compareTo treat them uniformly.
        dati.put(ISAUtilitiesParser.TIPO_DITTA, pf ? BigDecimal.ONE : BigDecimal.valueOf(2));
    }
}
