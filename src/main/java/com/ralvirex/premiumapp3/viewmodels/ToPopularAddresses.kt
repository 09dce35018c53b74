package com.ralvirex.premiumapp3.viewmodels

import android.content.Context
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.Favourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress

/**
 * The favourites as address-list rows: the name (Home / Work label, or the custom name) as the
 * first line and the saved address as the second.
 */
fun List<FavouriteAddress>.toPopularAddresses(context: Context): List<PopularAddress> = map { favourite ->
    PopularAddress().apply {
        firstLine = when (favourite.category) {
            FavouriteAddress.Category.Home -> context.getString(R.string.favourite_home)
            FavouriteAddress.Category.Work -> context.getString(R.string.favourite_work)
            else -> favourite.name
        }
        secondLine = favourite.addressText
        displaySecondLine = favourite.addressText
        latitude = favourite.latitude
        longitude = favourite.longitude
        this.favourite = Favourite().apply {
            favouriteId = favourite.favouriteId
            nickname = favourite.name
            category = favourite.category
        }
    }
}
