/*
 * Exposes position storage, precomputed data, calculation and import/export as methods that return
 * JSON strings. Each method builds a PosizioniBean key or checks a file path, then delegates to
 * PosizioniService or ValoriAmmissibiliService. Lookups log failures and wrap them in
 * InitServiceException, while insert, restore and import methods report failure as an EsitoBean.
 * The Stage owns the file choosers, and the WebEngine receives calculation outcomes through a
 * global ESITO script variable. Methods that open dialogs or touch the WebEngine must run on the
 * JavaFX application thread.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.finanze.sogei.isa.common.main.utility.BeanUtility;
import it.finanze.sogei.isa.exceptions.CalcoloException;
import it.mef.sogei.isa.a2019.beans.EsitoBean;
import it.mef.sogei.isa.a2019.beans.PosizioniBean;
import it.mef.sogei.isa.a2019.beans.esito.EsitoPosizioneBean;
import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloDichiarazione;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.isa.result.IsaResult;
import it.mef.sogei.isa.a2019.lib.util.JsonUtil;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;
import it.mef.sogei.isa.a2019.services.PosizioniService;
import it.mef.sogei.isa.a2019.services.ServiceFactory;
import it.mef.sogei.isa.a2019.services.ValoriAmmissibiliService;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;
import it.mef.sogei.isa.a2019.services.exceptions.ServiceException;
import it.mef.sogei.isa.a2019.services.precalcolate.PrecalcolataBean;
import it.mef.sogei.isa.a2019.services.precalcolate.PrecalcolateUtil;
import it.mef.sogei.isa.a2019.services.utility.ZipFileUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.web.WebEngine;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class RestControllerPosizioni {

	private static final Logger LOGGER = Logger.getLogger(RestControllerPosizioni.class.getName());
	private static final String ANNO = "2019";
	/**
	 * Value put into the ESITO script variable as soon as a calculation is queued, before it has
	 * run.
	 */
	public static final String ESITO_IN_LAVORAZIONE = "L";
	/**
	 * Failure code returned in EsitoBean replies and also written to ESITO when a calculation
	 * throws.
	 */
	public static final String ESITO_IN_ERRORE = "KO";
	/**
	 * Name of the global script variable through which calcolaEsito hands its outcome to the page.
	 */
	public static final String ESITO_VARIABILE_APPOGGIO = "ESITO";

	/**
	 * Both services are fetched once per controller instance, at construction, and shared by all
	 * its methods.
	 */
	PosizioniService posizioniService = (PosizioniService) ServiceFactory.getServiceManaged(PosizioniService.class);
	ValoriAmmissibiliService valoriAmmissibiliService = (ValoriAmmissibiliService) ServiceFactory.getServiceManaged(ValoriAmmissibiliService.class);

	/**
	 * Used only by calcolaEsito, to write results into the page.
	 */
	WebEngine webEngine;
	
	/**
	 * Owner window for the file dialogs opened by getFileChooser and scegliFile2Save.
	 */
	Stage stage;
	
	public RestControllerPosizioni(WebEngine webEngine, Stage stage) throws InitServiceException {
		super();
		this.webEngine = webEngine;
		this.stage = stage;
	}

	/**
	 * Looks up one stored position by its full five-part key and returns its saved JSON with
	 * numeroDocumento rewritten, or null when nothing matches.
	 */
	public String getPosizione(Integer numeroDocumento,
							 String codfis,
							 String tipoReddito,
							 String codiceAttivita,
							 String codiceIsa) throws InitServiceException {

		try {

			PosizioniBean chiave = new PosizioniBean();
			// A null or zero number falls back to 1: passing 0 reads document 1 but the reply
			// still says "0", while passing null reads document 1 and says "1".
			chiave.setNumeroDocumento((numeroDocumento != null && numeroDocumento.compareTo(0) != 0 ? numeroDocumento : 1));
			chiave.setCodiceFiscale(codfis);
			chiave.setTipoReddito(tipoReddito);
			chiave.setCodiceAttivita(codiceAttivita);
			chiave.setCodiceIsa(codiceIsa);

			PosizioniBean posizione = posizioniService.findByChiave(chiave);

			if (posizione == null)
				return null;

			// The stored bytes are decoded with the platform default charset before parsing.
			Map mappa = JsonUtil.jsonToMap(new String(posizione.getJsonPosizione()));

			// Writes back the number the caller passed, as text, or the key used for the lookup
			// when none was passed. insertPosizione stores it as an Integer instead.
			mappa.put("numeroDocumento", (numeroDocumento != null ? numeroDocumento : chiave.getNumeroDocumento()).toString());

			return JsonUtil.objToJson(mappa);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	}

	/**
	 * Stamps reference year 2019 on each precompiled position the service returns before
	 * serializing the list.
	 */
	public String searchPrecompilate () throws InitServiceException {

		try {

			List<PosizioniBean> posizioni = posizioniService.searchPrecompilate();
			
			LOGGER.config("Precompilate: Trovate " + posizioni.size() + " precompilate");

			for (PosizioniBean posizioniBean : posizioni) {
				posizioniBean.setAnnoRif(ANNO);
			}

			return JsonUtil.objToJson(posizioni);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	}
	
	/**
	 * Passes this controller's PosizioniService to PrecalcolateUtil and returns its text
	 * unchanged.
	 */
	public String getPrecalcolo(String codfis,String tipoReddito,String codiceIsa)
			throws InitServiceException {
		
		PrecalcolateUtil precalcolateUtil = new PrecalcolateUtil();
		String precalcolo = null;

		try {

			precalcolo = precalcolateUtil.getPrecalcolo(posizioniService,codfis, tipoReddito,codiceIsa);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

		return precalcolo;
	}

	/**
	 * Returns, as text, the document number the service gives for a four-part key that has no
	 * numeroDocumento.
	 */
	public String getNextNumeroDocumento(String codfis,
			String tipoReddito,
			String codiceAttivita,
			String codiceIsa) throws InitServiceException {

		int nuovoNumero = 0;

		try {

			PosizioniBean chiave = new PosizioniBean();
			chiave.setCodiceFiscale(codfis);
			chiave.setTipoReddito(tipoReddito);
			chiave.setCodiceAttivita(codiceAttivita);
			chiave.setCodiceIsa(codiceIsa);

			nuovoNumero = posizioniService.getNextNumeroDocumento(chiave);
			// A service result of 0 becomes "1", matching the fallback getPosizione uses for a
			// missing number.
			if (nuovoNumero == 0)
				nuovoNumero = 1;

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);

		}

		return String.valueOf(nuovoNumero);

	}

	/**
	 * Saves a position sent as JSON, taking key fields from it and deriving tipoReddito from
	 * CHIMODIC. Unlike the lookups, failures are returned as a KO EsitoBean rather than thrown.
	 */
	public String insertPosizione(String jsonPosizione) throws InitServiceException {

		// Null or empty input is answered with KO before any parsing.
		if (jsonPosizione == null || jsonPosizione.equals("")) {
			return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
		}

		try {
			
			Map mappa = JsonUtil.jsonToMap(jsonPosizione);

			String codiceAttivita = (String) BeanUtility.getCampoDaMappa(CodiceCampo.Y0100101.name(),
					String.class, mappa);
			String codiceFiscale = (String) BeanUtility.getCampoDaMappa(CodiceCampo.CHICFDIC.name(),
					String.class, mappa);
			String codiceIsa = (String) BeanUtility.getCampoDaMappa(CodiceCampo.CHICOMOD.name(),
					String.class, mappa);
			Integer numeroDocumento = (Integer) BeanUtility.getCampoDaMappa(CodiceCampo.numeroDocumento.name(),
					Integer.class, mappa);

			// CHIMODIC is read as a Double and passed on as text, so a value of 1 becomes "1.0". A
			// missing CHIMODIC makes modDic null, and the call then fails into the KO reply.
			Double modDic = (Double) BeanUtility.getCampoDaMappa(CodiceCampo.CHIMODIC.name(),Double.class, mappa);
			ModelloDichiarazione md = new ModelloDichiarazione(modDic.toString());
			
			// Aggiungo numeroDocumento alla mappa
			mappa.put("numeroDocumento", numeroDocumento);
			// The body is re-serialized so that the stored JSON carries numeroDocumento as the
			// Integer read above.
			jsonPosizione = JsonUtil.objToJson(mappa);

			PosizioniBean posizioneBean = new PosizioniBean();
			posizioneBean.setCodiceAttivita(codiceAttivita);
			posizioneBean.setCodiceFiscale(codiceFiscale);
			posizioneBean.setCodiceIsa(codiceIsa);
			posizioneBean.setNumeroDocumento(numeroDocumento);
			// The stored tipoReddito comes from the declaration model, not from a JSON field, so
			// it follows CHIMODIC.
			posizioneBean.setTipoReddito(md.getTipoReddito().getStringaCodificata());
			// Each save stamps the current time as the modification date.
			posizioneBean.setDataModifica(new Date());
			posizioneBean.setJsonPosizione(jsonPosizione.getBytes());

			posizioniService.saveDaInterattivo(posizioneBean);

			return JsonUtil.objToJson(new EsitoBean("OK"));

		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));

		}

	}

	/**
	 * Shows a modal confirmation and deletes only on OK. Any other outcome returns
	 * OPERAZIONE_INTERROTTA without touching storage.
	 */
	public String getConfirmDelete(Integer numeroDocumento,
			String codfis, 
			String tipoReddito, 
			String codiceAttivita, 
			String codiceIsa) throws InitServiceException {

		try {
			
			Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
			alert.setTitle("Conferma eliminazione");
			alert.setHeaderText("Si è richiesta la cancellazione della posizione");
			alert.setContentText("Confermare l'eliminazione?");

			// showAndWait blocks until the dialog closes, so this call must run on the JavaFX
			// application thread.
			Optional<ButtonType> result = alert.showAndWait();
			
			if (result.get() == ButtonType.OK){
			
				// ... user chose OK
				return deletePosizione (numeroDocumento, codfis, tipoReddito, codiceAttivita, codiceIsa);

			} else {
			
				// ... user chose CANCEL or closed the dialog
				return JsonUtil.objToJson(new EsitoBean("OPERAZIONE_INTERROTTA"));
			
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	
	}

	/**
	 * Deletes by the exact five-part key, with no default for numeroDocumento as getPosizione has.
	 * Being public, it can also be called without the confirmation dialog.
	 */
	public String deletePosizione(Integer numeroDocumento,
			String codfis, 
			String tipoReddito,
			String codiceAttivita,
			String codiceIsa) throws InitServiceException {


		try {

			PosizioniBean chiave = new PosizioniBean();
			chiave.setNumeroDocumento(numeroDocumento);
			chiave.setCodiceFiscale(codfis);
			chiave.setTipoReddito(tipoReddito);
			chiave.setCodiceAttivita(codiceAttivita);
			chiave.setCodiceIsa(codiceIsa);

			posizioniService.deletePosizione(chiave);

			return JsonUtil.objToJson(new EsitoBean("OK"));

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione", e);
			throw new InitServiceException(e);
		}

	}

	/**
	 * Searches with a partial key of codfis, tipoReddito and codiceAttivita, leaving
	 * numeroDocumento and codiceIsa unset.
	 */
	public String searchPosizioni(String codfis, String tipoReddito, String codiceAttivita) throws InitServiceException {

		try {

			PosizioniBean chiave = new PosizioniBean();
			chiave.setCodiceFiscale(codfis);
			chiave.setTipoReddito(tipoReddito);
			chiave.setCodiceAttivita(codiceAttivita);

			List<PosizioniBean> posizioni = posizioniService.searchPosizioni(chiave);

			return JsonUtil.objToJson(posizioni);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	
	}

	/**
	 * Returns the absolute path the user picks, or an empty string on cancel. The import and
	 * restore methods treat that empty string as no file given.
	 */
	public String getFileChooser() throws Exception {
		
		try {

			FileChooser fileChooser = new FileChooser();

			// Show open file dialog
			File f = fileChooser.showOpenDialog(stage);
			
			if (f == null){
				return "";
			}

			return f.getAbsolutePath();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw e;
		}

	}

	/**
	 * Validates the path first, then reads and uploads the precomputed records. A bad path or a
	 * failed import comes back as KO with a message, while an unexpected error during validation
	 * is thrown.
	 */
	public String uploadPrecalcolati(String fileName)
			throws InitServiceException, ServiceException {
		
		try {

			if (fileName == null || fileName.equals("")) {
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE,
						"Importazione non effettuata, occorre indicare un file"));
			}
				
			File file = new File(fileName);
			// A missing path, or one that names a directory, is refused before the service opens
			// it.
			if (!file.exists() || file.isDirectory()) {
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE,
						"Importazione non effettuata, il file non risulta valido"));
			}									
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}										

		try {
			
			// The whole list is read before anything is uploaded, so an error while reading stops
			// the import before any upload.
			List<PrecalcolataBean> listaPrecalcolate = posizioniService.getListaPrecalcolate(fileName);
			posizioniService.uploadPrecalcolati(listaPrecalcolate);
			
			return JsonUtil.objToJson(new EsitoBean("OK", "Importazione effettuata"));

		} catch (Exception e) {
						
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE, "Errore nell'importazione"));
		}
	
	}
	
	/**
	 * Writes the stored bytes of one position, exactly as saved, to a file the user picks. Returns
	 * null if the position is missing or the dialog is cancelled; otherwise it returns "OK"
	 * serialized as JSON rather than an EsitoBean.
	 */
	public String exportPosizione(Integer numeroDocumento, String codfis, String tipoReddito, String codiceAttivita, String codiceIsa) throws InitServiceException, ServiceException, IOException {
		
		try {

			PosizioniBean chiave = new PosizioniBean();
			// Same fallback as getPosizione: null or 0 means document 1.
			chiave.setNumeroDocumento((numeroDocumento != null && numeroDocumento.compareTo(0) != 0 ? numeroDocumento : 1));
			chiave.setCodiceFiscale(codfis);
			chiave.setTipoReddito(tipoReddito);
			chiave.setCodiceAttivita(codiceAttivita);
			chiave.setCodiceIsa(codiceIsa);

			PosizioniBean posizione = posizioniService.findByChiave(chiave);

			if (posizione == null)
				return null;
			
			// Suggested name example: codfis ABC, codiceIsa M01 and tipoReddito 1 give
			// ABC_M01_1_2019.txt.
			File f = scegliFile2Save(codfis + "_" + codiceIsa + "_" + tipoReddito + "_" + ANNO + ".txt");
			if (f == null){
				return null;
			}
			// try-with-resources closes the stream even if the write fails; the exception then
			// reaches the outer catch.
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(posizione.getJsonPosizione());
			}

			return JsonUtil.objToJson("OK");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	}

	/**
	 * Hands one exported position file to the service. A failure returns an EsitoBean built from
	 * the text "Errore nell'importazione" where other paths pass ESITO_IN_ERRORE.
	 */
	public String restorePosizione(String fileName) {
	
		try {
			
			if (fileName == null || fileName.equals("")) {
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
			}
	
			FileInputStream fis = new FileInputStream(new File(fileName));
			posizioniService.restorePosizione(fis);
	
			return JsonUtil.objToJson(new EsitoBean("OK"));
	
		} catch (Exception e) {
						
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return JsonUtil.objToJson(new EsitoBean("Errore nell'importazione"));
		}
	
	}
	
	/**
	 * Returns null when the user cancels; exportPosizione and backupAll check for this before
	 * writing.
	 */
	private File scegliFile2Save(String nomeFilesuggerito) {

		FileChooser fileChooser = new FileChooser();
		
		// Definisco un nome suggerito per il salvataggio del file
		fileChooser.setInitialFileName(nomeFilesuggerito);
		// Definizione titolo finestra
		fileChooser.setTitle("Scegli dove salvare il file");
		return fileChooser.showSaveDialog(stage);

	}

	/**
	 * Sets ESITO to L at once, queues the calculation with Platform.runLater and returns a fixed
	 * acknowledgement before it has run. The outcome reaches the page only through ESITO.
	 */
	public String calcolaEsito(String codiceIsa, String jsonPosizione) throws CalcoloException {

		// Between this call and the queued run, ESITO reads L rather than whatever an earlier
		// calculation left there.
		webEngine.executeScript(ESITO_VARIABILE_APPOGGIO + " = '" + ESITO_IN_LAVORAZIONE + "';");

		// The Task is only run as a Runnable on the application thread, so call may use webEngine
		// directly and occupies that thread while it computes.
		Task<String> task = new Task<String>(){
	    	
	    	@Override
			public String call() throws InterruptedException {
				
		    	try {

					IsaJaxbBuilder isaJaxbBuilder = new IsaJaxbBuilder(ANNO, codiceIsa);
					ModelloIsa modelloIsa = isaJaxbBuilder.buildModelloIsa();

					// The JSON is typed against the model built for 2019 and codiceIsa before the
					// calculation.
					Map<String, Object> dati = JsonUtil.jsonToMapDati(modelloIsa, jsonPosizione);
					
					EsitoPosizioneBean epb = posizioniService.calcoloPosizione(dati);
					// The calculation time is stamped on the result before it is serialized.
					epb.setData(new Date());
					String jsonResult =  JsonUtil.objToJson(epb);

					// Escape per inserire il JSON in un literal JavaScript tra apici singoli
					String jsonLiteral = jsonResult.replace("\\", "\\\\").replace("'", "\\'");
					webEngine.executeScript(ESITO_VARIABILE_APPOGGIO + " = '" + jsonLiteral + "';");
					// Only the Task keeps this return value; ESITO is the channel the page sees.
					return jsonResult;
										
				} catch (Exception e) {
			
					LOGGER.log(Level.SEVERE, "Eccezione!", e);

					// A failed calculation leaves KO in ESITO instead of L.
					webEngine.executeScript(ESITO_VARIABILE_APPOGGIO + " = '" + ESITO_IN_ERRORE + "';");
					return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));

				}
			}
	    };
	    
	    Platform.runLater(task);
	    
		return "fine calcola esito";

	}

	/**
	 * Serializes the admissible values the service finds for codiceIsa and the named list.
	 */
	public String findValoriAmmissibiliByCodice (String codiceIsa, String nomeLista) throws InitServiceException {
		
		try {

				return JsonUtil.objToJson(valoriAmmissibiliService.findValoriAmmissibiliByCodice(codiceIsa, nomeLista));
		
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	}

	/**
	 * Zips all stored positions into a file the user picks. A null list and a cancelled dialog
	 * both answer KO, while an empty non-null list is still passed to ZipFileUtility.
	 */
	public String backupAll() throws InitServiceException, ServiceException, IOException {
		
		try {

			List<PosizioniBean> listaPosizioni = posizioniService.findAllPosizioni();
			
			if (listaPosizioni != null){
				
				File f = scegliFile2Save("posizioni.zip");
								
				if (f != null) {														
					ZipFileUtility.createZipFile(listaPosizioni, f);
					return JsonUtil.objToJson(new EsitoBean("OK"));
				} else {
					return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
				}
			} else {
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
			}
			
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			throw new InitServiceException(e);
		}

	}

	/**
	 * Restores each zip entry, in enumeration order, through the same service call
	 * restorePosizione uses. The first failing entry stops the loop and answers KO, by which time
	 * earlier entries have already been handed over.
	 */
	public String restoreZip(String fileName) {
				
		try {
			
			if (fileName == null || fileName.equals("")) {
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
			}
						
			ZipFile zipFile = null;
			
			try {
				 zipFile = new ZipFile(fileName);
			     Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			     
			     while (zipEntries.hasMoreElements()) {
			        ZipEntry zipEntry = zipEntries.nextElement();

						// A null stream is turned into an exception so that it ends in the KO
						// reply like any other failure.
						InputStream zipEntryIS = zipFile.getInputStream(zipEntry);
						if (zipEntryIS != null){
		
			        		posizioniService.restorePosizione(zipEntryIS);
			        	} else {
							throw new Exception("Zip entry input stream null");
			        	}
				}
			} catch(Exception e){
				LOGGER.log(Level.SEVERE, "Eccezione!", e);
				return JsonUtil.objToJson(new EsitoBean(ESITO_IN_ERRORE));
			} finally {
				// The zip is closed on every path, including the early KO return; an error while
				// closing reaches the outer catch.
				if (zipFile != null) {
					zipFile.close();
				}
			}
	
			return JsonUtil.objToJson(new EsitoBean("OK"));
	
		} catch (Exception e) {
						
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return JsonUtil.objToJson(new EsitoBean("Errore nell'importazione"));
		}
	
	}

	/**
	 * Imports a telematic file and folds the service's results into one message: an empty list
	 * means OK, otherwise the messages are joined. Path problems are answered with a message, and
	 * other failures with "Errore nell'importazione".
	 */
	public String restoreTelematico(String fileName) {
		
		try {
			
			try {
			
				if (fileName == null || fileName.equals("")) {
					return JsonUtil.objToJson(new EsitoBean("Importazione non effettuata, occorre indicare un file"));
				}
				
				File file = new File(fileName);
				if (!file.exists() || file.isDirectory()) {
					return JsonUtil.objToJson(new EsitoBean("Importazione non effettuata, il file non risulta valido"));
				}									
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Eccezione!", e);
				// The outer handler catches this rethrow, so the caller gets the "Errore
				// nell'importazione" reply rather than an exception.
				throw new InitServiceException(e);
			}										

			List<IsaResult> listaRestoreResult = posizioniService.restoreTelematico(fileName);
			
			if(listaRestoreResult.size()!=0) {
				String messaggio;
				StringBuilder sbMsg = new StringBuilder();
				
				// Example: messages A and B give "A, B". The first message is appended alone so
				// that no separator precedes it.
				messaggio = listaRestoreResult.get(0).getMessaggio();

				sbMsg.append(messaggio);
				
				for(int index = 1; index < listaRestoreResult.size(); index++) {

					IsaResult isaResult = listaRestoreResult.get(index);
					messaggio = isaResult.getMessaggio();
					
					sbMsg.append(", ");
					sbMsg.append(messaggio);
				}
				return JsonUtil.objToJson(new EsitoBean(sbMsg.toString()));
			} else {
				return JsonUtil.objToJson(new EsitoBean("OK"));
			}
		
			
		} catch (Exception e) {
						
			LOGGER.log(Level.SEVERE, "Eccezione!", e);
			return JsonUtil.objToJson(new EsitoBean("Errore nell'importazione"));
		}
	}
	

}
