package it.mef.sogei.isa.a2019.lib.codici;

/**
 * Campi chiave di una posizione: codice fiscale, modello di dichiarazione, codice ISA, codice
 * attività, numero del documento.
 */
public enum CodiceCampo {
    CHICFDIC, CHIMODIC, CHICOMOD, Y0100101, numeroDocumento
}
