/*
 * Shows each library in `libraries` as a card and turns a tap on one of its parts into a link for
 * `openLink`. Binding fills a card's texts and hides the website and repository rows when their
 * links are missing. It then gives each of ten parts its own click listener, built from
 * `openLink`, the library and the part's index. Each companion handler picks one URL for a library
 * through the fallback extensions and passes it on only when it is non-empty, so a part with no
 * link does nothing.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.aboutlibraries.entity.Library
import com.ralvirex.premiumapp3.databinding.CreditsListItemBinding

/**
 * The libraries of the credits, one card each; tapping a part of a card hands the link it stands
 * for (website, author, licence or source) to [openLink].
 */
class CreditsListRecyclerAdapter(private val openLink: (String) -> Unit) :
    RecyclerView.Adapter<CreditsListRecyclerAdapter.ViewHolder>() {

    /**
     * Only assigning a new list redraws the rows, through notifyDataSetChanged; changes made
     * inside the same list object are not noticed.
     */
    var libraries: List<Library> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = libraries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(CreditsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(libraries[position], openLink)

    class ViewHolder(private val binding: CreditsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * Uses the first developer's name, then the organisation's name; it is null when
             * neither exists, and bind shows that as empty text.
             */
            private val Library.author get() = developers.firstOrNull()?.name ?: organization?.name
            /**
             * The fallback order is the first developer's organisation URL, then the organisation
             * URL, then the website. For example, a library with no developers and no organisation
             * links to its website.
             */
            private val Library.authorUrl get() = developers.firstOrNull()?.organisationUrl ?: organization?.url ?: website
            private val Library.repositoryUrl get() = scm?.url ?: website
            /**
             * Only the first licence's URL is used, even though the card lists the names of all
             * licences.
             */
            private val Library.licenceUrl get() = licenses.firstOrNull()?.url

            @Suppress("UNCHECKED_CAST")
            private fun open(function: Function1<*, *>, url: String?) {
                // Null and empty URLs stop here, so no handler has to check for a missing link
                // itself. The cast assumes the function takes a String.
                if (!url.isNullOrEmpty()) (function as (String) -> Unit)(url)
            }

            /**
             * None of the handlers uses `view`. Name, description, website, card and header share
             * the website, version and repository share the source link, and author, licence and
             * footer have their own links.
             */
            @JvmStatic fun onLibraryNameClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.website)
            @JvmStatic fun onLibraryAuthorClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.authorUrl)
            @JvmStatic fun onLibraryVersionClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.repositoryUrl)
            @JvmStatic fun onLibraryLicenseClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.licenceUrl)
            @JvmStatic fun onLibraryDescriptionClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.website)
            @JvmStatic fun onLibraryWebsiteClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.website)
            @JvmStatic fun onLibraryRepositoryClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.repositoryUrl)
            @JvmStatic fun onLibraryCardClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.website)
            @JvmStatic fun onLibraryHeaderClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.website)
            @JvmStatic fun onLibraryFooterClick(function: Function1<*, *>, library: Library, view: View) = open(function, library.licenceUrl)
        }

        fun bind(library: Library, openLink: (String) -> Unit) = with(binding) {
            creditsItemName.text = library.name
            creditsItemVersion.text = library.artifactVersion.orEmpty()
            creditsItemAuthor.text = library.author.orEmpty()
            creditsItemDescription.text = library.description.orEmpty()
            // Licence names are joined with ", ", the default of joinToString; with no licences
            // the text is empty.
            creditsItemLicence.text = library.licenses.joinToString { it.name }
            creditsItemWebsite.visibility = if (library.website.isNullOrEmpty()) View.GONE else View.VISIBLE
            // This checks only the SCM URL, while repositoryUrl falls back to the website. So the
            // repository row can be hidden while a tap on the version still opens the website.
            creditsItemRepository.visibility = if (library.scm?.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Each part gets its own listener; the selector says which part it is.
            listOf(creditsItemName, creditsItemAuthor, creditsItemVersion, creditsItemLicence, creditsItemDescription,
                creditsItemWebsite, creditsItemRepository, root, creditsItemHeader, creditsItemFooter)
                .forEachIndexed { selector, part -> part.setOnClickListener(CreditsItemClickListener(openLink, library, selector)) }
        }
    }
}
