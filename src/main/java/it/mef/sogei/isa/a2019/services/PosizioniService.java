/*
 * Stores and reads positions in POSIZIONI and precalculated data in PRECALCOLATE through
 * DerbyDbUtil, and scores a position against its ISA model. A position is keyed by codice fiscale,
 * tipo reddito, codice attività, codice ISA and numero documento, and each save deletes the row
 * with that key before inserting it again. Positions arrive from the interactive form, from an
 * exported JSON file, or from a fixed-width file whose lines each get the next free document
 * number.
 */
package it.mef.sogei.isa.a2019.services;

import it.finanze.sogei.isa.common.main.utility.BeanUtility;
import it.finanze.sogei.isa.exceptions.CalcoloException;
import it.mef.sogei.isa.a2019.beans.PosizioniBean;
import it.mef.sogei.isa.a2019.beans.esito.EsitoPosizioneBean;
import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;
import it.mef.sogei.isa.a2019.lib.codici.MappingSvc;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloDichiarazione;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.isa.result.IsaResult;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;
import it.mef.sogei.isa.a2019.services.exceptions.ServiceException;
import it.mef.sogei.isa.a2019.services.precalcolate.PrecalcolataBean;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posizioni (tabella POSIZIONI) e precalcolate (tabella PRECALCOLATE).
 */
public class PosizioniService {

    /**
     * Model year used each time this class loads an ISA model.
     */
    private static final String ANNO = "2019";
    /**
     * Four placeholders in a fixed order (codice fiscale, tipo reddito, codice attività, codice
     * ISA), and every caller passes its parameters in that order.
     */
    private static final String WHERE_CHIAVE = " WHERE CODICEFISCALE = ? AND TIPOREDDITO = ? AND CODICEATTIVITA = ? AND CODICEISA = ?";

    private final DerbyDbUtil db = new DerbyDbUtil();

    public PosizioniBean findByChiave(PosizioniBean chiave) throws Exception {
        List<PosizioniBean> lista = db.lista(PosizioniBean.class, "SELECT * FROM POSIZIONI" + WHERE_CHIAVE + " AND NUMERODOCUMENTO = ?",
                chiave.getCodiceFiscale(), chiave.getTipoReddito(), chiave.getCodiceAttivita(), chiave.getCodiceIsa(),
                chiave.getNumeroDocumento());
        return lista.isEmpty() ? null : lista.get(0);
    }

    public int getNextNumeroDocumento(PosizioniBean chiave) throws Exception {
        // MAX always yields one row, NULL when the key has no documents, and the alias lets
        // DerbyDbUtil store it in numeroDocumento; existing numbers 1, 2 and 5 give 6, and none
        // gives 1.
        Integer massimo = db.lista(PosizioniBean.class, "SELECT MAX(NUMERODOCUMENTO) AS NUMERODOCUMENTO FROM POSIZIONI" + WHERE_CHIAVE,
                chiave.getCodiceFiscale(), chiave.getTipoReddito(), chiave.getCodiceAttivita(), chiave.getCodiceIsa())
                .get(0).getNumeroDocumento();
        return massimo == null ? 1 : massimo + 1;
    }

    /**
     * Sostituisce la posizione con la stessa chiave.
     */
    public void saveDaInterattivo(PosizioniBean posizione) throws Exception {
        // Deleting first turns the insert into an overwrite of the same key; the INSERT relies on
        // the column order codice fiscale, tipo reddito, codice attività, codice ISA, numero
        // documento, data modifica, JSON.
        deletePosizione(posizione);
        db.aggiorna("INSERT INTO POSIZIONI VALUES (?, ?, ?, ?, ?, ?, ?)", posizione.getCodiceFiscale(), posizione.getTipoReddito(),
                posizione.getCodiceAttivita(), posizione.getCodiceIsa(), posizione.getNumeroDocumento(),
                posizione.getDataModifica(), posizione.getJsonPosizione());
    }

    public void deletePosizione(PosizioniBean chiave) throws Exception {
        db.aggiorna("DELETE FROM POSIZIONI" + WHERE_CHIAVE + " AND NUMERODOCUMENTO = ?", chiave.getCodiceFiscale(),
                chiave.getTipoReddito(), chiave.getCodiceAttivita(), chiave.getCodiceIsa(), chiave.getNumeroDocumento());
    }

    public List<PosizioniBean> searchPosizioni(PosizioniBean chiave) throws Exception {
        // The JSON column is not selected, so jsonPosizione stays null in the results; the filter
        // omits codice ISA, so every ISA and document for that codice fiscale, income type and
        // activity is returned.
        return db.lista(PosizioniBean.class,
                "SELECT CODICEFISCALE, TIPOREDDITO, CODICEATTIVITA, CODICEISA, NUMERODOCUMENTO, DATAMODIFICA FROM POSIZIONI"
                + " WHERE CODICEFISCALE = ? AND TIPOREDDITO = ? AND CODICEATTIVITA = ? ORDER BY CODICEISA, NUMERODOCUMENTO",
                chiave.getCodiceFiscale(), chiave.getTipoReddito(), chiave.getCodiceAttivita());
    }

