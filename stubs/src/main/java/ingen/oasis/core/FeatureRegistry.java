/*
 * Plain stand-in for the host's feature registry (ingen.oasis.core.FeatureRegistry): the features that
 * the boot sequences registered, by id.
 */
package ingen.oasis.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeatureRegistry {

    private static final FeatureRegistry INSTANCE = new FeatureRegistry();

    private final Map<String, FeatureWrapper> features = new LinkedHashMap<>();

    public static FeatureRegistry getInstance() {
        return INSTANCE;
    }

    /** the feature registered under the id, or null */
    public synchronized FeatureWrapper getFeature(String featureId) {
        return features.get(featureId);
    }

    synchronized void register(FeatureWrapper feature) {
        features.put(feature.id, feature);
    }
}
