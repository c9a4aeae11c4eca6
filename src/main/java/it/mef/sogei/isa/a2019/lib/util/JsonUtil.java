package it.mef.sogei.isa.a2019.lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_DATI = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create();
    // Numbers keep their text, so JSON stored in the database is written back unchanged.
    public static final Gson GSON_NUMERI_TESTO = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    public static String objToJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * I numeri tornano come Double.
     */
    public static Map jsonToMap(String json) {
        return GSON.fromJson(json, Map.class);
    }

    /**
     * I numeri, e il testo dei campi numerici del modello, come BigDecimal; i testi vuoti sono
     * tralasciati.
     */
    public static Map<String, Object> jsonToMapDati(ModelloIsa modelloIsa, String json) {
        Map<String, Object> letti = GSON_DATI.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        Map<String, Object> dati = new LinkedHashMap<>();
        for (Map.Entry<String, Object> voce : letti.entrySet()) {
            Object valore = voce.getValue();
            if ("".equals(valore)) {
                continue;
            }
            ModelloIsa.Campo campo = modelloIsa.getCampo(voce.getKey());
            if (valore instanceof String && campo != null && "N".equals(campo.getTipo())) {
                valore = new BigDecimal(((String) valore).trim());
            }
            dati.put(voce.getKey(), valore);
        }
        return dati;
    }
}
