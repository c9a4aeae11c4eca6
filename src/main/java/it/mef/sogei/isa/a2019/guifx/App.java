/*
 * Hosts a local HTML page (/index.html) in a JavaFX WebView and connects it to Java code. main
 * loads logging settings from logging.properties, logs details about the runtime environment and
 * starts the JavaFX application. start opens a maximized window whose content is the WebView. Each
 * time a page finishes loading, the controller objects and a console bridge are attached to the
 * page's JavaScript window, and console.log is redirected to the Java logger. stop shuts down the
 * Derby database when the application exits.
 */
package it.mef.sogei.isa.a2019.guifx;

import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerComuniProvince;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerDiagnostici;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerHelp;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerModelliISA;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerPosizioni;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerQuadri;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerStampa;
import it.mef.sogei.isa.a2019.guifx.restfx.controller.RestControllerTrasferimenti;
import it.mef.sogei.isa.a2019.lib.isa.VersioneApp;
import it.mef.sogei.isa.a2019.lib.util.DerbyDbUtil;
import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebErrorEvent;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import netscape.javascript.JSObject;

public class App extends Application {

    /**
     * The console bridge, the alert and error handlers, and main all log through this one logger,
     * mostly at WARNING level.
     */
    private static final Logger LOGGER = Logger.getLogger(App.class.getName());

    final FileChooser fileChooser = new FileChooser();
    final Button openButton = new Button("Scegli file");

    /**
     * Declared public static with a public method so the page's JavaScript can call log on the
     * instance attached as consoleLogJavaBridge.
     */
    public static class ConsoleLogJavaBridge {

        /**
         * Receives the value the page passes to console.log, after setLoadListener has replaced
         * that function. String concatenation turns a null value into the text "null".
         */
        public void log(Object text) {
            LOGGER.log(Level.WARNING, "[CONSOLE.LOG-JavaFX] " + text);
        }
    }

    public static void main(String[] args) {
        final String OVERRIDING_FILE_PROPERTY = "java.util.logging.config.file";
        // This must be set before readConfiguration, which reads the file named by this property.
        // The relative name is resolved against the working directory.
        System.setProperty(OVERRIDING_FILE_PROPERTY, "logging.properties");

        try {
            LogManager.getLogManager().readConfiguration();
        } catch (Exception e) {
            // disabilita il logger
            System.setProperty(OVERRIDING_FILE_PROPERTY, "");
            // If the configuration cannot be read, the root logger is set to OFF, so no log output
            // appears, including the environment summary below.
            Logger.getLogger("").setLevel(Level.OFF);
        }

        // Each infoAppend call adds one line to the summary, for example "OS: " followed by
        // os.name and then a line separator. The whole summary is logged as a single WARNING
        // record.
        StringBuilder sbInfo = new StringBuilder();
        infoAppend(sbInfo, "Versione java: ", System.getProperty("java.version"));
        infoAppend(sbInfo, "Fornitore java: ", System.getProperty("java.vendor"));
        infoAppend(sbInfo, "OS: ", System.getProperty("os.name"));
        infoAppend(sbInfo, "Versione os: ", System.getProperty("os.version"));
        infoAppend(sbInfo, "Arch os: ", System.getProperty("os.arch"));
        infoAppend(sbInfo, "dir esecuzione: ", System.getProperty("user.dir"));
        infoAppend(sbInfo, "Versione app: ", VersioneApp.VERSIONE_FORMATTATA);
        infoAppend(sbInfo, "Data app: ", VersioneApp.DATA_VERSIONE_FORMATTATA);
        LOGGER.log(Level.WARNING, sbInfo.toString());

        // The property is set before launch so that it is already in place when the controllers
        // run. Only its presence matters, so its value is an empty string.
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "");
        // launch blocks until the JavaFX application exits. In between, JavaFX calls start and, at
        // shutdown, stop.
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        String url = "/index.html";
        primaryStage.setMaximized(true);

        primaryStage.setTitle("Il tuo Isa 2019");
        primaryStage.getIcons().add(
                new Image(App.class.getResourceAsStream("/favicon.png")));

        // The WebView returned by createContent is the scene's only root node.
        Scene scene = new Scene(createContent(url, primaryStage));
        primaryStage.setScene(scene);

