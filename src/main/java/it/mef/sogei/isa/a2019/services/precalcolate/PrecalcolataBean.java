/*
 * Read-only holder of one precalculated record, keyed by fiscal code, income type and ISA code,
 * together with its data map.
 */
package it.mef.sogei.isa.a2019.services.precalcolate;

import java.util.Map;

public class PrecalcolataBean {

    private String codiceFiscale;
    private String tipoReddito;
    private String codiceIsa;
    private Map<String, Object> dati;

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getTipoReddito() {
        return tipoReddito;
    }

    public String getCodiceIsa() {
        return codiceIsa;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this bean.
     */
    public Map<String, Object> getDati() {
        return dati;
    }
}
