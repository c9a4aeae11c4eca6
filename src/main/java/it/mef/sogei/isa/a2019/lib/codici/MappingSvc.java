package it.mef.sogei.isa.a2019.lib.codici;

import java.util.LinkedHashMap;
import java.util.Map;

public class MappingSvc {

    /**
     * Una nuova mappa: le chiavi note al mapping sostituite dal loro id, le altre tenute.
     */
    public Map<String, Object> cambiaChiavi(Map<String, String> mapping, Map<String, Object> dati) {
        Map<String, Object> nuova = new LinkedHashMap<>();
        for (Map.Entry<String, Object> voce : dati.entrySet()) {
            nuova.put(mapping.getOrDefault(voce.getKey(), voce.getKey()), voce.getValue());
        }
        return nuova;
    }
}
