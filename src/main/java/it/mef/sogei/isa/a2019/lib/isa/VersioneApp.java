/*
 * Holds two constant strings: the formatted application version and its formatted date.
 */
package it.mef.sogei.isa.a2019.lib.isa;

public class VersioneApp {

    public static final String VERSIONE_FORMATTATA = "1.0.0";
    public static final String DATA_VERSIONE_FORMATTATA = "17/12/2026";
}
