/*
 * Row of the COMUNI table, filled field by field by DerbyDbUtil.lista.
 */
package it.mef.sogei.isa.a2019.beans;

public class ComuniBean {

    private String codiceCatastale;
    private String nome;
    private String codiceProvincia;
}
