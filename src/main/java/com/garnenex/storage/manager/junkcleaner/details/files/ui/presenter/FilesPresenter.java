/*
 * Actions the downloads selection screen forwards: toggle an item, then confirm.
 */
package com.garnenex.storage.manager.junkcleaner.details.files.ui.presenter;

public interface FilesPresenter {
    void setItemSelected(final int position, final boolean selected);

    void confirm();
}
