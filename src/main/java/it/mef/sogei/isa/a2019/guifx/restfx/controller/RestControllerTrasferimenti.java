package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;

import javafx.stage.Stage;

/**
 * Exposed to the page as restTrasferimenti. It only keeps the stage.
 */
public class RestControllerTrasferimenti {

    private Stage stage;

    public RestControllerTrasferimenti(Stage stage) throws InitServiceException {
        this.stage = stage;
    }
}
