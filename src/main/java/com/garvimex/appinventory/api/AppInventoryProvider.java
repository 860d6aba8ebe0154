/*
 * Declares how apps are classified and the checked exception that classification uses.
 */
package com.garvimex.appinventory.api;

import com.garvimex.appinventory.data.model.AppClassificationResponse;
import com.garvimex.appinventory.data.model.StringOption;

import java.util.List;

public interface AppInventoryProvider {

    /**
     * Inside this interface the simple name Exception means the nested class below, not
     * java.lang.Exception, so implementations can only throw that type or unchecked ones.
     */
    List<AppClassificationResponse> classifyApps(List<StringOption> list) throws Exception;
    
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable t) {
            super(t);
        }
    }
}
