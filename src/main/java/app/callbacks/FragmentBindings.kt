package app.callbacks

import com.torlavel.ph.ui.wealth.WealthFragment

/** The Wealth tab's binding, or null outside its view lifecycle. */
val WealthFragment.mBinding get() = _binding
