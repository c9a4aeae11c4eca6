package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.beans.ComuniBean;
import it.mef.sogei.isa.a2019.beans.ProvincieBean;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.services.ComuniService;
import it.mef.sogei.isa.a2019.services.ProvincieService;
import it.mef.sogei.isa.a2019.services.RegioniService;
import it.mef.sogei.isa.a2019.services.ServiceFactory;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Servizi riguardanti: Comuni, Provincie, Regioni.
 */
public class RestControllerComuniProvince {

    private static final Logger LOGGER = Logger.getLogger(RestControllerComuniProvince.class.getName());

    /**
     * These initializers run on each new instance, before the constructor body, so any exception
     * they throw escapes from the constructor.
     */
    ComuniService comuniService = (ComuniService) ServiceFactory.getServiceManaged(ComuniService.class);
    ProvincieService provincieService = (ProvincieService) ServiceFactory.getServiceManaged(ProvincieService.class);
    RegioniService regioniService = (RegioniService) ServiceFactory.getServiceManaged(RegioniService.class);

    public RestControllerComuniProvince() throws InitServiceException {
    }

    /**
     * Servizio tipo Find, ha come parametro il codice del comune.
     *
     * @param codiceCatastale codice catastale del comune
     * @return l'oggetto comuni bean serializzato
     * @throws InitServiceException
     */
    public String findComuneByCodCatastale(String codiceCatastale) throws InitServiceException {
        // Any failure is logged and rethrown wrapped, so it reaches the calling script as an
        // exception rather than a return value.
        try {
            return JsonUtil.objToJson(comuniService.findByCodCatastale(codiceCatastale));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    /**
     * Servizio tipo Like.
     *
     * @param nome comune
     * @param codiceProvincia codice della provincia
     * @return l'oggetto lista comuni bean serializzato, o il messaggio dell'eccezione in caso di errore
     */
    public String searchComuniByNome(String nome, String codiceProvincia) {
        // Unlike the other methods, a failure returns the exception message instead of JSON, and
        // that message may be null. Callers must tell the two apart by content.
        try {
            return JsonUtil.objToJson(comuniService.searchByNome(nome, codiceProvincia));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            return e.getMessage();
        }
    }

    /**
     * Servizio richiede a partire dal codice provincia un oggetto ProvincieBean
     * completo, con i dati anagrafici e con la relativa lista di comuni.
     * Se la provincia non viene trovata restituisce un bean vuoto con lista comuni vuota.
     */
    public String findProvinciaFullByCodice(String codice) throws InitServiceException {
        String ret = "";
        try {
            ProvincieBean bean = provincieService.findByCodiceFull(codice);
            if (bean != null) {
                ret = JsonUtil.objToJson(bean);
            } else {
                // The substitute keeps listaComuni an empty list rather than null, so scripts can
                // iterate it without checking.
                bean = new ProvincieBean();
                List<ComuniBean> listaComuni = new ArrayList<>();
                bean.setListaComuni(listaComuni);
                ret = JsonUtil.objToJson(bean);
            }
            return ret;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    public String findProvinciaByCodice(String codice) throws InitServiceException {
        try {
            // Unlike findProvinciaFullByCodice, a missing province is passed to objToJson as
            // returned, with no empty-bean substitute.
            return JsonUtil.objToJson(provincieService.findByCodice(codice));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    public String findAllProvincie() throws InitServiceException {
        try {
            return JsonUtil.objToJson(provincieService.findAll());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

    public String findAllRegioni() throws InitServiceException {
        try {
            // Passed to the service as the ordering key.
            String orderBy = "nome";
            return JsonUtil.objToJson(regioniService.getLista(orderBy));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Eccezione!", e);
            throw new InitServiceException(e);
        }
    }

}
