/*
 * Plain stand-in for the host's boot sequence (ingen.oasis.core.BootSequence): reads a module's
 * Boot.xml, registers its features and keeps its applications. Format:
 *   <boot>
 *     <feature class="fully.qualified.FeatureWrapperSubclass"/>
 *     <application class="fully.qualified.IApplicationImplementation"/>
 *   </boot>
 */
package ingen.oasis.core;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BootSequence {

    private final List<IApplication> applications = new ArrayList<>();

    public void readXML(URL url) {
        if (url == null) {
            throw new IllegalStateException("Boot.xml not found");
        }
        try (InputStream in = url.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList features = root.getElementsByTagName("feature");
            for (int i = 0; i < features.getLength(); i++) {
                FeatureRegistry.getInstance().register((FeatureWrapper) create((Element) features.item(i)));
            }
            NodeList apps = root.getElementsByTagName("application");
            for (int i = 0; i < apps.getLength(); i++) {
                applications.add((IApplication) create((Element) apps.item(i)));
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read " + url + ": " + ex, ex);
        }
    }

    private static Object create(Element e) throws ReflectiveOperationException {
        return Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
    }

    /** the applications the read files registered, in file order */
    public List<IApplication> getApplications() {
        return applications;
    }
}
