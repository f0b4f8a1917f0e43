/*
 * Fills every ##FIELD## placeholder of a string resource with either the text of another string
 * resource or a given string.
 */
package org.bravelin.SexBook.libs;

import android.content.Context;

public class TransformationLib {

    public static String fieldReplace (Context ctx, Integer strModel, Integer strField) {
        return ctx.getResources().getString(strModel).replace("##FIELD##",ctx.getResources().getString(strField));
    }

    public static String fieldReplace (Context ctx, Integer strModel, String strField) {
        return ctx.getResources().getString(strModel).replace("##FIELD##",strField);
    }

}
