/*
 * Prints a position to a PDF the user chooses. The JSON is typed against the 2019 model for
 * codiceIsa and converted to a string map, which builds the ChiavePosizione used for the suggested
 * file name. StampaService then writes the file, and its path is passed to Utility.exec. Every
 * failure is rethrown as ServiceException.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import common.Utility;

import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;
import it.mef.sogei.isa.a2019.services.ServiceFactory;
import it.mef.sogei.isa.a2019.services.StampaService;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;
import it.mef.sogei.isa.a2019.services.exceptions.ServiceException;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.stage.FileChooser;
import javafx.stage.Stage;

import model.ChiavePosizione;

import tipologiastampe.impl.PdfIsa;

public class RestControllerStampa {
	
	private static final Logger LOGGER = Logger.getLogger(RestControllerStampa.class.getName());

	private StampaService stampaService = (StampaService) ServiceFactory.getServiceManaged(StampaService.class);
	
	private Stage stage;
	
	public RestControllerStampa(Stage stage) throws InitServiceException {
		super();
		this.stage = stage;
	}
	
	/**
	 * Genera il pdf della posizione nel file scelto dall'utente e lo apre.
	 * 
	 * @param codiceIsa
	 * @param jsonPosizione
	 * @return
	 */
	public String stampa(String codiceIsa, String jsonPosizione) throws ServiceException {
		
		// Stays OK when the dialog is cancelled, so a cancelled print reports OK without writing
		// any file.
		String esito = "OK";
		
		try {

			String anno = "2019";

			IsaJaxbBuilder isaJaxbBuilder = new IsaJaxbBuilder(anno, codiceIsa);
			ModelloIsa modelloIsa = isaJaxbBuilder.buildModelloIsa();

			Map<String, Object> dati = JsonUtil.jsonToMapDati(modelloIsa, jsonPosizione);
			
			// Converto mappa dati da Map<String, Object> a Map<String, String> in quanto
			// la classe ChiavePosizione si aspetta come parametro il solo tipo String

			Map<String, String> mapConvertita = Utility.convertiMap(dati);
			// The string-only map feeds just the key used for the suggested name; the typed map is
			// what gets printed.
			ChiavePosizione chiaveStampa = new ChiavePosizione(mapConvertita);
			String nomeSuggerito = new PdfIsa().getFileName(chiaveStampa);										
						
			File f = scegliFile(nomeSuggerito);
			// Only a chosen file is printed, and the service's reply becomes the result.
			if(f != null){
				// Stampa il pdf
				esito = stampaService.stampa(f, dati);
				
				// exec receives the path only after the service call has returned.
				Utility.exec(f.getPath());
			}
			return esito; 

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new ServiceException(e);
		}

	}

	private File scegliFile() {

		FileChooser fileChooser = new FileChooser();

		// Show save file dialog
		fileChooser.setTitle("Scegli dove salvare PDF");
		return fileChooser.showSaveDialog(stage);

	}

	/**
	 * Same dialog as the no-argument variant, with the suggested name filled in.
	 */
	private File scegliFile(String nomeSuggerito) {

		FileChooser fileChooser = new FileChooser();
		
		fileChooser.setTitle("Scegli dove salvare PDF");
		fileChooser.setInitialFileName(nomeSuggerito);
		return fileChooser.showSaveDialog(stage);

	}

}
