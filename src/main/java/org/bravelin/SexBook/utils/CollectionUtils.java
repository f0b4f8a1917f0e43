package org.bravelin.SexBook.utils;

import java.util.Collection;

public final class CollectionUtils {

	private CollectionUtils(){

		super();

	}

	public static boolean isNotEmpty (Collection<?> collection){

		// A null collection counts as empty, so callers need no separate null check.
		return (collection != null && !collection.isEmpty());

	}

}
