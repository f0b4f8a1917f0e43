/*
 * Holds only a private String idHealt, with no accessor methods.
 */
package org.bravelin.SexBook.dto;

public class HealtDTO {

    private String idHealt;

}
