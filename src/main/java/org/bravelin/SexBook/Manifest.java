/*
 * Holds one permission name as a string constant in a nested class.
 */
package org.bravelin.SexBook;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.bravelin.sexbook.permission.C2D_MESSAGE";
    }
}
