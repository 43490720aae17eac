/*
 * Declares the package-scoped permission name RECEIVE_MSG as a constant for code references.
 */
package com.valteza.patient;

public final class Manifest {

    public static final class permission {

        public static final String RECEIVE_MSG = "com.valteza.patient.permission.RECEIVE_MSG";

    }
}
