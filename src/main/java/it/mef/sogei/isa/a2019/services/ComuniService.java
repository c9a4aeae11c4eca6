/*
 * Reads the COMUNI table through DerbyDbUtil. findByCodCatastale returns the first row with the
 * given code, or null. searchByNome does a case-insensitive prefix search ordered by name and adds
 * the province filter only when a province code is given.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.ComuniBean;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class ComuniService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    public ComuniBean findByCodCatastale(String codiceCatastale) throws Exception {
        List<ComuniBean> lista = db.lista(ComuniBean.class, "SELECT * FROM COMUNI WHERE CODICECATASTALE = ?", codiceCatastale);
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * Comuni il cui nome inizia per nome; una provincia vuota o null vale per tutte.
     */
    public List<ComuniBean> searchByNome(String nome, String codiceProvincia) throws Exception {
        String sql = "SELECT * FROM COMUNI WHERE UPPER(NOME) LIKE ?";
        // The prefix is upper-cased to match UPPER(NOME), so "rom" becomes "ROM%"; a null nome
        // throws NullPointerException.
        String like = nome.toUpperCase() + "%";
        if (codiceProvincia == null || codiceProvincia.isEmpty()) {
            return db.lista(ComuniBean.class, sql + " ORDER BY NOME", like);
        }
        return db.lista(ComuniBean.class, sql + " AND CODICEPROVINCIA = ? ORDER BY NOME", like, codiceProvincia);
    }
}
