/*
 * Returns the application's version, its version date and the Java runtime version as plain
 * strings, for the page to call as restHelp.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.controller;

import it.mef.sogei.isa.a2019.lib.isa.VersioneApp;

public class RestControllerHelp {

    public RestControllerHelp() {

    }

    public String getVersioneFormattata() {
        return VersioneApp.VERSIONE_FORMATTATA;
    }

    public String getDataVersioneFormattata() {
        return VersioneApp.DATA_VERSIONE_FORMATTATA;
    }

    public String getRuntimeJava() {
        return System.getProperty("java.version");
    }

}
