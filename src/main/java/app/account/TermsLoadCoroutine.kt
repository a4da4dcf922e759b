/*
 * Builds the terms list for TermsActivity. It fetches the loan product config, always lists two
 * base documents, adds two more when the config allows, and installs a fresh adapter.
 */
package app.account

import androidx.recyclerview.widget.LinearLayoutManager
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.mine.TermsActivity
import app.loan.UiCallback

suspend fun TermsActivity.loadTermsCoroutine() {
        val configResponse = UserManager.getLoanProductConfig(1)
        val items = arrayListOf(
            TermsItem(
                R.drawable.ic_terms,
                R.string.terms_service,
                "https://lender.example/terms"
            ),
            TermsItem(
                R.drawable.ic_privacy,
                R.string.terms_privacy,
                "https://lender.example/privacy-policy"
            )
        )

        // The extra entries need a response with status 1 and clt true; a null response, any other
        // status or null data leaves only the two base entries.
        if (configResponse != null && configResponse.status == 1 && configResponse.data?.clt == true) {
            items.add(
                TermsItem(
                    R.drawable.ic_terms_etiwala,
                    R.string.terms_service_etiwala,
                    "https://partner.example/terms-and-conditions"
                )
            )
            items.add(
                TermsItem(
                    R.drawable.ic_terms_line_agreement,
                    R.string.terms_line_agreement,
                    "https://lender.example/credit-line-agreement"
                )
            )
        }

        // Runs after the suspending fetch and replaces the layout manager and adapter on each
        // call.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = TermsItemAdapter(items, UiCallback(this, 4))
    }