        primaryStage.show();
    }

    @Override
    public void stop() throws Exception {
        // Chiudi il DB
        new DerbyDbUtil().dbShutdown(LOGGER, Level.WARNING);
        // The Derby database is shut down before the framework's own stop runs.
        super.stop();
    }

    /**
     * The alert and error handlers and the load listener are attached before load is called, so
     * the first SUCCEEDED state change is not missed.
     */
    private Parent createContent(String url, Stage stage) throws MalformedURLException, InitServiceException {
        WebView webView = new WebView();
        webView.setContextMenuEnabled(false);

        final WebEngine webEngine = webView.getEngine();

        webEngine.setOnAlert(getHandlerOnAlert());
        webEngine.setOnError(getHandlerOnError());

        setLoadListener(webEngine, stage);
        // getResource returns null if index.html is not on the classpath, and the toExternalForm
        // call below would then throw a NullPointerException.
        URL pageUrl = this.getClass().getResource(url);
        webEngine.load(pageUrl.toExternalForm());

        return webView;
    }

    /**
     * The controllers are created once, before the page loads, and the same instances are attached
     * again on every successful load. An InitServiceException from a constructor propagates out of
     * start. The positions controller receives both the engine and the stage; the print and
     * transfer controllers receive only the stage.
     */
    private void setLoadListener(final WebEngine webEngine, Stage stage) throws InitServiceException {
        final ConsoleLogJavaBridge consoleLogJavaBridge = new ConsoleLogJavaBridge();

        final RestControllerQuadri restQuadri = new RestControllerQuadri();
        final RestControllerModelliISA restModelli = new RestControllerModelliISA();
        final RestControllerComuniProvince restComuniProvincie = new RestControllerComuniProvince();
        final RestControllerPosizioni restPosizioni = new RestControllerPosizioni(webEngine, stage);
        final RestControllerStampa restStampa = new RestControllerStampa(stage);
        final RestControllerTrasferimenti restTrasferimenti = new RestControllerTrasferimenti(stage);
        final RestControllerDiagnostici restControlli = new RestControllerDiagnostici();
        final RestControllerHelp restHelp = new RestControllerHelp();

        webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            @Override
            public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState) {
                // Only the SUCCEEDED state is handled. Any page that loads in this engine, not
                // just the first one, gets the controllers attached.
                if (newState == Worker.State.SUCCEEDED) {
                    // espone i controller Java alla pagina e reindirizza console.log sul logger
                    final JSObject window = (JSObject) webEngine.executeScript("window");
                    window.setMember("restQuadri", restQuadri);
                    window.setMember("restModelli", restModelli);
                    window.setMember("restComuniProvincie", restComuniProvincie);
                    window.setMember("restPosizioni", restPosizioni);
                    window.setMember("restStampa", restStampa);
                    window.setMember("restTrasferimenti", restTrasferimenti);
                    window.setMember("restControlli", restControlli);
                    window.setMember("restHelp", restHelp);
                    window.setMember("consoleLogJavaBridge", consoleLogJavaBridge);

                    // This runs after consoleLogJavaBridge has been set on window, because the new
                    // function calls it. Only the first argument of console.log is forwarded.
                    webEngine.executeScript(
                            "console.log=function(message){"
                            + "consoleLogJavaBridge.log(message);"
                            + "}"
                    );
                }
            }
        });
    }

    /**
     * JavaScript alert calls are written to the logger instead of showing a dialog.
     */
    private EventHandler<WebEvent<String>> getHandlerOnAlert() {
        return new EventHandler<WebEvent<String>>() {

            @Override
            public void handle(WebEvent<String> event) {
                LOGGER.log(Level.WARNING, "[onAlert-JavaFX] " + event.getData());
            }
        };
    }

    private EventHandler<WebErrorEvent> getHandlerOnError() {
        return new EventHandler<WebErrorEvent>() {
            @Override
            public void handle(WebErrorEvent event) {
                LOGGER.log(Level.WARNING, "[onError-JavaFX] " + event.getMessage());
            }
        };
    }

    /**
     * Joins all the given texts and then adds one line separator. For example, ("OS: ", "Linux")
     * adds "OS: Linux" followed by a newline. A null array adds nothing, not even the separator.
     */
    private static void infoAppend(StringBuilder sbInfo, String... testi) {
        if (testi != null) {
            for (String testo : testi) {
                sbInfo.append(testo);
            }
            sbInfo.append(System.lineSeparator());
        }
    }

}
