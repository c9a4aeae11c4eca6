/*
 * Builds a Chiave from a data map, taking the codice fiscale from CHICFDIC and the codice attività
 * from Y0100101; absent keys leave those fields null.
 */
package it.mef.sogei.isa.a2019.lib.isa.chiave;

import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;

import java.util.Map;

public class ChiaveIsaSvc {

    public static Chiave creaChiave(String modDich, String anno, String codiceIsa, Map<String, Object> dati) {
        return new Chiave(modDich, anno, codiceIsa, (String) dati.get(CodiceCampo.CHICFDIC.name()),
                (String) dati.get(CodiceCampo.Y0100101.name()));
    }
}
