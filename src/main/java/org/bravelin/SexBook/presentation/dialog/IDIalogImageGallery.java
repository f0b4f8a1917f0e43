/*
 * Callback an image-grid dialog fires with the tapped cell's parent, view, position and id.
 */
package org.bravelin.SexBook.presentation.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface IDIalogImageGallery {

    void imageSelected(AdapterView<?> parent, View v, int position, long id);
}
