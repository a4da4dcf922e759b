package stepbinding

/** The loan card with one action button, under the name LoanProductViewHolder imports. */
typealias LayoutStepOtpBinding = viewbinding.LayoutStepOtpBinding
