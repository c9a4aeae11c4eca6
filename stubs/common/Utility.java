// Stand-in for the maker's common library: only the members this program calls.
package common;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utility {

    /**
     * Ogni valore come testo (BigDecimal in forma piana); null resta null.
     */
    public static Map<String, String> convertiMap(Map<String, Object> mappa) {
        Map<String, String> convertita = new LinkedHashMap<>();
        for (Map.Entry<String, Object> voce : mappa.entrySet()) {
            Object valore = voce.getValue();
            convertita.put(voce.getKey(), valore == null ? null
                    : valore instanceof BigDecimal ? ((BigDecimal) valore).toPlainString() : valore.toString());
        }
        return convertita;
    }

    /**
     * Apre il file con il programma del desktop, senza attenderne la fine.
     */
    public static void exec(String path) throws IOException {
        new ProcessBuilder("xdg-open", path).start();
    }
}
