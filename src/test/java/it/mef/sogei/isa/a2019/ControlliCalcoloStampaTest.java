package it.mef.sogei.isa.a2019;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.sogei.isa.exceptions.CalcoloException;
import it.mef.sogei.isa.a2019.beans.esito.EsitoPosizioneBean;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerDiagnostici;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;
import it.mef.sogei.isa.a2019.services.PosizioniService;
import it.mef.sogei.isa.a2019.services.StampaService;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlliCalcoloStampaTest {

    private static final String OK = "{\"esito\":\"OK\"}";
    private static final String KO = "{\"esito\":\"KO\"}";
    private static final String CHIAVE = "\"CHICFDIC\":\"RSSMRA80A01H501U\",\"CHICOMOD\":\"AD01U\",\"Y0100101\":\"471110\","
            + "\"numeroDocumento\":1,";

    private final RestControllerDiagnostici rest;

    ControlliCalcoloStampaTest() throws Exception {
        rest = new RestControllerDiagnostici();
    }

    @Test
    void controlloCodfis() throws Exception {
        assertEquals(OK, rest.controlloCodfis("RSSMRA80A01H501U"));
        assertEquals(OK, rest.controlloCodfis("12345678903"));
        assertEquals(KO, rest.controlloCodfis("RSSMRA80A01H501A"));
        assertEquals(KO, rest.controlloCodfis("12345678901"));
        assertEquals(KO, rest.controlloCodfis("RSSMRA80A01H501"));
        assertEquals(KO, rest.controlloCodfis(""));
    }

    @Test
    void controlliQuadro() throws Exception {
        assertEquals("[{\"mesg\":\"B0100101 - Tipologia dell\\u0027esercizio: dato obbligatorio\"}]",
                rest.controlliQuadro("{" + CHIAVE + "\"CHIMODIC\":1,\"B0100101\":\"\"}", "B", "2019", "AD01U"));
        assertEquals("[{\"mesg\":\"A0300101 - Numero dei soci: da non compilare per il tipo di ditta\"}]",
                rest.controlliQuadro("{" + CHIAVE + "\"CHIMODIC\":1,\"A0200101\":\"50\",\"A0300101\":\"2\"}", "A", "2019", "AD01U"));
        assertEquals("[]", rest.controlliQuadro("{" + CHIAVE + "\"CHIMODIC\":2,\"A0300101\":2}", "A", "2019", "AD01U"));
        assertEquals("[{\"mesg\":\"Quadro X non previsto per il modello di dichiarazione\"}]",
                rest.controlliQuadro("{" + CHIAVE + "\"CHIMODIC\":1}", "X", "2019", "AD01U"));
        assertEquals("[]", rest.controlliQuadro("{" + CHIAVE + "\"CHIMODIC\":1,\"F0100101\":1}", "F", "2019", "AD01U"));
        assertEquals(KO, rest.controlliQuadro("", "B", "2019", "AD01U"));
    }

    @Test
    void calcoloPosizione() throws Exception {
        PosizioniService service = new PosizioniService();
        EsitoPosizioneBean esito = service.calcoloPosizione(dati("\"F0100101\":500000,\"B0300101\":\"100\",\"F0200101\":400000"));
        assertEquals("{\"codiceIsa\":\"AD01U\",\"punteggio\":4.92,\"indicatori\":{\"Ricavi per mq\":6.14,\"Ricarico\":3.70}}",
                JsonUtil.objToJson(esito));
        assertTrue(JsonUtil.objToJson(service.calcoloPosizione(dati("\"F0100101\":2,\"F0300101\":1"))).contains("\"punteggio\":10.00"));
        assertThrows(CalcoloException.class, () -> service.calcoloPosizione(dati("\"F0100101\":500000,\"B0300101\":0")));
    }

    @Test
    void stampaPdf(@TempDir Path cartella) throws Exception {
        File pdf = cartella.resolve("posizione.pdf").toFile();
        assertEquals("OK", new StampaService().stampa(pdf, dati("\"F0100101\":500000,\"B0100101\":\"1\"")));
        try (PDDocument documento = Loader.loadPDF(pdf)) {
            String testo = new PDFTextStripper().getText(documento);
            assertTrue(testo.contains("Posizione ISA AD01U - codice fiscale RSSMRA80A01H501U"));
            assertTrue(testo.contains("B0100101: 1\nCHICFDIC: RSSMRA80A01H501U\nCHICOMOD: AD01U\nCHIMODIC: 1\nF0100101: 500000\n"));
        }
    }

    private static Map<String, Object> dati(String campi) throws Exception {
        return JsonUtil.jsonToMapDati(new IsaJaxbBuilder("2019", "AD01U").buildModelloIsa(), "{" + CHIAVE + "\"CHIMODIC\":1," + campi + "}");
    }
}
