/*
 * Shows payment-method entries in a spinner by their description, both in the closed spinner and
 * in its drop-down list. ArrayAdapter builds or reuses each row from state_item_layout, and
 * describe then replaces the text ArrayAdapter set with the item's description.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent

/** Spinner adapter listing the travel accounts a new card can be linked to, by description. */
class TravelAccountsAdapter(context: Context, accounts: List<GetPaymentMethodsContent>) :
    ArrayAdapter<GetPaymentMethodsContent>(context, R.layout.state_item_layout, accounts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        describe(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        describe(super.getDropDownView(position, convertView, parent), position)

    /**
     * The cast assumes the row's root view is a TextView and throws otherwise. A null item or
     * description leaves the text empty.
     */
    private fun describe(view: View, position: Int): View {
        (view as TextView).text = getItem(position)?.description
        return view
    }
}
