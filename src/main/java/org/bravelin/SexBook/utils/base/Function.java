/*
 * Generic one-method interface mapping an IN value to an OUT value.
 */
package org.bravelin.SexBook.utils.base;

public interface Function<IN, OUT> {
    OUT apply(IN obj);
}
