/*
 * One-method interface that tests a T value, returning true or false.
 */
package org.bravelin.SexBook.utils.base;

public interface Predicate<T> {
    boolean apply(T obj);
}
