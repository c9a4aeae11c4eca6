// Stand-in for the maker's calculation library: only the members this program calls.
package it.finanze.sogei.isa.exceptions;

public class CalcoloException extends Exception {

    public CalcoloException(String message) {
        super(message);
    }
}
