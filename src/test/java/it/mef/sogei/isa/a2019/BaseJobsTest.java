/*
 * Exercises the REST controllers end to end against a fixed reference dataset: the version footer,
 * municipality and province lookups, the region list, declaration models, activity codes and
 * code/activity consistency checks. Assertions compare JSON strings directly or parse them with
 * JsonUtil; the lista and nomi helpers turn a JSON array into maps and then into their nome
 * values.
 */
package it.mef.sogei.isa.a2019;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerComuniProvince;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerHelp;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerModelliISA;
import it.mef.sogei.isa.a2019.lib.isa.VersioneApp;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BaseJobsTest {

    @Test
    void footerShowsVersionDateAndRuntime() {
        RestControllerHelp help = new RestControllerHelp();
        assertEquals(VersioneApp.VERSIONE_FORMATTATA, help.getVersioneFormattata());
        assertEquals(VersioneApp.DATA_VERSIONE_FORMATTATA, help.getDataVersioneFormattata());
        assertEquals(System.getProperty("java.version"), help.getRuntimeJava());
    }

    @Test
    void comuniByCodeAndByName() throws Exception {
        RestControllerComuniProvince rest = new RestControllerComuniProvince();
        assertEquals("ROMA", JsonUtil.jsonToMap(rest.findComuneByCodCatastale("H501")).get("nome"));
        // These expectations say that lowercase "sesto" finds an uppercase name, that an empty
        // province code searches every province, and that a province with no match gives an empty
        // array.
        assertEquals(List.of("SESTO SAN GIOVANNI"), nomi(rest.searchComuniByNome("sesto", "MI")));
        assertEquals(List.of("POZZUOLI"), nomi(rest.searchComuniByNome("Po", "")));
        assertEquals(List.of(), nomi(rest.searchComuniByNome("Po", "RM")));
    }

    @Test
    void provinceAndRegioni() throws Exception {
        RestControllerComuniProvince rest = new RestControllerComuniProvince();
        assertEquals(List.of("Latina", "Milano", "Napoli", "Roma"), nomi(rest.findAllProvincie()));
        assertEquals("Roma", JsonUtil.jsonToMap(rest.findProvinciaByCodice("RM")).get("nome"));
        Map roma = JsonUtil.jsonToMap(rest.findProvinciaFullByCodice("RM"));
        assertEquals(List.of("FIUMICINO", "ROMA", "TIVOLI"), nomi(JsonUtil.objToJson(roma.get("listaComuni"))));
        // An unknown province code still yields an object, holding only an empty listaComuni.
        assertEquals("{\"listaComuni\":[]}", rest.findProvinciaFullByCodice("XX"));
        assertEquals(List.of("Campania", "Lazio", "Lombardia"), nomi(rest.findAllRegioni()));
    }

    @Test
    void modelliAndAttivita() throws Exception {
        RestControllerModelliISA rest = new RestControllerModelliISA();
        assertEquals(4, lista(rest.getModelliDichiarazione()).size());
        assertTrue(rest.getModelliDichiarazione().contains("\"IDModDich\":1,\"descModDich\":\"Redditi PF\""));
        assertEquals("[{\"codiceAttivita\":\"471110\",\"codiceIsa\":\"AD01U\",\"descrizione\":\"Ipermercati\"}]",
                rest.getCodiciAttivita("2"));
        // Codes repeat, so the full list is not deduplicated.
        assertEquals(List.of("471110", "471120", "471110", "471120"), rest.getCodiciAttivitaFull());
        assertEquals("Supermercati", JsonUtil.jsonToMap(rest.getModelloIsa("AD01U", "471120", "3")).get("descrizione"));
        // A model absent for income type 2 is serialized as the JSON text null.
        assertEquals("null", rest.getModelloIsa("AD01U", "471120", "2"));
    }

    @Test
    void checkCongruenza() throws Exception {
        RestControllerModelliISA rest = new RestControllerModelliISA();
        // Whether a code passes depends on the declaration model: model 1 expects 16 characters,
        // model 2 expects 11, and model 3 rejects activity 471110.
        assertEquals("{\"esito\":\"OK\"}", rest.checkCongruenza("1", "471110", "RSRLWX43Y41X667P"));
        assertTrue(rest.checkCongruenza("1", "471110", "12345678903").contains("16 caratteri"));
        assertTrue(rest.checkCongruenza("2", "471110", "RSRLWX43Y41X667P").contains("11 caratteri"));
        assertTrue(rest.checkCongruenza("3", "471110", "12345678903").contains("Attività 471110 non prevista"));
    }

    /**
     * jsonToMap parses an object, so the array is wrapped under key l and read back as a list of
     * maps. The method is package-private so that ModelloIsaJobsTest can reuse it.
     */
    static List<Map> lista(String json) {
        return (List<Map>) JsonUtil.jsonToMap("{\"l\":" + json + "}").get("l");
    }

    private static List<Object> nomi(String json) {
        return lista(json).stream().map(m -> m.get("nome")).toList();
    }
}
