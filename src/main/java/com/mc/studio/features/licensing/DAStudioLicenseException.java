/*
 * Checked exception raised when acquiring or releasing a license fails.
 */
package com.mc.studio.features.licensing;

public class DAStudioLicenseException extends Exception {
    private static final long serialVersionUID = 1L;

    public DAStudioLicenseException(String string) {
        super(string);
    }
}
