/*
 * Provides two checks that the page calls as restControlli, each returning a JSON string.
 * controlliQuadro turns a position's JSON into field data and runs the diagnostics for a single
 * quadro. It returns one bean per message. controlloCodfis runs the codfis checks and reduces the
 * outcome to an OK or KO result.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.beans.DiagnosticiBean;
import it.mef.sogei.isa.a2019.beans.EsitoBean;
import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;
import it.mef.sogei.isa.a2019.lib.codici.MappingSvc;
import it.mef.sogei.isa.a2019.lib.isa.chiave.Chiave;
import it.mef.sogei.isa.a2019.lib.isa.chiave.ChiaveIsaSvc;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.lib.validation.ValidationResult;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;
import it.mef.sogei.isa.a2019.services.calcolo.PezzaSuElaborazione;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;
import it.mef.sogei.isa.a2019.services.validation.controlli.DiagnosticiSvc;
import it.sogei.isa.calcolo.util.ISAUtilitiesParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestControllerDiagnostici {

    private static final Logger LOGGER = Logger.getLogger(RestControllerDiagnostici.class.getName());


    public RestControllerDiagnostici() throws InitServiceException {

    }

    /**
     * anno and codiceModello select the ISA model that is built here and used both to parse the
     * JSON and to map its fields.
     */
    public String controlliQuadro(String jsonPosizione, String quadro, String anno, String codiceModello) throws InitServiceException {
        // Missing input gives a KO result instead of an exception. anno and codiceModello are not
        // checked here.
        if (jsonPosizione == null || jsonPosizione.equals("") || quadro == null || quadro.equals(""))
            return JsonUtil.objToJson(new EsitoBean("KO"));
        try {
            IsaJaxbBuilder isaJaxbBuilder = new IsaJaxbBuilder(anno, codiceModello);
            ModelloIsa modelloIsa = isaJaxbBuilder.buildModelloIsa();


            Map<String, Object> dati = JsonUtil.jsonToMapDati(modelloIsa, jsonPosizione);

            // The value is expected to be a BigDecimal stored under the CHIMODIC name. If it is
            // missing, intValue below throws, and the catch block wraps the error.
            BigDecimal bdModelloDichiarazione = (BigDecimal) dati.get(CodiceCampo.CHIMODIC.name());

            // The key is built while the data map is still keyed by field code names. cambiaChiavi
            // then rebuilds the map using the model's code-to-id mapping. intValue drops any
            // fractional part, so 7.9 would become "7".
            Chiave chiave = ChiaveIsaSvc.creaChiave(String.valueOf(bdModelloDichiarazione.intValue()), anno, codiceModello, dati);

            MappingSvc mappingSvc = new MappingSvc();
            Map<String, String> mappingCodiceId = modelloIsa.getMappingsCodiceId();
            dati = mappingSvc.cambiaChiavi(mappingCodiceId, dati);

			PezzaSuElaborazione pezzaSuElaborazione = new PezzaSuElaborazione();
			// The pezza step receives the remapped map. TIPO_DITTA is read from the map
			// afterwards, so it reflects any change that step makes.
			pezzaSuElaborazione.pezza(bdModelloDichiarazione.toString(), anno, codiceModello, dati);

            BigDecimal tipoDitta = (BigDecimal) dati.get(ISAUtilitiesParser.TIPO_DITTA);

            DiagnosticiSvc diagnosticiSvc = new DiagnosticiSvc();
            List<ValidationResult> listaValidationResult = diagnosticiSvc.eseguiControlliQuadroPosizione(modelloIsa, chiave, dati, tipoDitta, quadro);
            List<String> listaDiagnostici = DiagnosticiSvc.estraiMsg(listaValidationResult);

            List<DiagnosticiBean> listaDiagnosticiBean = new ArrayList<DiagnosticiBean>();
            // Each extracted message becomes one DiagnosticiBean, in the same order as the
            // messages. If there are no messages, an empty list is serialized.
            for (String messaggio : listaDiagnostici) {
                DiagnosticiBean diagnosticiBean = new DiagnosticiBean();
                diagnosticiBean.setMesg(messaggio);
                listaDiagnosticiBean.add(diagnosticiBean);
            }

            return JsonUtil.objToJson(listaDiagnosticiBean);

        } catch (Exception e) {
            // Any failure is logged and rethrown as InitServiceException, so the page gets an
            // exception instead of JSON.
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }

    }

    /**
     * The result is OK only when the service returns null or an empty list. Any message, a null or
     * empty codfis, or an exception gives KO.
     */
    public String controlloCodfis(String codfis) throws InitServiceException {
    	if (codfis == null || codfis.equals(""))
            return JsonUtil.objToJson(new EsitoBean("KO"));

    	DiagnosticiSvc diagnosticiSvc = new DiagnosticiSvc();

    	try {

    		List<String> listaDiagnostici = diagnosticiSvc.eseguiControlliCodfis(codfis);

    		if(listaDiagnostici==null|| listaDiagnostici.size()==0) {
				return JsonUtil.objToJson(new EsitoBean("OK"));
			}else {
				return JsonUtil.objToJson(new EsitoBean("KO"));

			}
    	}catch(Exception e) {
    		 // Exceptions here are printed to standard error, not logged, and the page receives
    		 // KO.
    		 e.printStackTrace();
    		 return JsonUtil.objToJson(new EsitoBean("KO"));
    	}



    }


}
