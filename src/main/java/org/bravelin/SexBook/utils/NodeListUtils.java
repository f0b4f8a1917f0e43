/*
 * Null-tolerant emptiness checks for DOM node lists, where a null list counts as empty just like
 * one of length zero.
 */
package org.bravelin.SexBook.utils;

import org.w3c.dom.NodeList;

public final class NodeListUtils {

	private NodeListUtils(){

		super();

	}

	public static boolean isEmpty (NodeList nodeList){

		return (nodeList == null || nodeList.getLength() == 0);

	}

	public static boolean isNotEmpty (NodeList nodeList){

		return !isEmpty(nodeList);

	}

}
