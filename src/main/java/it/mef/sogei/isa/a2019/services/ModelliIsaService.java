/*
 * Queries MODELLI_ISA through DerbyDbUtil. It can return one row by ISA code, activity and income
 * type; the rows of one income type ordered by activity; or every row. checkCongruenza ties a
 * declaration model to a codice fiscale length and to the activities recorded for that model's
 * income type.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.beans.EsitoCheckCongruenzaBean;
import it.mef.sogei.isa.a2019.beans.ModelliIsaBean;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloDichiarazione;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;

import java.util.List;

public class ModelliIsaService {

    private final DerbyDbUtil db = new DerbyDbUtil();

    /**
     * Returns the first matching row, or null when none exists.
     */
    public ModelliIsaBean findById(String codiceIsa, String codiceAttivita, String tipoReddito) throws Exception {
        List<ModelliIsaBean> lista = db.lista(ModelliIsaBean.class,
                "SELECT * FROM MODELLI_ISA WHERE CODICEISA = ? AND CODICEATTIVITA = ? AND TIPOREDDITO = ?",
                codiceIsa, codiceAttivita, tipoReddito);
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<ModelliIsaBean> findAllCodiciAttivita(String tipoReddito) throws Exception {
        return db.lista(ModelliIsaBean.class, "SELECT * FROM MODELLI_ISA WHERE TIPOREDDITO = ? ORDER BY CODICEATTIVITA", tipoReddito);
    }

    public List<ModelliIsaBean> findAllCodiciAttivitaFull() throws Exception {
        return db.lista(ModelliIsaBean.class, "SELECT * FROM MODELLI_ISA");
    }

    /**
     * Un modello PF vuole un codice fiscale di 16 caratteri, gli altri di 11; l'attività deve
     * essere prevista per il tipo di reddito del modello.
     */
    public EsitoCheckCongruenzaBean checkCongruenza(String modDich, String codiceAttivita, String codFis) throws Exception {
        ModelloDichiarazione.TipoReddito tipoReddito = new ModelloDichiarazione(modDich).getTipoReddito();
        // ModelloDichiarazione throws for a code outside 1 to 4 before any check is made. For
        // example, modDich "3" gives SC, so an 11-character codice fiscale passes and the activity
        // is looked up with TIPOREDDITO "3".
        int lunghezza = tipoReddito == ModelloDichiarazione.TipoReddito.PF ? 16 : 11;
        if (codFis == null || codFis.length() != lunghezza) {
            return new EsitoCheckCongruenzaBean("KO", "Per il modello " + tipoReddito + " il codice fiscale deve essere di "
                    + lunghezza + " caratteri");
        }
        // An activity with no MODELLI_ISA row for that income type yields "KO"; "OK" carries no
        // message.
        if (db.lista(ModelliIsaBean.class, "SELECT * FROM MODELLI_ISA WHERE CODICEATTIVITA = ? AND TIPOREDDITO = ?",
                codiceAttivita, tipoReddito.getStringaCodificata()).isEmpty()) {
            return new EsitoCheckCongruenzaBean("KO", "Attività " + codiceAttivita + " non prevista per il modello " + tipoReddito);
        }
        return new EsitoCheckCongruenzaBean("OK");
    }
}
