/*
 * Runs two kinds of checks and returns their messages, an empty list meaning the input passed. The
 * first checks one section of a position against its ISA model. The second validates the check
 * character of a personal fiscal code or the check digit of an 11-digit VAT number. estraiMsg
 * flattens validation results into their message strings.
 */
package it.mef.sogei.isa.a2019.services.validation.controlli;

import it.mef.sogei.isa.a2019.lib.isa.chiave.Chiave;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloDichiarazione;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.validation.ValidationResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiagnosticiSvc {

    // Valori dei caratteri in posizione dispari (1, 3, ...) del codice fiscale, per A-Z e 0-9.
    private static final int[] DISPARI = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};
    /**
     * Characters accepted in the digit positions: a digit or one of its letter substitutes.
     */
    private static final String OMOCODIA = "[0-9LMNPQRSTUV]";
    /**
     * Uppercase only: six letters, two digit positions, a month letter from A-E, H, L, M, P or
     * R-T, two digit positions, a letter, three digit positions, then the check letter.
     */
    private static final String FORMATO_CF = "[A-Z]{6}" + OMOCODIA + "{2}[A-EHLMPR-T]" + OMOCODIA + "{2}[A-Z]" + OMOCODIA + "{3}[A-Z]";

    public static List<String> estraiMsg(List<ValidationResult> risultati) {
        List<String> messaggi = new ArrayList<>();
        for (ValidationResult risultato : risultati) {
            messaggi.add(risultato.getMessaggio());
        }
        return messaggi;
    }

    /**
     * dati per id campo.
     */
    public List<ValidationResult> eseguiControlliQuadroPosizione(ModelloIsa modello, Chiave chiave, Map<String, Object> dati,
            BigDecimal tipoDitta, String codiceQuadro) {
        List<ValidationResult> risultati = new ArrayList<>();
        String tipoReddito = new ModelloDichiarazione(chiave.getModDich()).getTipoReddito().getStringaCodificata();
        ModelloIsa.Quadro quadro = modello.getQuadro(codiceQuadro);
        // A section that is unknown or not meant for this income type yields a single message with
        // a null code, and no field is checked.
        if (quadro == null || !quadro.isPerTipoReddito(tipoReddito)) {
            risultati.add(new ValidationResult(null, "Quadro " + codiceQuadro + " non previsto per il modello di dichiarazione"));
            return risultati;
        }
        for (ModelloIsa.Campo campo : quadro.getCampi()) {
            Object valore = dati.get(campo.getId());
            String prefisso = campo.getCodice() + " - " + campo.getDescrizione() + ": ";
            // A missing mandatory field is reported first. A filled field is checked against its
            // firm type only when the field has one, and compareTo makes 1 and 1.0 count as equal.
            if (campo.isObbligatorio() && valore == null) {
                risultati.add(new ValidationResult(campo.getCodice(), prefisso + "dato obbligatorio"));
            } else if (valore != null && campo.getTipoDitta() != null && campo.getTipoDitta().compareTo(tipoDitta) != 0) {
                risultati.add(new ValidationResult(campo.getCodice(), prefisso + "da non compilare per il tipo di ditta"));
            }
        }
        return risultati;
    }

    /**
     * 16 caratteri: formato e carattere di controllo; 11 cifre: cifra di controllo.
     */
    public List<String> eseguiControlliCodfis(String codfis) {
        List<String> messaggi = new ArrayList<>();
        // The pattern guarantees that the first 15 characters are A-Z or 0-9, so every index into
        // DISPARI stays within 0-25; a digit d uses the same entry as the d-th letter counting
        // from A at 0. A null code throws NullPointerException here.
        if (codfis.matches(FORMATO_CF)) {
            int somma = 0;
            for (int i = 0; i < 15; i++) {
                char c = codfis.charAt(i);
                int valore = Character.isDigit(c) ? c - '0' : c - 'A';
                // An even i is an odd position when counting from 1.
                somma += i % 2 == 0 ? DISPARI[valore] : valore;
            }
            if (codfis.charAt(15) != 'A' + somma % 26) {
                messaggi.add("Codice fiscale " + codfis + ": carattere di controllo errato");
            }
        } else if (codfis.matches("[0-9]{11}")) {
            int somma = 0;
            for (int i = 0; i < 10; i++) {
                int cifra = codfis.charAt(i) - '0';
                somma += i % 2 == 0 ? cifra : cifra * 2 - (cifra > 4 ? 9 : 0);
            }
            if (codfis.charAt(10) - '0' != (10 - somma % 10) % 10) {
                messaggi.add("Partita IVA " + codfis + ": cifra di controllo errata");
            }
        } else {
            // Any other input, including an empty string or lowercase letters, is rejected
            // outright.
            messaggi.add("Codice fiscale " + codfis + " non valido");
        }
        return messaggi;
    }
}