    public List<PosizioniBean> findAllPosizioni() throws Exception {
        return db.lista(PosizioniBean.class, "SELECT * FROM POSIZIONI");
    }

    /**
     * Rimette in archivio il JSON di una posizione esportata, così com'è.
     */
    public void restorePosizione(InputStream is) throws Exception {
        byte[] json;
        // The caller's stream is closed here once it has been read.
        try (InputStream in = is) {
            json = in.readAllBytes();
        }
        // The stored JSON is the file's bytes unchanged, while the key and a fresh dataModifica
        // come from chiaveDaMappa; jsonToMap reads numbers as Double.
        PosizioniBean posizione = chiaveDaMappa(JsonUtil.jsonToMap(new String(json)));
        posizione.setJsonPosizione(json);
        saveDaInterattivo(posizione);
    }

    /**
     * Il file è un array JSON di precalcolate.
     */
    public List<PrecalcolataBean> getListaPrecalcolate(String fileName) throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get(fileName))) {
            // Arrays.asList returns a fixed-size list, so adding or removing entries throws.
            return Arrays.asList(JsonUtil.GSON_NUMERI_TESTO.fromJson(reader, PrecalcolataBean[].class));
        }
    }

    public void uploadPrecalcolati(List<PrecalcolataBean> lista) throws Exception {
        for (PrecalcolataBean bean : lista) {
            // Each bean is deleted and then inserted, so when the list holds the same key twice
            // the later bean is the one kept.
            db.aggiorna("DELETE FROM PRECALCOLATE WHERE CODICEFISCALE = ? AND TIPOREDDITO = ? AND CODICEISA = ?",
                    bean.getCodiceFiscale(), bean.getTipoReddito(), bean.getCodiceIsa());
            db.aggiorna("INSERT INTO PRECALCOLATE VALUES (?, ?, ?, ?)", bean.getCodiceFiscale(), bean.getTipoReddito(),
                    bean.getCodiceIsa(), JsonUtil.GSON_NUMERI_TESTO.toJson(bean.getDati()));
        }
    }

    public PrecalcolataBean findPrecalcolata(String codfis, String tipoReddito, String codiceIsa) throws Exception {
        // Only DATI is selected, so the other fields stay unset; DerbyDbUtil.lista parses that
        // text as JSON into the dati field.
        List<PrecalcolataBean> lista = db.lista(PrecalcolataBean.class,
                "SELECT DATI FROM PRECALCOLATE WHERE CODICEFISCALE = ? AND TIPOREDDITO = ? AND CODICEISA = ?",
                codfis, tipoReddito, codiceIsa);
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<PosizioniBean> searchPrecompilate() throws Exception {
        // PosizioniBean carries only the three key columns here; numero documento, activity and
        // JSON stay null.
        return db.lista(PosizioniBean.class,
                "SELECT CODICEFISCALE, TIPOREDDITO, CODICEISA FROM PRECALCOLATE ORDER BY CODICEFISCALE, TIPOREDDITO, CODICEISA");
    }

    /**
     * Un record per riga, fatto di elementi di 24 caratteri: codice campo (8) e valore (16). Ogni
     * record valido è salvato con il primo numero documento libero; degli altri torna il motivo.
     */
    public List<IsaResult> restoreTelematico(String fileName) throws Exception {
        List<IsaResult> risultati = new ArrayList<>();
        // A failure reading the file is outside the loop and propagates to the caller.
        List<String> righe = Files.readAllLines(Paths.get(fileName));
        for (int i = 0; i < righe.size(); i++) {
            try {
                String riga = righe.get(i);
                Map<String, Object> dati = new LinkedHashMap<>();
                // A trailing piece shorter than 24 characters is ignored: a 50-character line
                // yields two elements and drops its last 2 characters. A code repeated later in
                // the line replaces the earlier value.
                for (int p = 0; p + 24 <= riga.length(); p += 24) {
                    dati.put(riga.substring(p, p + 8).trim(), riga.substring(p + 8, p + 24).trim());
                }
                // The key fields CHICFDIC, CHIMODIC, CHICOMOD and Y0100101 are required, while
                // numeroDocumento is assigned below rather than read.
                for (CodiceCampo codice : CodiceCampo.values()) {
                    if (codice != CodiceCampo.numeroDocumento && !dati.containsKey(codice.name())) {
                        throw new ServiceException("manca il campo " + codice);
                    }
                }
                ModelloIsa modello = new IsaJaxbBuilder(ANNO, (String) dati.get(CodiceCampo.CHICOMOD.name())).buildModelloIsa();
                for (Map.Entry<String, Object> voce : dati.entrySet()) {
                    ModelloIsa.Campo campo = modello.getCampo(voce.getKey());
                    // CHIMODIC and every model campo of tipo "N" become BigDecimal, so a blank or
                    // non-numeric value throws NumberFormatException and rejects the line;
                    // setValue does not change the map's structure, so it is allowed while
                    // iterating.
                    if (voce.getKey().equals(CodiceCampo.CHIMODIC.name()) || campo != null && "N".equals(campo.getTipo())) {
                        voce.setValue(new BigDecimal((String) voce.getValue()));
                    }
                }
                PosizioniBean posizione = chiaveDaMappa(dati);
                // The number is MAX + 1 for this key, so restoring the same file twice adds new
                // documents instead of overwriting the old ones.
                posizione.setNumeroDocumento(getNextNumeroDocumento(posizione));
                dati.put(CodiceCampo.numeroDocumento.name(), posizione.getNumeroDocumento());
                posizione.setJsonPosizione(JsonUtil.objToJson(dati).getBytes());
                saveDaInterattivo(posizione);
            } catch (Exception e) {
                // A failure is recorded with its 1-based line number and the next line is still
                // processed; lines that are saved add nothing to the result.
                risultati.add(new IsaResult("Riga " + (i + 1) + ": " + e.getMessage()));
            }
        }
        return risultati;
    }

    /**
     * dati per codice campo. Punteggio di un indicatore: 1 + 9 × (valore − minimo) ÷ (massimo −
     * minimo), tra 1 e 10; quello ISA è la media degli indicatori calcolabili.
     */
    public EsitoPosizioneBean calcoloPosizione(Map<String, Object> dati) throws Exception {
        String codiceIsa = (String) dati.get(CodiceCampo.CHICOMOD.name());
        ModelloIsa modello = new IsaJaxbBuilder(ANNO, codiceIsa).buildModelloIsa();
        // Values are re-keyed from campo codice to campo id because indicators name their operands
        // by id; keys unknown to the model stay as they are.
        Map<String, Object> valori = new MappingSvc().cambiaChiavi(modello.getMappingsCodiceId(), dati);
        Map<String, BigDecimal> indicatori = new LinkedHashMap<>();
        BigDecimal somma = BigDecimal.ZERO;
        for (ModelloIsa.Indicatore indicatore : modello.getIndicatori()) {
            // The casts need BigDecimal values, such as those produced by jsonToMapDati and
            // restoreTelematico; any other type throws ClassCastException.
            BigDecimal numeratore = (BigDecimal) valori.get(indicatore.getNumeratore());
            BigDecimal denominatore = (BigDecimal) valori.get(indicatore.getDenominatore());
            // An indicator with a missing operand or a zero denominator is skipped and does not
            // count toward the average.
            if (numeratore == null || denominatore == null || denominatore.signum() == 0) {
                continue;
            }
            BigDecimal valore = numeratore.divide(denominatore, 10, RoundingMode.HALF_UP);
            // For example, numeratore 30 and denominatore 100 give 0.3; with minimo 0.1 and
            // massimo 0.5, 9 × 0.2 ÷ 0.4 + 1 = 5.5. A valore of 0.6 gives 12.25, which is clamped
            // to 10. Equal minimo and massimo make the division throw ArithmeticException.
            BigDecimal punteggio = BigDecimal.valueOf(9).multiply(valore.subtract(indicatore.getMinimo()))
                    .divide(indicatore.getMassimo().subtract(indicatore.getMinimo()), 10, RoundingMode.HALF_UP).add(BigDecimal.ONE)
                    .max(BigDecimal.ONE).min(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
            indicatori.put(indicatore.getDescrizione(), punteggio);
            somma = somma.add(punteggio);
        }
        if (indicatori.isEmpty()) {
            throw new CalcoloException("Nessun indicatore calcolabile per la posizione");
        }
        EsitoPosizioneBean esito = new EsitoPosizioneBean();
        esito.setCodiceIsa(codiceIsa);
        esito.setIndicatori(indicatori);
        // For example, scores of 5.5 and 10 give a mean of 7.75 at scale 2.
        esito.setPunteggio(somma.divide(BigDecimal.valueOf(indicatori.size()), 2, RoundingMode.HALF_UP));
        return esito;
    }

    /**
     * La chiave di una posizione letta come la legge insertPosizione.
     */
    private PosizioniBean chiaveDaMappa(Map mappa) {
        PosizioniBean posizione = new PosizioniBean();
        posizione.setCodiceFiscale((String) BeanUtility.getCampoDaMappa(CodiceCampo.CHICFDIC.name(), String.class, mappa));
        posizione.setCodiceIsa((String) BeanUtility.getCampoDaMappa(CodiceCampo.CHICOMOD.name(), String.class, mappa));
        posizione.setCodiceAttivita((String) BeanUtility.getCampoDaMappa(CodiceCampo.Y0100101.name(), String.class, mappa));
        posizione.setNumeroDocumento((Integer) BeanUtility.getCampoDaMappa(CodiceCampo.numeroDocumento.name(), Integer.class, mappa));
        String modDic = (String) BeanUtility.getCampoDaMappa(CodiceCampo.CHIMODIC.name(), String.class, mappa);
        // CHIMODIC goes through ModelloDichiarazione, so a model code of "1" or "1.0" is stored as
        // tipo reddito "1", and a code outside 1 to 4 throws.
        posizione.setTipoReddito(new ModelloDichiarazione(modDic).getTipoReddito().getStringaCodificata());
        // dataModifica is set to the current time, so each save that builds its key here records
        // the save moment.
        posizione.setDataModifica(new Date());
        return posizione;
    }
}
