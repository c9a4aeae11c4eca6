/*
 * Returns every MODELLI_DICHIARAZIONI row ordered by IDMODDICH, each mapped by DerbyDbUtil.lista
 * onto the fields ModelliDichiarazioniBean inherits.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.ModelliDichiarazioniBean;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class ModelliDichiarazioniService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    public List<ModelliDichiarazioniBean> findAllModelliDichiarazioni() throws Exception {
        return db.lista(ModelliDichiarazioniBean.class, "SELECT * FROM MODELLI_DICHIARAZIONI ORDER BY IDMODDICH");
    }
}
