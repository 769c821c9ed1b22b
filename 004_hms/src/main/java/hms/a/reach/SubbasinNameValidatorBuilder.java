/*
 * Fluent builder for SubbasinNameValidator. build() rejects a null or empty features path and a
 * null record list with IllegalArgumentException.
 */
package hms.a.reach;

import java.util.List;

public class SubbasinNameValidatorBuilder {
    
    List records;
    String featuresPath;
    
    public SubbasinNameValidatorBuilder() {
    }
    
    public SubbasinNameValidatorBuilder setRecords(List records) {
        this.records = records;
        return this;
    }
    
    public SubbasinNameValidatorBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }
    
    public SubbasinNameValidator build() {
        // An empty path is rejected as well as null; an empty record list is accepted.
        if (this.featuresPath == null || this.featuresPath.isEmpty()) {
            throw new IllegalArgumentException("Path to features must be provided");
        }
        
        if (this.records == null) {
            throw new IllegalArgumentException("Basin statistics must be provided");
        }
        
        return new SubbasinNameValidator(this);
    }
}
