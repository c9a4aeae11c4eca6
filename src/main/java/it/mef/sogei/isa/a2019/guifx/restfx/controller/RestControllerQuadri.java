/*
 * Builds the form HTML, the list of quadri and an empty position for an ISA model by creating a
 * fresh GuiEngineApi or InizializerPosizioneVuota on each call and serializing the results to
 * JSON.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.beans.QuadroBean;
import it.mef.sogei.isa.a2019.lib.gui.engine.api.GuiEngineApi;
import it.mef.sogei.isa.a2019.lib.gui.engine.api.inizializerPosizioneVuota.InizializerPosizioneVuota;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestControllerQuadri {

	private static final Logger LOGGER = Logger.getLogger(RestControllerQuadri.class.getName());

	/**
	 * Read only by getElencoQuadri; getHTML and getPosizioneVuota take the year as a parameter
	 * that hides this field.
	 */
	private String anno = "2019";

	/**
	 * On failure the exception message is returned in place of HTML, so callers get text either
	 * way.
	 */
	public String getHTML(String anno, int valoreTipoPrecalcolate, String codiceIsa, Integer tipoReddito) {

		try {

			GuiEngineApi engine = new GuiEngineApi();

			return engine.start(anno, valoreTipoPrecalcolate, codiceIsa, tipoReddito);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return e.getMessage();
		}

	}

	/**
	 * Failures also come back as the bare exception message rather than as JSON.
	 */
	public String getElencoQuadri(String codiceIsa, Integer tipoReddito) {
		try {
			GuiEngineApi engine = new GuiEngineApi();

			List<QuadroBean> elencoQuadri = engine.getElencoQuadri(anno, codiceIsa, tipoReddito);

			return JsonUtil.objToJson(elencoQuadri);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return e.getMessage();

		}

	}

	/**
	 * Unlike the other two methods, failures here are logged and rethrown.
	 */
	public String getPosizioneVuota(String anno, String codiceIsa, Integer tipoReddito) throws Exception {

		try {

			InizializerPosizioneVuota iniPv = new InizializerPosizioneVuota(anno, codiceIsa, tipoReddito);

			Map<String, Object> posizioneVuota = iniPv.getPosizioneVuota();

			return JsonUtil.objToJson(posizioneVuota);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw e;
		}

	}

}
