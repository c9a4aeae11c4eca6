// Stand-in for the maker's common library: only the members this program calls.
package it.finanze.sogei.isa.common.main.utility;

import java.math.BigDecimal;
import java.util.Map;

public class BeanUtility {

    /**
     * Il valore della mappa come String, Integer o Double (da un Number o da testo); null se assente.
     */
    public static Object getCampoDaMappa(String campo, Class<?> tipo, Map mappa) {
        Object valore = mappa.get(campo);
        if (valore == null || tipo == String.class) {
            return valore == null ? null : valore.toString();
        }
        BigDecimal numero = new BigDecimal(valore.toString().trim());
        return tipo == Integer.class ? (Object) numero.intValue() : (Object) numero.doubleValue();
    }
}
