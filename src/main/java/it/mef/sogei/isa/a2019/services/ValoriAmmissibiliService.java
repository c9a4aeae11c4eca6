/*
 * Looks up the allowed values of one named list for an ISA code, sorted by value.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.ValoriAmmissibiliBean;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class ValoriAmmissibiliService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    public List<ValoriAmmissibiliBean> findValoriAmmissibiliByCodice(String codiceIsa, String nomeLista) throws Exception {
        // Only VALORE and DESCRIZIONE are selected, so any other property of the bean keeps its
        // default.
        return db.lista(ValoriAmmissibiliBean.class,
                "SELECT VALORE, DESCRIZIONE FROM VALORI_AMMISSIBILI WHERE CODICEISA = ? AND NOMELISTA = ? ORDER BY VALORE",
                codiceIsa, nomeLista);
    }
}
