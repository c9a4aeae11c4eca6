package it.mef.sogei.isa.a2019;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mef.sogei.isa.a2019.beans.PosizioniBean;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerPosizioni;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.services.PosizioniService;
import it.mef.sogei.isa.a2019.services.ServiceFactory;
import it.mef.sogei.isa.a2019.services.utility.ZipFileUtility;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PosizioniJobsTest {

    private static final String OK = "{\"esito\":\"OK\"}";
    private static final String KO = "{\"esito\":\"KO\"}";

    private final String cf = UUID.randomUUID().toString().substring(0, 16);
    private final RestControllerPosizioni rest;

    @TempDir
    Path cartella;

    PosizioniJobsTest() throws Exception {
        rest = new RestControllerPosizioni(null, null);
    }

    private String json(int numero) {
        return "{\"CHICFDIC\":\"" + cf + "\",\"CHIMODIC\":1,\"CHICOMOD\":\"AD01U\",\"Y0100101\":\"471110\",\"numeroDocumento\":"
                + numero + ",\"F0100101\":500000,\"B0100101\":\"1\"}";
    }

    private String salvata(int numero) throws Exception {
        return rest.getPosizione(numero, cf, "1", "471110", "AD01U");
    }

    @Test
    void insertNumberAndGet() throws Exception {
        assertEquals("1", rest.getNextNumeroDocumento(cf, "1", "471110", "AD01U"));
        assertEquals(OK, rest.insertPosizione(json(1)));
        assertEquals(KO, rest.insertPosizione(""));
        assertEquals("2", rest.getNextNumeroDocumento(cf, "1", "471110", "AD01U"));
        Map posizione = JsonUtil.jsonToMap(salvata(1));
        assertEquals("1", posizione.get("numeroDocumento"));
        assertEquals("1", JsonUtil.jsonToMap(rest.getPosizione(null, cf, "1", "471110", "AD01U")).get("numeroDocumento"));
        assertEquals(500000.0, posizione.get("F0100101"));
        assertNull(salvata(2));
    }

    @Test
    void searchAndDelete() throws Exception {
        rest.insertPosizione(json(1));
        rest.insertPosizione(json(2));
        List<Map> posizioni = BaseJobsTest.lista(rest.searchPosizioni(cf, "1", "471110"));
        assertEquals(List.of(1.0, 2.0), posizioni.stream().map(m -> m.get("numeroDocumento")).toList());
        assertEquals("AD01U", posizioni.get(0).get("codiceIsa"));
        assertEquals(OK, rest.deletePosizione(1, cf, "1", "471110", "AD01U"));
        assertEquals(1, BaseJobsTest.lista(rest.searchPosizioni(cf, "1", "471110")).size());
    }

    @Test
    void restorePosizioneAndZip() throws Exception {
        rest.insertPosizione(json(1));
        rest.insertPosizione(json(2));
        PosizioniService service = (PosizioniService) ServiceFactory.getServiceManaged(PosizioniService.class);
        PosizioniBean chiave = new PosizioniBean();
        chiave.setCodiceFiscale(cf);
        chiave.setTipoReddito("1");
        chiave.setCodiceAttivita("471110");
        chiave.setCodiceIsa("AD01U");
        chiave.setNumeroDocumento(1);
        byte[] esportata = service.findByChiave(chiave).getJsonPosizione();
        Path file = Files.write(cartella.resolve("posizione.txt"), esportata);
        Path zip = cartella.resolve("posizioni.zip");
        ZipFileUtility.createZipFile(service.findAllPosizioni().stream().filter(p -> p.getCodiceFiscale().equals(cf)).toList(),
                zip.toFile());
        rest.deletePosizione(1, cf, "1", "471110", "AD01U");
        rest.deletePosizione(2, cf, "1", "471110", "AD01U");

        assertEquals(OK, rest.restorePosizione(file.toString()));
        assertArrayEquals(esportata, service.findByChiave(chiave).getJsonPosizione());
        assertEquals(KO, rest.restorePosizione(""));
        assertEquals(OK, rest.restoreZip(zip.toString()));
        assertEquals(2, BaseJobsTest.lista(rest.searchPosizioni(cf, "1", "471110")).size());
    }

    @Test
    void precalcolate() throws Exception {
        Path file = Files.writeString(cartella.resolve("precalcolate.json"), "[{\"codiceFiscale\":\"" + cf
                + "\",\"tipoReddito\":\"1\",\"codiceIsa\":\"AD01U\",\"dati\":{\"F0300101\":450000}},{\"codiceFiscale\":\"" + cf
                + "\",\"tipoReddito\":\"2\",\"codiceIsa\":\"AD01U\",\"dati\":{\"F0300101\":7}}]");
        assertEquals("{\"esito\":\"OK\",\"messaggio\":\"Importazione effettuata\"}", rest.uploadPrecalcolati(file.toString()));
        assertEquals("{\"F0300101\":450000}", rest.getPrecalcolo(cf, "1", "AD01U"));
        assertNull(rest.getPrecalcolo(cf, "3", "AD01U"));
        List<Map> precompilate = BaseJobsTest.lista(rest.searchPrecompilate()).stream()
                .filter(m -> cf.equals(m.get("codiceFiscale"))).toList();
        assertEquals(2, precompilate.size());
        assertEquals("2019", precompilate.get(1).get("annoRif"));
        assertEquals("2", precompilate.get(1).get("tipoReddito"));

        assertTrue(rest.uploadPrecalcolati("").contains("occorre indicare un file"));
        assertTrue(rest.uploadPrecalcolati(cartella.resolve("manca.json").toString()).contains("il file non risulta valido"));
        Path sbagliato = Files.writeString(cartella.resolve("sbagliato.json"), "non json");
        assertEquals("{\"esito\":\"KO\",\"messaggio\":\"Errore nell\\u0027importazione\"}", rest.uploadPrecalcolati(sbagliato.toString()));
    }

    @Test
    void restoreTelematico() throws Exception {
        String buono = el("CHICFDIC", cf) + el("CHIMODIC", "1") + el("CHICOMOD", "AD01U") + el("Y0100101", "471110")
                + el("F0100101", "500000");
        Path file = Files.write(cartella.resolve("telematico.txt"),
                List.of(buono, buono, el("CHICFDIC", cf) + el("CHIMODIC", "1") + el("Y0100101", "471110")));
        assertEquals("{\"esito\":\"Riga 3: manca il campo CHICOMOD\"}", rest.restoreTelematico(file.toString()));
        Map seconda = JsonUtil.jsonToMap(salvata(2));
        assertEquals(500000.0, seconda.get("F0100101"));
        assertEquals("471110", seconda.get("Y0100101"));
        Path buoni = Files.write(cartella.resolve("buoni.txt"), List.of(buono));
        assertEquals(OK, rest.restoreTelematico(buoni.toString()));
        assertEquals("4", rest.getNextNumeroDocumento(cf, "1", "471110", "AD01U"));
    }

    private static String el(String codice, String valore) {
        return String.format("%-8s%-16s", codice, valore);
    }
}
