/*
 * Holds a valore and descrizione pair and declares no accessors.
 */
package it.mef.sogei.isa.a2019.beans;

public class ValoriAmmissibiliBean {

    private String valore;
    private String descrizione;
}
