package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.beans.EsitoCheckCongruenzaBean;
import it.mef.sogei.isa.a2019.beans.ModelliDichiarazioniBean;
import it.mef.sogei.isa.a2019.beans.ModelliIsaBean;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.services.ModelliDichiarazioniService;
import it.mef.sogei.isa.a2019.services.ModelliIsaService;
import it.mef.sogei.isa.a2019.services.ServiceFactory;
import it.mef.sogei.isa.a2019.services.converters.ModelliIsaBean2CodiciAttivitaBeanConverter;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exposed to the page as restModelli. Every method except getCodiciAttivitaFull returns JSON.
 */
public class RestControllerModelliISA {

    private static final Logger LOGGER = Logger.getLogger(RestControllerModelliISA.class.getName());

    /**
     * Fetched once per instance, before the constructor body. An exception here escapes from the
     * constructor.
     */
    ModelliDichiarazioniService modelliDichiarazioniService = (ModelliDichiarazioniService) ServiceFactory.getServiceManaged(ModelliDichiarazioniService.class);
    ModelliIsaService modelliIsaService = (ModelliIsaService) ServiceFactory.getServiceManaged(ModelliIsaService.class);

    public RestControllerModelliISA() throws InitServiceException {

    }

    /**
     * Funzione finalizzata a restituire la lista dei modelli di dichiarazione.
     *
     * @return lista dei modelli di dichiarazione serializzata
     * @throws InitServiceException
     */
    public String getModelliDichiarazione() throws InitServiceException {
        // Every method here logs failures at SEVERE and rethrows them wrapped in
        // InitServiceException, so scripts get an exception, not an error string.
        try {

            List<ModelliDichiarazioniBean> listaModelliDichBean = modelliDichiarazioniService.findAllModelliDichiarazioni();
            return JsonUtil.objToJson(listaModelliDichBean);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    /**
     *
     * @param codiceIsa chiave di identificazione
     * @param codiceAttivita chiave di identificazione
     * @param tipoReddito chiave di identificazione
     * @return il modello ISA serializzato
     * @throws InitServiceException
     */
    public String getModelloIsa(String codiceIsa, String codiceAttivita, String tipoReddito) throws InitServiceException {
        // anche qui le chiavi sono tre, ricavate dagli input. es= MD0F 001109 30
        try {
            return JsonUtil.objToJson(modelliIsaService.findById(codiceIsa, codiceAttivita, tipoReddito));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    /**
     * Funzione finalizzata a restituire i soli codiciAttivita attivi per il
     * tipo di reddito.
     *
     * @param tipoReddito
     * @return lista dei codici attivita serializzata
     * @throws InitServiceException
     */
    public String getCodiciAttivita(String tipoReddito) throws InitServiceException {
        try {
            // The beans from findAllCodiciAttivita are converted to the activity-code list before
            // serialization.
            return JsonUtil.objToJson(ModelliIsaBean2CodiciAttivitaBeanConverter.listaModelliIsaBean2ListaCodiciAttivitaBean(modelliIsaService.findAllCodiciAttivita(tipoReddito)));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    /**
     * Funzione finalizzata a restituire i soli codice attivita attivi, tra
     * tutti.
     *
     * @return lista dei codici attivita
     * @throws InitServiceException
     */
    public List<String> getCodiciAttivitaFull() throws InitServiceException {
        // Returns a Java list rather than JSON, so a script gets the list object itself through
        // the bridge. Codes keep the service's order, duplicates included, and an empty result
        // gives an empty list.
        List<String> listaCodiciAttivitaValidi = new ArrayList<>();
        try {
            List<ModelliIsaBean> listaModelliIsaBean = modelliIsaService.findAllCodiciAttivitaFull();
            for (ModelliIsaBean modelliIsaBean : listaModelliIsaBean) {
                listaCodiciAttivitaValidi.add(modelliIsaBean.getCodiceAttivita());
            }
            return listaCodiciAttivitaValidi;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    /**
     * Verifica la congruenza tra modello di dichiarazione, codice attivita e
     * codice fiscale.
     *
     * @param modDich
     * @param codiceAttivita
     * @param codFis
     * @return l'esito della verifica serializzato
     * @throws InitServiceException
     */
    public String checkCongruenza(String modDich, String codiceAttivita, String codFis) throws InitServiceException {
        try {
            // Only serializes the service's verdict. The comparison itself is done by the service.
            EsitoCheckCongruenzaBean esito = modelliIsaService.checkCongruenza(modDich, codiceAttivita, codFis);
            return JsonUtil.objToJson(esito);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }

    }
}
