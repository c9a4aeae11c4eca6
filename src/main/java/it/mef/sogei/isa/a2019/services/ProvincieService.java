/*
 * Reads provinces and their municipalities from the Derby database through a DerbyDbUtil owned by
 * each service instance. findByCodiceFull builds on findByCodice and runs its second query only
 * when the province exists.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.ComuniBean;
import it.mef.sogei.isa.a2019.beans.ProvincieBean;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class ProvincieService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    public ProvincieBean findByCodice(String codice) throws Exception {
        List<ProvincieBean> lista = db.lista(ProvincieBean.class, "SELECT * FROM PROVINCIE WHERE CODICE = ?", codice);
        // When several rows share a code, only the first is returned; when none match, the result
        // is null.
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * La provincia con i suoi comuni per nome; null se non esiste.
     */
    public ProvincieBean findByCodiceFull(String codice) throws Exception {
        ProvincieBean provincia = findByCodice(codice);
        if (provincia != null) {
            // Filters by the requested code, not by a field of the loaded bean, and sorts the
            // municipalities by NOME.
            provincia.setListaComuni(db.lista(ComuniBean.class, "SELECT * FROM COMUNI WHERE CODICEPROVINCIA = ? ORDER BY NOME", codice));
        }
        return provincia;
    }

    public List<ProvincieBean> findAll() throws Exception {
        return db.lista(ProvincieBean.class, "SELECT * FROM PROVINCIE ORDER BY NOME");
    }
}
