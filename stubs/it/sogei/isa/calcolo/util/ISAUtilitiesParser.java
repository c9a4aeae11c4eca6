// Stand-in for the maker's calculation library: only the members this program calls.
package it.sogei.isa.calcolo.util;

public class ISAUtilitiesParser {

    public static final String TIPO_DITTA = "TIPO_DITTA";
}
