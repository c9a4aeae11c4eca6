/*
 * Turns a precalculated record found through PosizioniService into JSON.
 */
package it.mef.sogei.isa.a2019.services.precalcolate;

import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.services.PosizioniService;

public class PrecalcolateUtil {

    /**
     * Il JSON dei valori precalcolati della chiave, o null.
     */
    public String getPrecalcolo(PosizioniService service, String codfis, String tipoReddito, String codiceIsa) throws Exception {
        PrecalcolataBean precalcolata = service.findPrecalcolata(codfis, tipoReddito, codiceIsa);
        // A missing record gives null rather than a JSON text. Only the data map is serialized,
        // not the key fields.
        return precalcolata == null ? null : JsonUtil.objToJson(precalcolata.getDati());
    }
}
