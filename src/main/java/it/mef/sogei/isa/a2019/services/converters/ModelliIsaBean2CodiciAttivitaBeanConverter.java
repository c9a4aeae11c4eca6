/*
 * Copies the activity code, ISA code and description from each ISA model bean into a new
 * activity-code bean.
 */
package it.mef.sogei.isa.a2019.services.converters;

import it.mef.sogei.isa.a2019.beans.CodiciAttivitaBean;
import it.mef.sogei.isa.a2019.beans.ModelliIsaBean;

import java.util.ArrayList;
import java.util.List;

public class ModelliIsaBean2CodiciAttivitaBeanConverter {

    /**
     * The output keeps the input order and holds one bean per input, duplicates included. An empty
     * list gives an empty list, and a null list throws NullPointerException in the loop.
     */
    public static List<CodiciAttivitaBean> listaModelliIsaBean2ListaCodiciAttivitaBean(List<ModelliIsaBean> lista) {
        List<CodiciAttivitaBean> codici = new ArrayList<>();
        for (ModelliIsaBean modello : lista) {
            CodiciAttivitaBean bean = new CodiciAttivitaBean();
            bean.setCodiceAttivita(modello.getCodiceAttivita());
            bean.setCodiceIsa(modello.getCodiceIsa());
            bean.setDescrizione(modello.getDescrizione());
            codici.add(bean);
        }
        return codici;
    }
}
