/*
 * Callbacks an icon-grid dialog fires when a cell is tapped or the dialog is cancelled.
 */
package org.bravelin.SexBook.presentation.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface IDIalogIconGallery {

    void iconSelected(AdapterView<?> parent, View v, int position, long id);
    void questionNegativeSelected();
}
