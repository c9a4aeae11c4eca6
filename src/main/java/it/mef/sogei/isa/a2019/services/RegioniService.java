/*
 * Lists regions from the Derby database in a column order chosen by the caller.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.RegioniBean;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class RegioniService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    /**
     * orderBy è il nome di una colonna.
     */
    public List<RegioniBean> getLista(String orderBy) throws Exception {
        // orderBy is appended verbatim after ORDER BY, so it must be text the database accepts
        // there; a null becomes the word null.
        return db.lista(RegioniBean.class, "SELECT * FROM REGIONI ORDER BY " + orderBy);
    }
}
