/*
 * Holds a codice and nome pair and declares no accessors.
 */
package it.mef.sogei.isa.a2019.beans;

public class RegioniBean {

    private String codice;
    private String nome;
}
