/*
 * Checks the section-based form and data endpoints for model AD01U: the generated HTML, the
 * section list for each income type, the empty position template and the allowed values. It reuses
 * BaseJobsTest.lista to parse JSON arrays.
 */
package it.mef.sogei.isa.a2019;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerPosizioni;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerQuadri;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModelloIsaJobsTest {

    private final RestControllerQuadri rest = new RestControllerQuadri();

    @Test
    void formOfTheShownQuadri() {
        String html = rest.getHTML("2019", 0, "AD01U", 1);
        assertTrue(html.contains("<legend>A - ") && html.contains("<legend>B - ") && html.contains("<legend>F - "));
        // With income type 1, the X section is left out of the form.
        assertFalse(html.contains("X0100101"));
        assertTrue(html.contains("<select name=\"B0100101\" data-lista=\"TIPOLOGIA\">"));
        assertTrue(html.contains("<input name=\"F0300101\" data-tipo=\"N\">"));
        // Passing 1 instead of 0 as the second argument adds readonly to the numeric input.
        assertTrue(rest.getHTML("2019", 1, "AD01U", 1).contains("<input name=\"F0300101\" data-tipo=\"N\" readonly>"));
        // A missing model file returns an error text with its resource path instead of throwing.
        assertEquals("Modello ISA non trovato: /modelli/2019/ZZ99U.xml", rest.getHTML("2019", 0, "ZZ99U", 1));
    }

    @Test
    void elencoQuadriByIncomeType() {
        assertEquals(List.of("A", "B", "F"), codici(rest.getElencoQuadri("AD01U", 1)));
        assertEquals(List.of("A", "B", "F", "X"), codici(rest.getElencoQuadri("AD01U", 2)));
    }

    @Test
    void posizioneVuota() throws Exception {
        // Every field of the sections shown for income type 1 appears with an empty string, in
        // section order, after CHICOMOD; X fields are absent.
        assertEquals("{\"CHICOMOD\":\"AD01U\",\"A0100101\":\"\",\"A0200101\":\"\",\"A0300101\":\"\",\"B0100101\":\"\","
                + "\"B0200101\":\"\",\"B0300101\":\"\",\"F0100101\":\"\",\"F0200101\":\"\",\"F0300101\":\"\"}",
                rest.getPosizioneVuota("2019", "AD01U", 1));
    }

    @Test
    void valoriAmmissibili() throws Exception {
        // Both constructor arguments are null, which this lookup tolerates.
        RestControllerPosizioni posizioni = new RestControllerPosizioni(null, null);
        assertEquals("[{\"valore\":\"1\",\"descrizione\":\"Esercizio in sede fissa\"},"
                + "{\"valore\":\"2\",\"descrizione\":\"Commercio su aree pubbliche\"}]",
                posizioni.findValoriAmmissibiliByCodice("AD01U", "TIPOLOGIA"));
    }

    /**
     * Extracts each section's codice from the JSON array, in order.
     */
    private static List<Object> codici(String json) {
        return BaseJobsTest.lista(json).stream().map(m -> m.get("codice")).toList();
    }
}
