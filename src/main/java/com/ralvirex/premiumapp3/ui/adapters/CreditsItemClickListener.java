/*
 * Click listener for rows in a credits list of AboutLibraries Library entries, where each
 * clickable part of a row gets its own instance with a different selector. Every case passes the
 * same function, library and view to a ViewHolder handler, so only the handler decides what the
 * tap does. Selectors 0 to 8 name specific parts of the row.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.mikepenz.aboutlibraries.entity.Library;

import kotlin.jvm.functions.Function1;

public final class CreditsItemClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Callback shared by every part of a row and handed unchanged to whichever handler runs; this
     * listener never calls it directly.
     */
    public final Function1 function;
    /**
     * Final and set per instance, so binding a row to another library needs new listeners.
     */
    public final Library library;

    public CreditsItemClickListener(Function1 function, Library library, int selector) {
        this.selector = selector;
        this.function = function;
        this.library = library;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryNameClick(function, library, view);
                break;
            case 1:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryAuthorClick(function, library, view);
                break;
            case 2:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryVersionClick(function, library, view);
                break;
            case 3:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryLicenseClick(function, library, view);
                break;
            case 4:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryDescriptionClick(function, library, view);
                break;
            case 5:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryWebsiteClick(function, library, view);
                break;
            case 6:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryRepositoryClick(function, library, view);
                break;
            case 7:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryCardClick(function, library, view);
                break;
            case 8:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryHeaderClick(function, library, view);
                break;
            // Any selector outside 0 to 8, negatives included, counts as a footer click.
            default:
                CreditsListRecyclerAdapter.ViewHolder.onLibraryFooterClick(function, library, view);
                break;
        }
    }
}
