/*
 * Names three data-processing option keys, each holding the raw string key it maps to, which is
 * readable through a public field or a getter.
 */
package app.consent;

public enum DataProcessingKey {
    OPTIONS("data_processing_options"),
    COUNTRY("data_processing_options_country"),
    STATE("data_processing_options_state");

    public static final DataProcessingKeyCompanion Companion = new DataProcessingKeyCompanion(null);
    public final String rawValue;

    DataProcessingKey(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return rawValue;
    }

}
