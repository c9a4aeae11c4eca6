/*
 * Loads the ISA model for a year and codice ISA from the classpath resource
 * /modelli/<anno>/<codiceIsa>.xml; for example, anno "2019" and codice "AB01" give
 * /modelli/2019/AB01.xml. A missing resource throws FileNotFoundException naming the path.
 * Otherwise a new JAXB context unmarshals the file, with nothing cached between calls.
 */
package it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder;

import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;

import java.io.FileNotFoundException;
import java.net.URL;

import javax.xml.bind.JAXBContext;

public class IsaJaxbBuilder {

    private final String anno;
    private final String codiceIsa;

    public IsaJaxbBuilder(String anno, String codiceIsa) {
        this.anno = anno;
        this.codiceIsa = codiceIsa;
    }

    public ModelloIsa buildModelloIsa() throws Exception {
        String risorsa = "/modelli/" + anno + "/" + codiceIsa + ".xml";
        URL url = IsaJaxbBuilder.class.getResource(risorsa);
        if (url == null) {
            throw new FileNotFoundException("Modello ISA non trovato: " + risorsa);
        }
        return (ModelloIsa) JAXBContext.newInstance(ModelloIsa.class).createUnmarshaller().unmarshal(url);
    }
}
